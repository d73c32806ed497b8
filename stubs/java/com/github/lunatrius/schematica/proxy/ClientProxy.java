package com.github.lunatrius.schematica.proxy;

/** Stand-in for Schematica's client proxy: the loaded schematic, the save selection, load and save. */

import com.github.lunatrius.core.util.math.MBlockPos;
import com.github.lunatrius.schematica.client.printer.SchematicPrinter;
import com.github.lunatrius.schematica.client.renderer.RenderSchematic;
import com.github.lunatrius.schematica.client.world.SchematicWorld;
import com.github.lunatrius.schematica.config.Configuration;
import com.github.lunatrius.schematica.world.schematic.SchematicFormat;
import com.github.lunatrius.schematica.world.storage.Schematic;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ClientProxy {
    private static final Logger LOG = LogManager.getLogger("Schematica");

    /** The loaded schematic, or null. */
    public static SchematicWorld schematic;
    /** Its file name without the extension, or null. */
    public static String schematicName;
    /** Whether the engine works at all; Reload Client's module sets this every tick. */
    public static boolean active = true;

    /** The two corners of the save selection, and their per-axis minimum and maximum. */
    public static final MBlockPos pointA = new MBlockPos();
    public static final MBlockPos pointB = new MBlockPos();
    public static final MBlockPos pointMin = new MBlockPos();
    public static final MBlockPos pointMax = new MBlockPos();
    /** Whether the selection box is shown (and can be saved). */
    public static boolean isRenderingGuide;

    /** A server may turn loading and saving off. */
    public boolean isLoadEnabled = true;
    public boolean isSaveEnabled = true;

    /** Recomputes pointMin and pointMax from the two corners. */
    public static void updatePoints() {
        pointMin.set(Math.min(pointA.field_177962_a, pointB.field_177962_a),
                Math.min(pointA.field_177960_b, pointB.field_177960_b),
                Math.min(pointA.field_177961_c, pointB.field_177961_c));
        pointMax.set(Math.max(pointA.field_177962_a, pointB.field_177962_a),
                Math.max(pointA.field_177960_b, pointB.field_177960_b),
                Math.max(pointA.field_177961_c, pointB.field_177961_c));
    }

    /**
     * Places the schematic just in front of the player: its near side one block ahead in the
     * direction the player faces, centred on the player across it, its bottom at the feet.
     */
    public static void moveSchematicToPlayer(SchematicWorld world) {
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayer player = mc == null ? null : mc.field_71439_g;
        if (world == null || player == null) return;
        int px = (int) Math.floor(player.field_70165_t);
        int py = (int) Math.floor(player.field_70163_u);
        int pz = (int) Math.floor(player.field_70161_v);
        int w = world.getWidth(), l = world.getLength();
        // 0 south (+z), 1 west (-x), 2 north (-z), 3 east (+x).
        int facing = (int) Math.floor(player.field_70177_z * 4.0 / 360.0 + 0.5) & 3;
        int x, z;
        if (facing == 0) {
            x = px - w / 2;
            z = pz + 1;
        } else if (facing == 1) {
            x = px - w;
            z = pz - l / 2;
        } else if (facing == 2) {
            x = px - w / 2;
            z = pz - l;
        } else {
            x = px + 1;
            z = pz - l / 2;
        }
        world.position.set(x, py, z);
    }

    /**
     * Reads directory/filename (a gzip NBT .schematic) into {@link #schematic}, at the origin until
     * moved. False, keeping what was loaded, when loading is off or the file is unreadable.
     */
    public boolean loadSchematic(EntityPlayer player, File directory, String filename) {
        if (!this.isLoadEnabled || filename == null) return false;
        File file = directory == null ? new File(filename) : new File(directory, filename);
        Schematic read = file.isFile() ? SchematicFormat.readFromFile(file) : null;
        if (read == null) {
            LOG.warn("Could not load schematic " + file);
            return false;
        }
        schematic = new SchematicWorld(read);
        schematicName = file.getName().replaceAll("(?i)\\.(schematic|nbt)$", "");
        SchematicPrinter.INSTANCE.refresh();
        RenderSchematic.INSTANCE.refresh();
        LOG.info("Loaded " + file.getName() + " (" + read.getWidth() + "x" + read.getHeight() + "x" + read.getLength() + ")");
        return true;
    }

    /** Forgets the loaded schematic and stops the printer. */
    public void unloadSchematic() {
        schematic = null;
        schematicName = null;
        SchematicPrinter.INSTANCE.setPrinting(false);
        RenderSchematic.INSTANCE.refresh();
    }

    /** A folder of that name in the game directory, created when missing. */
    public File getDirectory(String name) {
        File dir = new File(Configuration.gameDirectory(), name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LOG.warn("Could not create " + dir);
        }
        return dir;
    }

    /**
     * Copies the world's blocks in the box between the two corners (both included) into
     * directory/filename in the given format. False when saving is off, there is no world, the
     * box is too big for the format, or the file cannot be written.
     */
    public boolean saveSchematic(EntityPlayer player, File directory, String filename, World world,
                                 String format, MBlockPos from, MBlockPos to) {
        if (!this.isSaveEnabled || world == null || from == null || to == null || filename == null) return false;
        int minX = Math.min(from.field_177962_a, to.field_177962_a), maxX = Math.max(from.field_177962_a, to.field_177962_a);
        int minY = Math.min(from.field_177960_b, to.field_177960_b), maxY = Math.max(from.field_177960_b, to.field_177960_b);
        int minZ = Math.min(from.field_177961_c, to.field_177961_c), maxZ = Math.max(from.field_177961_c, to.field_177961_c);
        long w = maxX - minX + 1L, h = maxY - minY + 1L, l = maxZ - minZ + 1L;
        if (w > Short.MAX_VALUE || h > Short.MAX_VALUE || l > Short.MAX_VALUE || w * h * l > Integer.MAX_VALUE / 2) {
            LOG.warn("Selection too big to save: " + w + "x" + h + "x" + l);
            return false;
        }
        Schematic copy = new Schematic((int) w, (int) h, (int) l);
        for (int y = 0; y < h; y++) {
            for (int z = 0; z < l; z++) {
                for (int x = 0; x < w; x++) {
                    copy.setBlockState(x, y, z, world.func_180495_p(new BlockPos(minX + x, minY + y, minZ + z)));
                }
            }
        }
        File file = directory == null ? new File(filename) : new File(directory, filename);
        return SchematicFormat.writeToFileAndNotify(file, format, copy, player);
    }
}
