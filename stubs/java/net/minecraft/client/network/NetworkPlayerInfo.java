package net.minecraft.client.network;

/** Stand-in for Minecraft 1.8.9's NetworkPlayerInfo: one tab-list entry (name, id, ping, display name). */

import java.util.UUID;

import net.minecraft.util.IChatComponent;

public class NetworkPlayerInfo {
    private final UUID id;
    private final String name;
    private int responseTime;
    private IChatComponent displayName;

    public NetworkPlayerInfo(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The profile's id (the game reads it from the GameProfile). */
    public UUID getId() {
        return id;
    }

    /** The profile's name (the game reads it from the GameProfile). */
    public String getName() {
        return name;
    }

    public int func_178853_c() {
        return responseTime;
    }

    public void func_178838_a(int ms) {
        this.responseTime = ms;
    }

    public IChatComponent func_178854_k() {
        return displayName;
    }

    public void func_178859_a(IChatComponent name) {
        this.displayName = name;
    }
}
