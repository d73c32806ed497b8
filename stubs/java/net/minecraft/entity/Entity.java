package net.minecraft.entity;

/** Stand-in for Minecraft 1.8.9's Entity: position (now, previous, last tick), motion, rotation, size, flags. */

import java.util.UUID;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class Entity {
    private static int nextEntityID;

    private int entityId;
    private UUID entityUniqueID = UUID.randomUUID();
    private String customName = "";
    private boolean invisible;
    private boolean sneaking;
    private boolean sprinting;
    private boolean burning;

    public World field_70170_p;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public double field_70169_q;
    public double field_70167_r;
    public double field_70166_s;
    public double field_70142_S;
    public double field_70137_T;
    public double field_70136_U;
    public float field_70177_z;
    public float field_70125_A;
    public float field_70126_B;
    public float field_70127_C;
    public boolean field_70123_F;
    public boolean field_70128_L;
    public float field_70130_N = 0.6F;
    public float field_70131_O = 1.8F;
    public int field_70173_aa;
    public int field_71093_bK;
    public int field_70176_ah;
    public int field_70162_ai;
    public int field_70164_aj;
    public double field_70155_l = 1.0D;

    public Entity(World world) {
        this.entityId = nextEntityID++;
        this.field_70170_p = world;
        if (world != null) {
            this.field_71093_bK = world.field_73011_w.func_177502_q();
        }
    }

    public int func_145782_y() {
        return entityId;
    }

    public UUID func_110124_au() {
        return entityUniqueID;
    }

    /** The custom name if one is set, else the kind of entity ("Item", "PrimedTnt"...). */
    public String func_70005_c_() {
        // With no custom name this returns the class name less "Entity", and nothing here sets a
        // custom name; Minecraft translates entity.<id>.name instead.
        return customName.isEmpty() ? getClass().getSimpleName().replace("Entity", "") : customName;
    }

    // ---- position

    public void func_70107_b(double x, double y, double z) {
        this.field_70165_t = x;
        this.field_70163_u = y;
        this.field_70161_v = z;
        // Chunk coordinates follow the position here; in Minecraft the world sets them when it
        // files the entity into a chunk.
        this.field_70176_ah = MathHelper.func_76128_c(x) >> 4;
        this.field_70162_ai = MathHelper.func_76128_c(y) >> 4;
        this.field_70164_aj = MathHelper.func_76128_c(z) >> 4;
    }

    public void func_70101_b(float yaw, float pitch) {
        this.field_70177_z = yaw % 360.0F;
        this.field_70125_A = pitch % 360.0F;
    }

    /** Moves there with no interpolation: previous and last-tick positions and rotation are set too. */
    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        this.field_70169_q = this.field_70142_S = x;
        this.field_70167_r = this.field_70137_T = y;
        this.field_70166_s = this.field_70136_U = z;
        this.field_70126_B = this.field_70177_z = yaw;
        this.field_70127_C = this.field_70125_A = pitch;
        func_70107_b(x, y, z);
    }

    public void func_70080_a(double x, double y, double z, float yaw, float pitch) {
        this.field_70169_q = x;
        this.field_70167_r = y;
        this.field_70166_s = z;
        this.field_70126_B = yaw;
        this.field_70127_C = pitch;
        func_70107_b(x, y, z);
        func_70101_b(yaw, pitch);
    }

    public void func_70105_a(float width, float height) {
        this.field_70130_N = width;
        this.field_70131_O = height;
    }

    /** The box around the current position, from width and height. */
    public AxisAlignedBB func_174813_aQ() {
        double hw = field_70130_N / 2.0D;
        return new AxisAlignedBB(field_70165_t - hw, field_70163_u, field_70161_v - hw,
                field_70165_t + hw, field_70163_u + field_70131_O, field_70161_v + hw);
    }

    public float func_70047_e() {
        return field_70131_O * 0.85F;
    }

    public BlockPos func_180425_c() {
        return new BlockPos(field_70165_t, field_70163_u + 0.5D, field_70161_v);
    }

    public Vec3 func_174824_e(float partialTicks) {
        if (partialTicks == 1.0F) {
            return new Vec3(field_70165_t, field_70163_u + func_70047_e(), field_70161_v);
        }
        double x = field_70169_q + (field_70165_t - field_70169_q) * partialTicks;
        double y = field_70167_r + (field_70163_u - field_70167_r) * partialTicks + func_70047_e();
        double z = field_70166_s + (field_70161_v - field_70166_s) * partialTicks;
        return new Vec3(x, y, z);
    }

    /** The unit vector the entity looks along. */
    public Vec3 func_70676_i(float partialTicks) {
        float pitch = field_70127_C + (field_70125_A - field_70127_C) * partialTicks;
        float yaw = field_70126_B + (field_70177_z - field_70126_B) * partialTicks;
        float cy = MathHelper.func_76134_b(-yaw * 0.017453292F - (float) Math.PI);
        float sy = MathHelper.func_76126_a(-yaw * 0.017453292F - (float) Math.PI);
        float cp = -MathHelper.func_76134_b(-pitch * 0.017453292F);
        float sp = MathHelper.func_76126_a(-pitch * 0.017453292F);
        return new Vec3(sy * cp, sp, cy * cp);
    }

    public float func_70032_d(Entity other) {
        return (float) Math.sqrt(func_70068_e(other));
    }

    public double func_70068_e(Entity other) {
        double dx = field_70165_t - other.field_70165_t;
        double dy = field_70163_u - other.field_70163_u;
        double dz = field_70161_v - other.field_70161_v;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x;
        double dy = field_70163_u - y;
        double dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- flags

    public boolean func_82150_aj() {
        // Nothing here sets invisibility, so this is always false; Minecraft reads a synced flag.
        return invisible;
    }

    public boolean func_70093_af() {
        return sneaking;
    }

    public void func_70095_a(boolean value) {
        this.sneaking = value;
    }

    public boolean func_70051_ag() {
        return sprinting;
    }

    public void func_70031_b(boolean value) {
        this.sprinting = value;
    }

    public boolean func_70027_ad() {
        // Burning is a plain flag set by setBurning; Minecraft derives it from fire ticks and a
        // synced flag.
        return burning;
    }

    public void setBurning(boolean value) {
        this.burning = value;
    }

    public void func_70106_y() {
        this.field_70128_L = true;
    }

    /** One tick: the current position and rotation become the previous ones, the chunk coordinates follow
     *  the position, and the age goes up. */
    public void func_70071_h_() {
        // Only position bookkeeping and age happen here: no motion, fire, water or void handling
        // as in Minecraft's onEntityUpdate.
        field_70169_q = field_70165_t;
        field_70167_r = field_70163_u;
        field_70166_s = field_70161_v;
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
        field_70176_ah = MathHelper.func_76128_c(field_70165_t) >> 4;
        field_70162_ai = MathHelper.func_76128_c(field_70163_u) >> 4;
        field_70164_aj = MathHelper.func_76128_c(field_70161_v) >> 4;
        field_70173_aa++;
    }

    @Override
    public String toString() {
        // The world part is always the text world here; Minecraft prints the world's name.
        return String.format("%s['%s'/%d, l='%s', x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(),
                func_70005_c_(), entityId, field_70170_p == null ? "~NULL~" : "world", field_70165_t,
                field_70163_u, field_70161_v);
    }
}
