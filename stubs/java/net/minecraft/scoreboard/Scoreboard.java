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

    public ScoreObjective func_96518_b(String name) {
        return objectives.get(name);
    }

    public ScoreObjective func_96535_a(String name, IScoreObjectiveCriteria criteria) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        }
        ScoreObjective o = new ScoreObjective(this, name, criteria);
        objectives.put(name, o);
        return o;
    }

    public Collection<ScoreObjective> func_96514_c() {
        return objectives.values();
    }

    public void func_96519_k(ScoreObjective objective) {
        objectives.remove(objective.func_96679_b());
        for (int i = 0; i < displaySlots.length; i++) {
            if (displaySlots[i] == objective) {
                displaySlots[i] = null;
            }
        }
        for (Map<ScoreObjective, Score> m : scores.values()) {
            m.remove(objective);
        }
    }

    public void func_96530_a(int slot, ScoreObjective objective) {
        displaySlots[slot] = objective;
    }

    public ScoreObjective func_96539_a(int slot) {
        return slot >= 0 && slot < displaySlots.length ? displaySlots[slot] : null;
    }

    /** The player's score on the objective, created at 0 if missing. */
    public Score func_96529_a(String name, ScoreObjective objective) {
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

    public boolean func_178819_b(String name, ScoreObjective objective) {
        Map<ScoreObjective, Score> m = scores.get(name);
        return m != null && m.containsKey(objective);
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

    public void func_178822_d(String name, ScoreObjective objective) {
        if (objective == null) {
            scores.remove(name);
        } else if (scores.containsKey(name)) {
            scores.get(name).remove(objective);
        }
    }

    public ScorePlayerTeam func_96508_e(String name) {
        return teams.get(name);
    }

    public ScorePlayerTeam func_96527_f(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        ScorePlayerTeam t = new ScorePlayerTeam(this, name);
        teams.put(name, t);
        return t;
    }

    public void func_96511_d(ScorePlayerTeam team) {
        teams.remove(team.func_96661_b());
        for (String member : new ArrayList<String>(team.func_96670_d())) {
            teamMemberships.remove(member);
        }
    }

    public Collection<ScorePlayerTeam> func_96525_g() {
        return teams.values();
    }

    public boolean func_151392_a(String player, String teamName) {
        ScorePlayerTeam team = teams.get(teamName);
        if (team == null) {
            return false;
        }
        ScorePlayerTeam old = teamMemberships.get(player);
        if (old != null) {
            old.func_96670_d().remove(player);
        }
        teamMemberships.put(player, team);
        team.func_96670_d().add(player);
        return true;
    }

    public boolean func_96524_g(String player) {
        ScorePlayerTeam team = teamMemberships.remove(player);
        if (team == null) {
            return false;
        }
        team.func_96670_d().remove(player);
        return true;
    }

    public ScorePlayerTeam func_96509_i(String player) {
        return teamMemberships.get(player);
    }
}
