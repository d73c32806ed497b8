package net.minecraft.client.network;

/** Stand-in for Minecraft 1.8.9's NetworkPlayerInfo: one tab-list entry (name, id, ping, display name). */

import java.util.UUID;

public class NetworkPlayerInfo {
    private final UUID id;
    private final String name;
    private int responseTime;

    public NetworkPlayerInfo(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The profile's id (the game reads it from the GameProfile). */
    public UUID getId() {
        return id;
    }

    public int func_178853_c() {
        return responseTime;
    }

    public void func_178838_a(int ms) {
        this.responseTime = ms;
    }
}
