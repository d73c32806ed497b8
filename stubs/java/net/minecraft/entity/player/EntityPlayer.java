package net.minecraft.entity.player;

/** Stand-in for Minecraft 1.8.9's EntityPlayer: name, inventory, capabilities, food and the item in use. */

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.FoodStats;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase {
    private final String playerName;

    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    protected FoodStats field_71100_bB = new FoodStats();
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

    // ---- item in use (eating, drinking, drawing a bow, blocking)

    public ItemStack func_71011_bu() {
        return itemInUse;
    }

    public boolean func_71039_bw() {
        return itemInUse != null;
    }

    public void func_71008_a(ItemStack stack, int duration) {
        this.itemInUse = stack;
        this.itemInUseCount = duration;
    }

    public void func_71041_bz() {
        this.itemInUse = null;
        this.itemInUseCount = 0;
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
