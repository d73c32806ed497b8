package com.zalronia.client;

import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;

/**
 * The whole client configuration in one file: every module's enabled flag, keybind, HUD
 * position and scale, and every setting. Settings are registered, so persistence needs no
 * per-module serialization code.
 *
 * <p>Stored as {@code <minecraft>/reloadclient/config.json}. A missing file leaves the
 * defaults in place.</p>
 */
public final class ClientConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ClientConfig() {
    }

    /** {@code <minecraft>/reloadclient/config.json}. */
    static File file() {
        return new File(new File(Minecraft.func_71410_x().field_71412_D,
                "reloadclient"), "config.json");
    }

    /** Apply the saved configuration to the registered modules. */
    public static void load() {
        File f = file();
        // With no file, every module keeps its defaults.
        if (!f.isFile()) {
            return;
        }
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(r).getAsJsonObject();
            // Modules missing from the file keep their defaults. Ids in the file with no
            // registered module are ignored.
            JsonObject mods = root.has("modules") ? root.getAsJsonObject("modules") : new JsonObject();
            for (Module m : ModuleManager.get().all()) {
                if (!mods.has(m.id)) {
                    continue;
                }
                JsonObject o = mods.getAsJsonObject(m.id);
                if (o.has("enabled")) {
                    m.setEnabled(o.get("enabled").getAsBoolean());
                }
                // Called whether or not "key" is present, so a missing entry passes null.
                m.key.load(o.get("key"));
                if (m instanceof HudModule) {
                    HudModule h = (HudModule) m;
                    if (o.has("x")) {
                        h.x = o.get("x").getAsFloat();
                    }
                    if (o.has("y")) {
                        h.y = o.get("y").getAsFloat();
                    }
                    if (o.has("scale")) {
                        // Clamped to 0.5 to 3.0: a stored 5 loads as 3.0, and 0.1 loads as 0.5.
                        // Positions are taken as stored.
                        h.scale = Math.max(0.5F, Math.min(3.0F, o.get("scale").getAsFloat()));
                    }
                }
                JsonObject s = o.has("settings") ? o.getAsJsonObject("settings") : new JsonObject();
                for (Setting<?> setting : m.settings()) {
                    JsonElement v = s.get(setting.id);
                    if (v != null) {
                        setting.load(v);
                    }
                }
            }
        } catch (Exception e) {
            // A failure stops the loop partway. Modules already visited keep what was loaded; the
            // rest keep their defaults. The file is kept aside, so the next save does not
            // overwrite the rest of it.
            ReloadClient.LOG.warn("Could not read " + f + ", kept as config.json.bad: " + e);
            f.renameTo(new File(f.getPath() + ".bad"));
        }
    }

    /** Write the current configuration. */
    public static void save() {
        JsonObject mods = new JsonObject();
        // Every registered module is written, so modules absent from the file gain an entry on the
        // next save.
        for (Module m : ModuleManager.get().all()) {
            JsonObject o = new JsonObject();
            o.addProperty("enabled", m.isEnabled());
            o.add("key", m.key.save());
            if (m instanceof HudModule) {
                HudModule h = (HudModule) m;
                o.addProperty("x", h.x);
                o.addProperty("y", h.y);
                o.addProperty("scale", h.scale);
            }
            JsonObject s = new JsonObject();
            for (Setting<?> setting : m.settings()) {
                s.add(setting.id, setting.save());
            }
            o.add("settings", s);
            mods.add(m.id, o);
        }
        JsonObject root = new JsonObject();
        // load does not read this field.
        root.addProperty("version", 1);
        root.add("modules", mods);
        File f = file();
        try {
            f.getParentFile().mkdirs();
            // Write-then-rename: a crash mid-write must not truncate the config.
            File tmp = new File(f.getPath() + ".tmp");
            Writer w = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8);
            try {
                GSON.toJson(root, w);
            } finally {
                w.close();
            }
            // Deleted first because File.renameTo can fail when the target already exists.
            if (f.exists() && !f.delete()) {
                ReloadClient.LOG.warn("Could not replace " + f);
            }
            if (!tmp.renameTo(f)) {
                ReloadClient.LOG.warn("Could not write " + f);
            }
        } catch (Exception e) {
            ReloadClient.LOG.warn("Could not write " + f + ": " + e);
        }
    }
}
