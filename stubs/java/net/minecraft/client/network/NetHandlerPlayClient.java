package net.minecraft.client.network;

/** Stand-in for Minecraft 1.8.9's NetHandlerPlayClient: the connection's player list. */

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class NetHandlerPlayClient {
    private final Map<UUID, NetworkPlayerInfo> playerInfoMap = new LinkedHashMap<UUID, NetworkPlayerInfo>();

    public Collection<NetworkPlayerInfo> func_175106_d() {
        return playerInfoMap.values();
    }

    public NetworkPlayerInfo func_175102_a(UUID id) {
        return playerInfoMap.get(id);
    }

    public NetworkPlayerInfo func_175104_a(String name) {
        for (NetworkPlayerInfo info : playerInfoMap.values()) {
            if (info.getName().equals(name)) {
                return info;
            }
        }
        return null;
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
