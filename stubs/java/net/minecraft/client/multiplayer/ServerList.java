/*
 * Holds the saved servers in a list that the constructor fills by loading. Edits change only that
 * list until func_78855_b writes it back. Each load clears the list first, so a reload drops edits
 * that were not saved.
 */
package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft 1.8.9's ServerList: the saved servers in <game dir>/servers.dat (uncompressed
 *  NBT: a compound whose list "servers" holds {name, ip[, icon]}), read and written with adventure-nbt. */

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.BinaryTagTypes;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.client.Minecraft;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerList {
    private static final Logger LOGGER = LogManager.getLogger();

    private final Minecraft mc;
    private final List<ServerData> servers = new ArrayList<ServerData>();

    public ServerList(Minecraft mc) {
        this.mc = mc;
        func_78853_a();
    }

    private File file() {
        return new File(mc.field_71412_D, "servers.dat");
    }

    /** Reads servers.dat; a missing or unreadable file gives an empty list. */
    public void func_78853_a() {
        servers.clear();
        File f = file();
        if (!f.isFile()) {
            return;
        }
        try {
            CompoundBinaryTag root = BinaryTagIO.unlimitedReader().read(f.toPath(), BinaryTagIO.Compression.NONE);
            ListBinaryTag list = root.getList("servers", BinaryTagTypes.COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundBinaryTag entry = list.getCompound(i);
                ServerData data = new ServerData(entry.getString("name"), entry.getString("ip"), false);
                if (entry.get("icon") != null) {
                    data.func_147407_a(entry.getString("icon"));
                }
                servers.add(data);
            }
        } catch (Exception e) {
            LOGGER.error("Couldn't load server list", e);
        }
    }

    /** Writes servers.dat (through a temporary file, then moved into place). */
    public void func_78855_b() {
        try {
            List<BinaryTag> entries = new ArrayList<BinaryTag>();
            for (ServerData data : servers) {
                CompoundBinaryTag.Builder b = CompoundBinaryTag.builder()
                        .putString("name", data.field_78847_a)
                        .putString("ip", data.field_78845_b);
                if (data.func_147409_e() != null) {
                    b.putString("icon", data.func_147409_e());
                }
                entries.add(b.build());
            }
            CompoundBinaryTag root = CompoundBinaryTag.builder()
                    .put("servers", ListBinaryTag.listBinaryTag(BinaryTagTypes.COMPOUND, entries))
                    .build();
            File f = file();
            File dir = f.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            File tmp = new File(f.getPath() + "_tmp");
            BinaryTagIO.writer().write(root, tmp.toPath(), BinaryTagIO.Compression.NONE);
            Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            LOGGER.error("Couldn't save server list", e);
        }
    }

    public ServerData func_78850_a(int index) {
        return servers.get(index);
    }

    public void func_78851_b(int index) {
        servers.remove(index);
    }

    public void func_78849_a(ServerData data) {
        servers.add(data);
    }

    public int func_78856_c() {
        return servers.size();
    }

    public void func_78857_a(int a, int b) {
        ServerData data = servers.get(a);
        servers.set(a, servers.get(b));
        servers.set(b, data);
    }
}
