package net.minecraft.client.main;

import com.github.lunatrius.schematica.Schematica;
import com.zalronia.client.ReloadClient;

import java.io.File;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.renderer.ItemModelMesher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.util.Session;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;

import stub.WebServices;

/**
 * Stand-in for Minecraft 1.8.9's client Main (the host's start, not the game): opens the window,
 * loads the Schematica stand-in and Reload Client, runs the resource load, shows the main menu and
 * runs the game loop. Usage: Main [game directory, default run/].
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "run")).func_99999_d();
    }

    /** Everything before the loop; the tests boot the host through this. */
    public static Minecraft start(File gameDir) throws Exception {
        String name = System.getProperty("stub.player", "Player");
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes("UTF-8"));
        Minecraft mc = new Minecraft(gameDir.getAbsoluteFile(),
                new Session(name, uuid.toString().replace("-", ""), "0", "legacy"), 854, 480);
        mc.func_71384_a();
        WebServices.start();
        Loader.load(new Schematica(), new ReloadClient());
        ItemModelMesher items = mc.func_175599_af().func_175037_a();
        items.registerVanillaItems();
        ModelManager models = items.func_178083_a();
        models.loadModels();
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Pre(mc.func_147117_R()));
        mc.func_147117_R().func_110571_b(mc.func_110442_L());
        models.bakeModels();
        MinecraftForge.EVENT_BUS.post(new ModelBakeEvent(mc.func_175599_af().itemModels()));
        mc.func_147108_a(new GuiMainMenu());
        return mc;
    }
}
