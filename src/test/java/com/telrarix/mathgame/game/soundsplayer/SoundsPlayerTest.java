/*
 * Checks SoundsPlayer both alone and inside a running game. Requests are queued with add calls,
 * and each play sounds at most one of them; muting drops requests altogether.
 */
package com.telrarix.mathgame.game.soundsplayer;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrarix.mathgame.Headless;
import com.telrarix.mathgame.assets.AssetManager;
import com.telrarix.mathgame.game.actor.VolumeButton;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SoundsPlayerTest {
	@Test
	void playPicksOneSoundAFrameAndMutingDropsTheRequests() {
		// Unstarted: only the recording audio mock is needed.
		Headless game = new Headless();
		SoundsPlayer player = new SoundsPlayer(new AssetManager());
		player.addProper();
		player.addWrong();
		player.addSelect();
		player.addLevelup();
		// Each play sounds only the highest of levelup, select, wrong and proper that is pending,
		// and a play with no new requests sounds nothing.
		player.play();
		player.addProper();
		player.addWrong();
		player.addSelect();
		player.play();
		player.addProper();
		player.addWrong();
		player.play();
		player.addProper();
		player.play();
		player.play();
		assertEquals(Arrays.asList("levelup", "select", "wrong", "proper"), game.played);

		// A select requested while muted is lost; unmuting does not replay it.
		player.toggleVolumeMuted();
		player.addSelect();
		player.play();
		player.toggleVolumeMuted();
		player.play();
		assertEquals(4, game.played.size());
	}

	@Test
	void volumeButtonMutesTheGameAndShowsIt() {
		Headless game = new Headless().start();
		game.click("Play");
		game.slide();
		// Clicking a menu button plays "select".
		assertEquals(Collections.singletonList("select"), game.played);
		game.click("Beginner");
		game.slide();
		game.click("1");
		game.slide();
		VolumeButton volume = game.actors(VolumeButton.class).get(0);
		// The first Image in the stage is taken as the volume button's icon, which muting
		// replaces.
		Image on = game.actors(Image.class).get(0);

		game.click(volume);
		assertTrue(game.application.getSoundsPlayer().isVolumeMuted());
		assertNotSame(on, game.actors(Image.class).get(0));
		game.key(Input.Keys.BACK);
		game.slide();
		game.click("2");
		game.frames(1);
		// Only the three unmuted clicks made a sound; clicking "2" while muted added nothing.
		assertEquals(Arrays.asList("select", "select", "select"), game.played);

		game.slide();
		// The next level's button starts muted, and clicking it unmutes.
		game.click(game.actors(VolumeButton.class).get(0));
		assertTrue(!game.application.getSoundsPlayer().isVolumeMuted());
	}
}
