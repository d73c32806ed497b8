package net.minecraft.scoreboard;

/** Stand-in for Minecraft 1.8.9's IScoreObjectiveCriteria: an objective's criteria name ("dummy" only). */
public interface IScoreObjectiveCriteria {
    IScoreObjectiveCriteria field_96641_b = new IScoreObjectiveCriteria() { };
}
