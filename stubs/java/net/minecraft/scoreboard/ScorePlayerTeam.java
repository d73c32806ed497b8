package net.minecraft.scoreboard;

/** Stand-in for Minecraft 1.8.9's ScorePlayerTeam: a scoreboard team with prefix, suffix and colour. */

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.util.EnumChatFormatting;

public class ScorePlayerTeam extends Team {
    private final Scoreboard theScoreboard;
    private final String registeredName;
    private final Set<String> membershipSet = new LinkedHashSet<String>();
    private String teamNameSPT;
    private String namePrefixSPT = "";
    private String colorSuffix = "";
    private EnumChatFormatting chatFormat = EnumChatFormatting.RESET;

    public ScorePlayerTeam(Scoreboard scoreboard, String name) {
        this.theScoreboard = scoreboard;
        this.registeredName = name;
        this.teamNameSPT = name;
    }

    @Override
    public String func_96661_b() {
        return registeredName;
    }

    public String func_96669_c() {
        return teamNameSPT;
    }

    public void func_96664_a(String name) {
        this.teamNameSPT = name;
    }

    public Collection<String> func_96670_d() {
        return membershipSet;
    }

    public String func_96668_e() {
        return namePrefixSPT;
    }

    public void func_96666_b(String prefix) {
        this.namePrefixSPT = prefix;
    }

    public String func_96663_f() {
        return colorSuffix;
    }

    public void func_96662_c(String suffix) {
        this.colorSuffix = suffix;
    }

    @Override
    public String func_142053_d(String name) {
        return namePrefixSPT + name + colorSuffix;
    }

    public EnumChatFormatting func_178775_l() {
        return chatFormat;
    }

    public void func_178774_a(EnumChatFormatting format) {
        this.chatFormat = format;
    }

    public Scoreboard getScoreboard() {
        return theScoreboard;
    }

    public static String func_96667_a(Team team, String name) {
        return team == null ? name : team.func_142053_d(name);
    }
}
