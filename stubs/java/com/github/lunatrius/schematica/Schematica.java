package com.github.lunatrius.schematica;

/** Stand-in for the Schematica mod's @Mod class: sets the proxy, loads the configuration, registers keys and the printer. */

import com.github.lunatrius.schematica.client.printer.SchematicPrinter;
import com.github.lunatrius.schematica.config.Configuration;
import com.github.lunatrius.schematica.config.ConfigurationManager;
import com.github.lunatrius.schematica.handler.client.InputHandler;
import com.github.lunatrius.schematica.proxy.ClientProxy;

import java.io.File;

import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(modid = Schematica.MODID, name = "Schematica", version = Schematica.VERSION)
public class Schematica {
    public static final String MODID = "schematica";
    public static final String VERSION = "1.8.9-stand-in";

    /** Set in preInit. */
    public static ClientProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Unlike Schematica, which takes its proxy from @SidedProxy and its settings from Forge's
        // suggested config file, this stub always makes a ClientProxy and reads
        // schematica.properties.
        proxy = new ClientProxy();
        ConfigurationManager.init(new File(new File(Configuration.gameDirectory(), "config"), "schematica.properties"));
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        for (KeyBinding binding : InputHandler.KEY_BINDINGS) {
            ClientRegistry.registerKeyBinding(binding);
        }
        MinecraftForge.EVENT_BUS.register(InputHandler.INSTANCE);
        MinecraftForge.EVENT_BUS.register(SchematicPrinter.INSTANCE);
    }
}
