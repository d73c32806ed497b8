package net.minecraft.scoreboard;

/** Stand-in for Minecraft 1.8.9's Scoreboard: objectives, display slots (0 list, 1 sidebar, 2 below name,
 *  3-18 team-colour sidebars), scores and teams. */

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {
    private final Map<String, ScoreObjective> objectives = new LinkedHashMap<String, ScoreObjective>();
    private final Map<String, Map<ScoreObjective, Score>> scores = new LinkedHashMap<String, Map<ScoreObjective, Score>>();
    private final ScoreObjective[] displaySlots = new ScoreObjective[19];
    private final Map<String, ScorePlayerTeam> teams = new LinkedHashMap<String, ScorePlayerTeam>();
    private final Map<String, ScorePlayerTeam> teamMemberships = new LinkedHashMap<String, ScorePlayerTeam>();

    public ScoreObjective func_96535_a(String name, IScoreObjectiveCriteria criteria) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        }
        ScoreObjective o = new ScoreObjective(this, name, criteria);
        objectives.put(name, o);
        return o;
    }

    public void func_96530_a(int slot, ScoreObjective objective) {
        displaySlots[slot] = objective;
    }

    public ScoreObjective func_96539_a(int slot) {
        // Out-of-range slots give null here; the game indexes the array directly and throws.
        return slot >= 0 && slot < displaySlots.length ? displaySlots[slot] : null;
    }

    /** The player's score on the objective, created at 0 if missing. */
    public Score func_96529_a(String name, ScoreObjective objective) {
        // No name-length check here; the game throws IllegalArgumentException for names over 40
        // characters.
        Map<ScoreObjective, Score> m = scores.get(name);
        if (m == null) {
            m = new LinkedHashMap<ScoreObjective, Score>();
            scores.put(name, m);
        }
        Score s = m.get(objective);
        if (s == null) {
            s = new Score(this, objective, name);
            m.put(objective, s);
        }
        return s;
    }

    /** The objective's scores, lowest first (see Score.field_96658_a). */
    public Collection<Score> func_96534_i(ScoreObjective objective) {
        List<Score> out = new ArrayList<Score>();
        for (Map<ScoreObjective, Score> m : scores.values()) {
            Score s = m.get(objective);
            if (s != null) {
                out.add(s);
            }
        }
        Collections.sort(out, Score.field_96658_a);
        return out;
    }

    public ScorePlayerTeam func_96509_i(String player) {
        // Always null in this stub, as nothing fills teamMemberships.
        return teamMemberships.get(player);
    }
}
