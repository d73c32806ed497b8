package net.minecraft.client.network;

/** Stand-in for Minecraft 1.8.9's NetHandlerPlayClient: the connection's player list. */

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class NetHandlerPlayClient {
    private final Map<UUID, NetworkPlayerInfo> playerInfoMap = new LinkedHashMap<UUID, NetworkPlayerInfo>();

    public NetworkPlayerInfo func_175102_a(UUID id) {
        return playerInfoMap.get(id);
    }

    /** What the game does on a player-list "add" packet. */
    public void addPlayerInfo(NetworkPlayerInfo info) {
        playerInfoMap.put(info.getId(), info);
    }

    /** What the game does on a player-list "remove" packet. */
    public void removePlayerInfo(UUID id) {
        playerInfoMap.remove(id);
    }
}
