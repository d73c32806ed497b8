package net.minecraft.entity.player;

/** Stand-in for Minecraft 1.8.9's EntityPlayer: name, inventory, capabilities, food and the item in use. */

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.Team;
import net.minecraft.util.FoodStats;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase {
    private final String playerName;

    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    protected FoodStats field_71100_bB = new FoodStats();
    public int field_71068_ca;
    public float field_71106_cc;
    private ItemStack itemInUse;
    private int itemInUseCount;

    public EntityPlayer(World world, String name) {
        super(world);
        this.playerName = name;
    }

    @Override
    public String func_70005_c_() {
        return playerName;
    }

    @Override
    public float func_70047_e() {
        return func_70093_af() ? 1.54F : 1.62F;
    }

    public FoodStats func_71024_bL() {
        return field_71100_bB;
    }

    @Override
    public ItemStack func_70694_bm() {
        return field_71071_by.func_70448_g();
    }

    @Override
    public ItemStack func_71124_b(int slot) {
        return slot == 0 ? field_71071_by.func_70448_g() : field_71071_by.field_70460_b[slot - 1];
    }

    @Override
    public ItemStack func_82169_q(int armorSlot) {
        return field_71071_by.func_70440_f(armorSlot);
    }

    @Override
    public void func_70062_b(int slot, ItemStack stack) {
        if (slot == 0) {
            field_71071_by.field_70462_a[field_71071_by.field_70461_c] = stack;
        } else {
            field_71071_by.field_70460_b[slot - 1] = stack;
        }
    }

    @Override
    public ItemStack[] func_70035_c() {
        return field_71071_by.field_70460_b;
    }

    // ---- item in use (eating, drinking, drawing a bow, blocking)

    public ItemStack func_71011_bu() {
        return itemInUse;
    }

    public int func_71052_bv() {
        return itemInUseCount;
    }

    public boolean func_71039_bw() {
        return itemInUse != null;
    }

    public int func_71057_bx() {
        return func_71039_bw() ? itemInUse.func_77973_b().func_77626_a(itemInUse) - itemInUseCount : 0;
    }

    public void func_71008_a(ItemStack stack, int duration) {
        this.itemInUse = stack;
        this.itemInUseCount = duration;
    }

    public void func_71041_bz() {
        this.itemInUse = null;
        this.itemInUseCount = 0;
    }

    public Team func_96124_cp() {
        return field_70170_p == null ? null : field_70170_p.func_96441_U().func_96509_i(playerName);
    }

    /** A chat line for this player; only the local player shows it (in its chat). */
    public void func_145747_a(IChatComponent message) {
    }

    public boolean func_175149_v() {
        return false;
    }

    /** One tick: the item in use counts down (and stops when the item leaves the hand). */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (itemInUse != null) {
            if (itemInUse != func_70694_bm() || --itemInUseCount <= 0) {
                func_71041_bz();
            }
        }
    }
}
