/*
 * Describes a level pack by file name, display description, level count and group. It also holds a
 * static table of five packs, built when the class loads, each with 200 levels and an empty group.
 */
package com.telrarix.mathgame.level;

public class LevelPack
{
    private final String name;
    private final String description;
    private final int levels;
    private final String group;

    private static LevelPack[] levelPacks;

    static
    {
        // The pack selection screen lists its buttons in this array order.
        levelPacks = new LevelPack[5];
        levelPacks[0] = new LevelPack("1_levelpack", "Beginner Pack", 200, "");
        levelPacks[1] = new LevelPack("2_levelpack", "Easy Pack", 200, "");
        levelPacks[2] = new LevelPack("3_levelpack", "Normal Pack", 200, "");
        levelPacks[3] = new LevelPack("4_levelpack", "Hard Pack", 200, "");
        levelPacks[4] = new LevelPack("5_levelpack", "Master Pack", 200, "");
    }

    public LevelPack(String name, String description, int levels, String group)
    {
        this.name = name;
        this.description = description;
        this.levels = levels;
        this.group = group;
    }

    public String getDescription()
    {
        return description;
    }

    public String getName()
    {
        return name;
    }

    public int getLevels()
    {
        return levels;
    }

    public String getGroup()
    {
        return group;
    }

    public static LevelPack[] getLevelPacks()
    {
        // Returns the shared array itself, so any change to its elements is seen by every caller.
        return levelPacks;
    }

    public CharSequence getFullDescription()
    {
        return description;
    }
}
