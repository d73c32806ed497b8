package net.minecraft.scoreboard;

/** Stand-in for Minecraft 1.8.9's ScoreObjective: a named objective with a display name. */
public class ScoreObjective {
    private final Scoreboard theScoreboard;
    private final String name;
    private String displayName;

    /**
     * criteria is ignored here; the game keeps it for getCriteria.
     */
    public ScoreObjective(Scoreboard scoreboard, String name, IScoreObjectiveCriteria criteria) {
        this.theScoreboard = scoreboard;
        this.name = name;
        this.displayName = name;
    }

    public Scoreboard func_96682_a() {
        return theScoreboard;
    }

    public String func_96678_d() {
        return displayName;
    }

    public void func_96681_a(String name) {
        this.displayName = name;
    }
}
