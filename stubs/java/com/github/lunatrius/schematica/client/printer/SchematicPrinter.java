package com.github.lunatrius.schematica.client.printer;

/** Stand-in for Schematica's printer: places the schematic's missing blocks from the hotbar within reach. */

import com.github.lunatrius.schematica.client.util.BlockList;
import com.github.lunatrius.schematica.client.world.SchematicWorld;
import com.github.lunatrius.schematica.config.Configuration;
import com.github.lunatrius.schematica.proxy.ClientProxy;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SchematicPrinter {
    public static final SchematicPrinter INSTANCE = new SchematicPrinter();

    private static final Logger LOG = LogManager.getLogger("Schematica");
    private static final double EYE_HEIGHT = 1.62;

    private boolean enabled = true;
    private boolean printing;
    /** Ticks left before the next placement. */
    private int cooldown;

    /** Whether printing is allowed at all (a server may turn it off). */
    public boolean isEnabled() {
        return this.enabled;
    }

    /** Turning it off also stops printing. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) this.printing = false;
    }

    public boolean isPrinting() {
        return this.printing;
    }

    /** Starts or stops printing; starting needs the printer enabled. */
    public void setPrinting(boolean printing) {
        this.printing = printing && this.enabled;
        this.cooldown = 0;
    }

    /** Forgets the timing, so a moved or changed schematic is printed from the next tick. */
    public void refresh() {
        this.cooldown = 0;
    }

    /** Prints once per client tick, at its end, while printing and the engine is active. */
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        print();
    }

    /**
     * One tick of printing: while printing and ClientProxy.active, with a schematic, a player and a
     * world, places missing blocks of the shown layers within reach, each from a hotbar slot the
     * configuration allows and that holds the block's item (one item used per block; the slot
     * becomes the selected one). A wrong block is first broken when "destroyBlocks" is on, else
     * left. One block per placement unless "placeInstantly"; "placeDelay" ticks between
     * placements. Returns how many blocks were placed or broken.
     */
    public int print() {
        Minecraft mc = Minecraft.func_71410_x();
        SchematicWorld schematic = ClientProxy.schematic;
        if (!this.printing || !this.enabled || !ClientProxy.active || schematic == null || mc == null) return 0;
        EntityPlayer player = mc.field_71439_g;
        World world = mc.field_71441_e;
        if (player == null || world == null || player.field_71071_by == null) return 0;
        if (this.cooldown > 0) {
            this.cooldown--;
            return 0;
        }

        Configuration.Printer config = Configuration.printer;
        int reach = config.placeDistance.getValue();
        int limit = config.placeInstantly.getValue() ? Integer.MAX_VALUE : 1;
        double ex = player.field_70165_t, ey = player.field_70163_u + EYE_HEIGHT, ez = player.field_70161_v;
        int ox = schematic.position.field_177962_a;
        int oy = schematic.position.field_177960_b;
        int oz = schematic.position.field_177961_c;

        int minX = Math.max(0, (int) Math.floor(ex) - reach - ox);
        int maxX = Math.min(schematic.getWidth() - 1, (int) Math.floor(ex) + reach - ox);
        int minY = Math.max(0, (int) Math.floor(ey) - reach - oy);
        int maxY = Math.min(schematic.func_72800_K() - 1, (int) Math.floor(ey) + reach - oy);
        int minZ = Math.max(0, (int) Math.floor(ez) - reach - oz);
        int maxZ = Math.min(schematic.getLength() - 1, (int) Math.floor(ez) + reach - oz);

        int done = 0;
        // Bottom layers first, so blocks have something to stand on.
        for (int y = minY; y <= maxY && done < limit; y++) {
            if (!schematic.isRenderingLayer(y)) continue;
            for (int z = minZ; z <= maxZ && done < limit; z++) {
                for (int x = minX; x <= maxX && done < limit; x++) {
                    double dx = ox + x + 0.5 - ex, dy = oy + y + 0.5 - ey, dz = oz + z + 0.5 - ez;
                    if (dx * dx + dy * dy + dz * dz > reach * reach) continue;
                    IBlockState want = schematic.getBlockState(x, y, z);
                    if (want == null) continue;
                    BlockPos pos = new BlockPos(ox + x, oy + y, oz + z);
                    IBlockState have = world.func_180495_p(pos);
                    if (BlockList.sameBlock(have, want)) continue;
                    if (BlockList.blockOf(have) != Blocks.field_150350_a) {
                        if (config.destroyBlocks.getValue()) {
                            world.func_175656_a(pos, Blocks.field_150350_a.func_176223_P());
                            done++;
                        }
                        continue;
                    }
                    if (config.placeAdjacent.getValue() && !hasNeighbour(world, pos)) continue;
                    int slot = findSlot(player.field_71071_by, want);
                    if (slot < 0) continue;
                    if (place(world, pos, want, player.field_71071_by, slot)) done++;
                }
            }
        }
        if (done > 0) {
            this.cooldown = config.placeDelay.getValue();
            if (Configuration.debug.debugMode.getValue()) LOG.info("Printer placed " + done + " block(s)");
        }
        return done;
    }

    /** Whether any of the six neighbours is not air. */
    private static boolean hasNeighbour(World world, BlockPos pos) {
        int x = pos.func_177958_n(), y = pos.func_177956_o(), z = pos.func_177952_p();
        int[][] offsets = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
        for (int[] o : offsets) {
            IBlockState state = world.func_180495_p(new BlockPos(x + o[0], y + o[1], z + o[2]));
            if (BlockList.blockOf(state) != Blocks.field_150350_a) return true;
        }
        return false;
    }

    /** The allowed hotbar slot holding the block's item, the selected slot first; -1 if none. */
    private static int findSlot(InventoryPlayer inventory, IBlockState want) {
        ItemStack[] main = inventory.field_70462_a;
        int current = inventory.field_70461_c;
        if (current >= 0 && current < 9 && current < main.length
                && Configuration.printer.swapSlots.isEnabled(current) && BlockList.places(main[current], want)) {
            return current;
        }
        for (int slot = 0; slot < 9 && slot < main.length; slot++) {
            if (Configuration.printer.swapSlots.isEnabled(slot) && BlockList.places(main[slot], want)) return slot;
        }
        return -1;
    }

    /** Sets the block, selects the slot and uses up one item from it. */
    private static boolean place(World world, BlockPos pos, IBlockState state, InventoryPlayer inventory, int slot) {
        world.func_175656_a(pos, state);
        inventory.field_70461_c = slot;
        ItemStack stack = inventory.field_70462_a[slot];
        stack.field_77994_a--;
        if (stack.field_77994_a <= 0) inventory.field_70462_a[slot] = null;
        return true;
    }
}
