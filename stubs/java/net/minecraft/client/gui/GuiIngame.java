package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraftforge.client.GuiIngameForge;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Stand-in for Minecraft 1.8.9's in-game HUD (as Forge's GuiIngameForge drives it): posts the overlay
 * events for the element types the mod listens to, ALL last, draws what vanilla would where they
 * are not cancelled (kept in {@link #vanillaDrawn}), the sidebar's title unless Forge's flag hides
 * it, and the chat.
 */
public class GuiIngame extends Gui {
    private static final RenderGameOverlayEvent.ElementType[] ELEMENTS = {
            RenderGameOverlayEvent.ElementType.HELMET, RenderGameOverlayEvent.ElementType.CROSSHAIRS};

    private final Minecraft mc;
    private final GuiNewChat chat = new GuiNewChat();
    /** The vanilla elements drawn this frame. */
    public final List<RenderGameOverlayEvent.ElementType> vanillaDrawn =
            new ArrayList<RenderGameOverlayEvent.ElementType>();
    /** Whether the game's own scoreboard sidebar was drawn this frame (GuiIngameForge.renderObjective). */
    public boolean sidebarDrawn;

    public GuiIngame(Minecraft mc) {
        this.mc = mc;
    }

    public GuiNewChat func_146158_b() {
        return chat;
    }

    /** renderGameOverlay */
    public void func_175180_a(float partialTicks) {
        vanillaDrawn.clear();
        ScaledResolution sr = new ScaledResolution(mc);
        RenderGameOverlayEvent parent = new RenderGameOverlayEvent(partialTicks, sr);
        if (MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(parent, RenderGameOverlayEvent.ElementType.ALL))) {
            return;
        }
        for (RenderGameOverlayEvent.ElementType type : ELEMENTS) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(parent, type))) continue;
            if (type == RenderGameOverlayEvent.ElementType.CROSSHAIRS && mc.field_71474_y.field_74320_O == 0) {
                func_73729_b(sr.func_78326_a() / 2 - 7, sr.func_78328_b() / 2 - 7, 0, 0, 16, 16);
                vanillaDrawn.add(type);
            } else if (type == RenderGameOverlayEvent.ElementType.HELMET && wearingPumpkin()) {
                func_73734_a(0, 0, sr.func_78326_a(), sr.func_78328_b(), 0x60FF8800);
                vanillaDrawn.add(type);
            }
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(parent, type));
        }
        ScoreObjective sidebar = mc.field_71441_e.func_96441_U().func_96539_a(1);
        sidebarDrawn = GuiIngameForge.renderObjective && sidebar != null;
        if (sidebarDrawn) {
            String title = sidebar.func_96678_d();
            mc.field_71466_p.func_175063_a(title, sr.func_78326_a() - mc.field_71466_p.func_78256_a(title) - 2,
                    sr.func_78328_b() / 3, 0xFFFFFFFF);
        }
        if (!mc.field_71474_y.field_74319_N) chat.func_146230_a(mc.field_71466_p, sr.func_78328_b() - 40);
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(parent, RenderGameOverlayEvent.ElementType.ALL));
    }

    private boolean wearingPumpkin() {
        net.minecraft.item.ItemStack head = mc.field_71439_g.field_71071_by.field_70460_b[3];
        return head != null && head.func_77973_b() == net.minecraft.item.Item.func_150898_a(net.minecraft.init.Blocks.field_150423_aK);
    }
}
