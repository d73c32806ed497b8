package com.github.lunatrius.schematica.world.schematic;

/** Stand-in for Schematica's schematic file formats: one, the gzip NBT .schematic ("Alpha") format. */

import com.github.lunatrius.schematica.world.storage.Schematic;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.NumberBinaryTag;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SchematicFormat {
    private static final Logger LOG = LogManager.getLogger("Schematica");

    public static final String FORMAT_ALPHA = "Alpha";
    public static final String FORMAT_DEFAULT = FORMAT_ALPHA;
    /** The formats by id, in the order the save screen offers them. */
    public static final Map<String, SchematicFormat> FORMATS;

    static {
        Map<String, SchematicFormat> formats = new LinkedHashMap<String, SchematicFormat>();
        formats.put(FORMAT_ALPHA, new SchematicFormat("Schematic (.schematic)", ".schematic"));
        FORMATS = Collections.unmodifiableMap(formats);
    }

    private final String name;
    private final String extension;

    private SchematicFormat(String name, String extension) {
        this.name = name;
        this.extension = extension;
    }

    /** The name the screen hands to I18n; an unknown id is returned as it is. */
    public static String getFormatName(String format) {
        SchematicFormat f = FORMATS.get(format);
        return f == null ? String.valueOf(format) : f.name;
    }

    /** The file extension with its dot; the default format's for an unknown id. */
    public static String getExtension(String format) {
        SchematicFormat f = FORMATS.get(format);
        return (f == null ? FORMATS.get(FORMAT_DEFAULT) : f).extension;
    }

    /** Reads the file's NBT (gzip), or null if it cannot be read. */
    public static CompoundBinaryTag readTag(File file) {
        try {
            return BinaryTagIO.unlimitedReader().read(file.toPath(), BinaryTagIO.Compression.GZIP);
        } catch (IOException | RuntimeException e) {
            LOG.warn("Could not read " + file + ": " + e);
            return null;
        }
    }

    /** The blocks of a .schematic file, or null when it is unreadable or not one. */
    public static Schematic readFromFile(File file) {
        CompoundBinaryTag tag = readTag(file);
        return tag == null ? null : readFromTag(tag);
    }

    /** Width, Height, Length, Blocks, Data and, for ids past 255, AddBlocks; null if something is missing. */
    public static Schematic readFromTag(CompoundBinaryTag tag) {
        int width = tag.getShort("Width") & 0xFFFF;
        int height = tag.getShort("Height") & 0xFFFF;
        int length = tag.getShort("Length") & 0xFFFF;
        int volume = width * height * length;
        byte[] blocks = tag.getByteArray("Blocks");
        byte[] data = tag.getByteArray("Data");
        byte[] add = tag.getByteArray("AddBlocks");
        if (width == 0 || height == 0 || length == 0 || blocks.length < volume || data.length < volume) {
            return null;
        }
        Schematic schematic = new Schematic(width, height, length);
        for (int y = 0, i = 0; y < height; y++) {
            for (int z = 0; z < length; z++) {
                for (int x = 0; x < width; x++, i++) {
                    int id = blocks[i] & 0xFF;
                    if ((i >> 1) < add.length) {
                        // Two blocks per byte: the even one in the high half.
                        int nibble = (i & 1) == 0 ? (add[i >> 1] >> 4) & 0xF : add[i >> 1] & 0xF;
                        id |= nibble << 8;
                    }
                    schematic.setBlock(x, y, z, id, data[i]);
                }
            }
        }
        return schematic;
    }

    /** The NBT of a .schematic file holding these blocks. */
    public static CompoundBinaryTag writeToTag(Schematic schematic) {
        int width = schematic.getWidth(), height = schematic.getHeight(), length = schematic.getLength();
        int volume = width * height * length;
        byte[] blocks = new byte[volume];
        byte[] data = new byte[volume];
        byte[] add = new byte[(volume + 1) / 2];
        boolean extended = false;
        int[] counts = new int[4096];
        for (int y = 0, i = 0; y < height; y++) {
            for (int z = 0; z < length; z++) {
                for (int x = 0; x < width; x++, i++) {
                    int id = schematic.getBlockId(x, y, z) & 0xFFF;
                    blocks[i] = (byte) id;
                    data[i] = (byte) schematic.getMetadata(x, y, z);
                    if (id > 255) {
                        extended = true;
                        add[i >> 1] |= (i & 1) == 0 ? (id >> 8) << 4 : id >> 8;
                    }
                    if (id != 0) counts[id]++;
                }
            }
        }
        CompoundBinaryTag.Builder out = CompoundBinaryTag.builder()
                .putShort("Width", (short) width)
                .putShort("Height", (short) height)
                .putShort("Length", (short) length)
                .putString("Materials", FORMAT_ALPHA)
                .putByteArray("Blocks", blocks)
                .putByteArray("Data", data)
                .put("Entities", ListBinaryTag.empty())
                .put("TileEntities", ListBinaryTag.empty());
        if (extended) {
            out.putByteArray("AddBlocks", add);
        }
        // The icon is the most common block: its id and metadata, as an item stack's tag.
        int best = 0;
        for (int id = 1; id < counts.length; id++) {
            if (counts[id] > counts[best]) best = id;
        }
        if (best != 0) {
            int meta = 0;
            search:
            for (int y = 0; y < height; y++) {
                for (int z = 0; z < length; z++) {
                    for (int x = 0; x < width; x++) {
                        if (schematic.getBlockId(x, y, z) == best) {
                            meta = schematic.getMetadata(x, y, z);
                            break search;
                        }
                    }
                }
            }
            out.put("Icon", CompoundBinaryTag.builder()
                    .putShort("id", (short) best)
                    .putByte("Count", (byte) 1)
                    .putShort("Damage", (short) meta)
                    .build());
        }
        return out.build();
    }

    /** Writes the schematic in the given format; false (and a log line) on failure. */
    public static boolean writeToFile(File file, String format, Schematic schematic) {
        if (schematic == null) return false;
        if (!FORMATS.containsKey(format)) {
            LOG.warn("Unknown schematic format " + format + ", writing " + FORMAT_DEFAULT);
        }
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("could not create " + dir);
            }
            BinaryTagIO.writer().write(writeToTag(schematic), file.toPath(), BinaryTagIO.Compression.GZIP);
            return true;
        } catch (IOException | RuntimeException e) {
            LOG.warn("Could not write " + file + ": " + e);
            return false;
        }
    }

    /** Writes the schematic and, when the player is the local one, tells it in chat how it went. */
    public static boolean writeToFileAndNotify(File file, String format, Schematic schematic, EntityPlayer player) {
        boolean ok = writeToFile(file, format, schematic);
        String message = ok ? "Saved " + file.getName() : "Could not save " + file.getName();
        LOG.info(message);
        Minecraft mc = Minecraft.func_71410_x();
        if (player != null && mc != null && player == mc.field_71439_g && mc.field_71456_v != null) {
            mc.field_71456_v.func_146158_b().func_146227_a(new ChatComponentText(message));
        }
        return ok;
    }

    /** The number stored under key, or -1 when there is none. */
    static int number(CompoundBinaryTag tag, String key) {
        BinaryTag value = tag.get(key);
        return value instanceof NumberBinaryTag ? ((NumberBinaryTag) value).intValue() : -1;
    }
}
