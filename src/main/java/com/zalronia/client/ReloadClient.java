package com.zalronia.client;

import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.modules.ArmorHud;
import com.zalronia.client.modules.BorderlessFullscreen;
import com.zalronia.client.modules.FactionExtras;
import com.zalronia.client.modules.FactionModules;
import com.zalronia.client.modules.HudExtras;
import com.zalronia.client.modules.Keystrokes;
import com.zalronia.client.modules.MapModules;
import com.zalronia.client.modules.PotionHud;
import com.zalronia.client.modules.PvpExtras;
import com.zalronia.client.modules.PvpModules;
import com.zalronia.client.modules.PvpTracker;
import com.zalronia.client.modules.SchematicaModule;
import com.zalronia.client.modules.TextModules;
import com.zalronia.client.modules.UtilityExtras;
import com.zalronia.client.modules.UtilityModules;
import com.zalronia.client.modules.VisualExtras;
import com.zalronia.client.modules.VisualModules;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client-side-only Forge mod.
 */
@Mod(modid = ReloadClient.MODID, name = "Reload Client", version = ReloadClient.VERSION,
        clientSideOnly = true, acceptedMinecraftVersions = "[1.8.9]")
public class ReloadClient {
    public static final String MODID = "reloadclient";
    public static final String VERSION = "0.6.1";
    /** Server payload channel. */
    public static final String CHANNEL = "reload";
    /**
     * Shared logger. The other classes report their failures here as warnings.
     */
    public static final Logger LOG = LogManager.getLogger("ReloadClient");

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        Skins.load();
        MinecraftForge.EVENT_BUS.register(new SkinModels());
        MinecraftForge.EVENT_BUS.register(new SkinTooltip());
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        SkinArmorLayer.install();
        // Wraps the item renderer that is global at this point, so anything installed before it
        // becomes the fallback.
        GlintRenderer.install();
        ModuleManager modules = new ModuleManager();
        TextModules.register(modules);
        modules.register(new Keystrokes());
        modules.register(new ArmorHud());
        modules.register(new PotionHud());
        HudExtras.register(modules);
        PvpModules.register(modules);
        FactionModules.register(modules);
        VisualModules.register(modules);
        UtilityModules.register(modules);
        MapModules.register(modules);
        FactionExtras.register(modules);
        PvpExtras.register(modules);
        VisualExtras.register(modules);
        UtilityExtras.register(modules);
        MinecraftForge.EVENT_BUS.register(new PvpTracker());
        // Registered both as a module and as an event listener.
        BorderlessFullscreen borderless = new BorderlessFullscreen();
        modules.register(borderless);
        MinecraftForge.EVENT_BUS.register(borderless);
        // The value that register returns is what goes on the event bus.
        MinecraftForge.EVENT_BUS.register(modules.register(new SchematicaModule()));
        // The manager itself also listens for events.
        MinecraftForge.EVENT_BUS.register(modules);
        MinecraftForge.EVENT_BUS.register(new ServerLink());
        MinecraftForge.EVENT_BUS.register(new Branding());
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        // Runs after init has registered every module, so each one receives its saved state.
        ClientConfig.load();
        // Branding also reapplies this each time the main menu opens.
        Branding.applyWindow();
        LOG.info("Reload Client " + VERSION + ": " + ModuleManager.get().all().size() + " modules");
    }
}
