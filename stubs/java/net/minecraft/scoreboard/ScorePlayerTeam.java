package net.minecraft.scoreboard;

/** Stand-in for Minecraft 1.8.9's ScorePlayerTeam: a scoreboard team with prefix, suffix and colour. */

import net.minecraft.util.EnumChatFormatting;

public class ScorePlayerTeam extends Team {
    private String namePrefixSPT = "";
    private String colorSuffix = "";
    private EnumChatFormatting chatFormat = EnumChatFormatting.RESET;

    /**
     * Prefix, suffix and colour can't be set here, so names pass unchanged.
     */
    public ScorePlayerTeam(Scoreboard scoreboard, String name) {
    }

    @Override
    public String func_142053_d(String name) {
        return namePrefixSPT + name + colorSuffix;
    }

    public EnumChatFormatting func_178775_l() {
        return chatFormat;
    }

    public static String func_96667_a(Team team, String name) {
        return team == null ? name : team.func_142053_d(name);
    }
}
