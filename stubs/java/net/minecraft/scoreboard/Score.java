package net.minecraft.scoreboard;

/** Stand-in for Minecraft 1.8.9's Score: one player's points on one objective. */

import java.util.Comparator;

public class Score {
    /** Lowest points first; equal points in reverse name order (the sidebar reads the list backwards). */
    public static final Comparator<Score> field_96658_a = new Comparator<Score>() {
        @Override
        public int compare(Score a, Score b) {
            if (a.func_96652_c() != b.func_96652_c()) {
                return a.func_96652_c() > b.func_96652_c() ? 1 : -1;
            }
            return b.func_96653_e().compareToIgnoreCase(a.func_96653_e());
        }
    };

    private final String scorePlayerName;
    private int scorePoints;

    public Score(Scoreboard scoreboard, ScoreObjective objective, String playerName) {
        this.scorePlayerName = playerName;
    }

    public int func_96652_c() {
        return scorePoints;
    }

    public void func_96647_c(int points) {
        this.scorePoints = points;
    }

    public String func_96653_e() {
        return scorePlayerName;
    }
}
