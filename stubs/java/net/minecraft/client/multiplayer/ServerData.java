package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft 1.8.9's ServerData: a server list entry (name, address, icon, ping results). */

import net.minecraft.nbt.NBTTagCompound;

public class ServerData {
    public String field_78847_a;
    public String field_78845_b;
    public String field_78846_c = "";
    public String field_78843_d = "";
    public long field_78844_e;
    public int field_82821_f = 47;
    public String field_82822_g = "1.8.9";
    public boolean field_78841_f;
    private final boolean lanServer;
    private String serverIcon;

    public ServerData(String name, String ip, boolean isLan) {
        this.field_78847_a = name;
        this.field_78845_b = ip;
        this.lanServer = isLan;
    }

    public boolean func_181041_d() {
        return lanServer;
    }

    public String func_147409_e() {
        return serverIcon;
    }

    public void func_147407_a(String icon) {
        this.serverIcon = icon;
    }

    /** {name, ip} and the icon when there is one, as servers.dat keeps each entry. */
    public NBTTagCompound func_78836_a() {
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74778_a("name", field_78847_a);
        nbt.func_74778_a("ip", field_78845_b);
        if (serverIcon != null) {
            nbt.func_74778_a("icon", serverIcon);
        }
        return nbt;
    }

    public static ServerData func_78837_a(NBTTagCompound nbt) {
        ServerData data = new ServerData(nbt.func_74779_i("name"), nbt.func_74779_i("ip"), false);
        if (nbt.func_150297_b("icon", 8)) {
            data.func_147407_a(nbt.func_74779_i("icon"));
        }
        return data;
    }

    public void func_152583_a(ServerData other) {
        this.field_78845_b = other.field_78845_b;
        this.field_78847_a = other.field_78847_a;
        this.serverIcon = other.serverIcon;
    }
}
