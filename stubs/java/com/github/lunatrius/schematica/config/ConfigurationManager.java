package com.github.lunatrius.schematica.config;

/** Stand-in for Schematica's configuration file handling: a properties file in <game dir>/config. */

import com.github.lunatrius.schematica.config.property.Property;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ConfigurationManager {
    private static final Logger LOG = LogManager.getLogger("Schematica");
    private static final String DIRECTORY_KEY = "general.schematicDirectory";

    private static File file;

    private ConfigurationManager() {
    }

    /** Remembers the file and loads it; a missing file is written with the defaults. */
    public static void init(File configFile) {
        file = configFile;
        if (file.isFile()) {
            load();
        } else {
            save();
        }
    }

    /** The file in use: the one given to init, else <game dir>/config/schematica.properties. */
    public static File getFile() {
        if (file == null) {
            file = new File(new File(Configuration.gameDirectory(), "config"), "schematica.properties");
        }
        return file;
    }

    public static void load() {
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(getFile());
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            LOG.warn("Could not read " + getFile() + ": " + e);
            return;
        } finally {
            close(in);
        }
        for (Map.Entry<Category, List<Property<?>>> entry : Configuration.properties.entrySet()) {
            for (Property<?> property : entry.getValue()) {
                String text = props.getProperty(entry.getKey().prefix + "." + property.getKey());
                if (text != null) {
                    property.read(text);
                }
            }
        }
        Configuration.general.schematicDirectory = props.getProperty(DIRECTORY_KEY, "");
    }

    /** Writes every property; a failure is logged. */
    public static void save() {
        Properties props = new Properties();
        for (Map.Entry<Category, List<Property<?>>> entry : Configuration.properties.entrySet()) {
            for (Property<?> property : entry.getValue()) {
                props.setProperty(entry.getKey().prefix + "." + property.getKey(), property.write());
            }
        }
        props.setProperty(DIRECTORY_KEY, Configuration.general.schematicDirectory == null
                ? "" : Configuration.general.schematicDirectory);
        File out = getFile();
        File dir = out.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            LOG.warn("Could not create " + dir);
        }
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            props.store(new OutputStreamWriter(stream, StandardCharsets.UTF_8), "Schematica");
        } catch (IOException e) {
            LOG.warn("Could not write " + out + ": " + e);
        } finally {
            close(stream);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing left to do.
        }
    }
}
