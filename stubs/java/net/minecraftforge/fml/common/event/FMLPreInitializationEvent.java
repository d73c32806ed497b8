package net.minecraftforge.fml.common.event;

/** Stand-in for FML 1.8.9's FMLPreInitializationEvent: the config folder and the mod's config file. */

import java.io.File;

public class FMLPreInitializationEvent extends FMLEvent {
    private final File configDir;
    private final String modId;

    public FMLPreInitializationEvent(File configDir, String modId) {
        this.configDir = configDir;
        this.modId = modId;
    }

    public File getModConfigurationDirectory() {
        return configDir;
    }

    /** config/&lt;modid&gt;.cfg */
    public File getSuggestedConfigurationFile() {
        return new File(configDir, modId + ".cfg");
    }
}
