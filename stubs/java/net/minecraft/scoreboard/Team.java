package net.minecraft.scoreboard;

/** Stand-in for Minecraft 1.8.9's Team: a named team that decorates its members' names. */
public abstract class Team {
    public abstract String func_142053_d(String name);
}
