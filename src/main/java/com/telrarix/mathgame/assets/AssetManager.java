/*
 * Loads every shared asset once, in the constructor: the texture atlas, a skin built on that
 * atlas, two fonts scaled by 2, and four sounds. The fonts are added to the skin before
 * uiskin.json is loaded, so styles in the JSON can refer to them by name. getSound returns
 * whatever the map holds, so a name not in SOUNDS gives null.
 */
package com.telrarix.mathgame.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The atlas, the UI skin with its fonts, and the sounds. Both fonts use libGDX's own font data;
 * large-font-black takes its glyphs from the atlas.
 */
public class AssetManager {
	private static final String[] SOUNDS = {"levelup", "select", "proper", "wrong"};

	private final TextureAtlas atlas;
	private final Skin uiSkin;
	private final ObjectMap<String, Sound> sounds = new ObjectMap<>();

	public AssetManager() {
		atlas = new TextureAtlas(Gdx.files.internal("graphics/game.atlas"));
		uiSkin = new Skin(atlas);
		FileHandle fontFile = Gdx.files.classpath("com/badlogic/gdx/utils/lsans-15.fnt");
		uiSkin.add("large-font", scaled(new BitmapFont(fontFile)));
		uiSkin.add("large-font-black", scaled(new BitmapFont(fontFile, atlas.findRegion("large-font-black"))));
		uiSkin.load(Gdx.files.internal("skin/uiskin.json"));
		for (String name : SOUNDS) {
			sounds.put(name, Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav")));
		}
	}

	private BitmapFont scaled(BitmapFont font) {
		// Scale 2 doubles both glyph width and height and changes the font data that each font
		// owns.
		font.getData().setScale(2);
		return font;
	}

	public TextureAtlas getAtlas() {
		return atlas;
	}

	public Skin getUiSkin() {
		return uiSkin;
	}

	public Sound getSound(String name) {
		return sounds.get(name);
	}
}
