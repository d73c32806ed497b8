package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft 1.8.9's ServerData: a server list entry (name, address, icon, ping results). */

public class ServerData {
    public String field_78847_a;
    public String field_78845_b;
    private String serverIcon;

    public ServerData(String name, String ip, boolean isLan) {
        this.field_78847_a = name;
        this.field_78845_b = ip;
    }

    public String func_147409_e() {
        return serverIcon;
    }

    public void func_147407_a(String icon) {
        this.serverIcon = icon;
    }
}
