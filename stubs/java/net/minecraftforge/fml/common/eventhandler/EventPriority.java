package net.minecraftforge.fml.common.eventhandler;

/** Stand-in for FML 1.8.9's EventPriority: listeners run from HIGHEST to LOWEST. */

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
