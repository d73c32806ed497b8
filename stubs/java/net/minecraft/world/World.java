package net.minecraft.world;

/** Stand-in for Minecraft 1.8.9's World: entities, a block map by chunk (unset is air), time, weather. */

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.BlockPos;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.border.WorldBorder;
import net.minecraft.world.chunk.Chunk;

public class World implements IBlockAccess {
    public final List<Entity> field_72996_f = new ArrayList<Entity>();
    public final List<EntityPlayer> field_73010_i = new ArrayList<EntityPlayer>();
    public final boolean field_72995_K;
    public final WorldProvider field_73011_w;
    protected Scoreboard field_96442_D = new Scoreboard();
    protected float field_73003_n;
    protected float field_73004_o;
    protected float field_73018_p;
    protected float field_73017_q;
    private final Map<Long, Chunk> chunks = new HashMap<Long, Chunk>();
    private final WorldBorder worldBorder = new WorldBorder();
    private long worldTime;
    private long totalWorldTime;

    public World(WorldProvider provider, boolean client) {
        this.field_73011_w = provider;
        this.field_72995_K = client;
    }

    protected World() {
        this(new WorldProvider(0), true);
    }

    // ---- blocks

    public Chunk func_72964_e(int chunkX, int chunkZ) {
        // Chunks are made empty on first request and kept, so every chunk exists here, whereas the
        // game gets its chunks from a chunk provider that loads or generates them.
        Long key = Long.valueOf((long) chunkX << 32 | (chunkZ & 0xFFFFFFFFL));
        Chunk c = chunks.get(key);
        if (c == null) {
            c = new Chunk(this, chunkX, chunkZ);
            chunks.put(key, c);
        }
        return c;
    }

    public Chunk func_175726_f(BlockPos pos) {
        return func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
    }

    public boolean func_175667_e(BlockPos pos) {
        // Only the height is checked, so any x and z counts as loaded; the game also needs the
        // chunk to be loaded and the position to lie within its horizontal world limits.
        return pos.func_177956_o() >= 0 && pos.func_177956_o() < 256;
    }

    @Override
    public IBlockState func_180495_p(BlockPos pos) {
        if (!func_175667_e(pos)) {
            return Blocks.field_150350_a.func_176223_P();
        }
        return func_175726_f(pos).func_177435_g(pos);
    }

    public boolean func_175656_a(BlockPos pos, IBlockState state) {
        return func_180501_a(pos, state, 3);
    }

    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        // The flags argument is ignored here; in the game it selects which neighbour and client
        // updates the change triggers.
        if (!func_175667_e(pos)) {
            return false;
        }
        return func_175726_f(pos).func_177436_a(pos, state) != null;
    }

    public boolean func_175698_g(BlockPos pos) {
        return func_175656_a(pos, Blocks.field_150350_a.func_176223_P());
    }

    public int func_72800_K() {
        return 256;
    }

    /** The first block (not air, not liquid) the segment from a to b passes through, or null. */
    public MovingObjectPosition func_72933_a(Vec3 from, Vec3 to) {
        double dx = to.field_72450_a - from.field_72450_a;
        double dy = to.field_72448_b - from.field_72448_b;
        double dz = to.field_72449_c - from.field_72449_c;
        int x = MathHelper.func_76128_c(from.field_72450_a);
        int y = MathHelper.func_76128_c(from.field_72448_b);
        int z = MathHelper.func_76128_c(from.field_72449_c);
        int ex = MathHelper.func_76128_c(to.field_72450_a);
        int ey = MathHelper.func_76128_c(to.field_72448_b);
        int ez = MathHelper.func_76128_c(to.field_72449_c);
        int steps = Math.abs(ex - x) + Math.abs(ey - y) + Math.abs(ez - z) + 1;
        int sx = dx > 0 ? 1 : -1;
        int sy = dy > 0 ? 1 : -1;
        int sz = dz > 0 ? 1 : -1;
        double tdx = dx == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dx);
        double tdy = dy == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dy);
        double tdz = dz == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dz);
        double tx = dx == 0 ? Double.MAX_VALUE : ((sx > 0 ? x + 1 - from.field_72450_a : from.field_72450_a - x) * tdx);
        double ty = dy == 0 ? Double.MAX_VALUE : ((sy > 0 ? y + 1 - from.field_72448_b : from.field_72448_b - y) * tdy);
        double tz = dz == 0 ? Double.MAX_VALUE : ((sz > 0 ? z + 1 - from.field_72449_c : from.field_72449_c - z) * tdz);
        for (int i = 0; i <= steps + 1; i++) {
            BlockPos pos = new BlockPos(x, y, z);
            Block block = func_180495_p(pos).func_177230_c();
            Material m = block.func_149688_o();
            if (m != Material.field_151579_a && !m.func_76224_d()) {
                MovingObjectPosition hit = block.func_180646_a(this, pos).func_72327_a(from, to);
                if (hit == null && block.func_180646_a(this, pos).func_72318_a(from)) {
                    hit = new MovingObjectPosition(from, net.minecraft.util.EnumFacing.UP);
                }
                if (hit != null) {
                    return new MovingObjectPosition(hit.field_72307_f, hit.field_178784_b, pos);
                }
            }
            if (tx <= ty && tx <= tz) {
                if (tx > 1.0D) {
                    break;
                }
                x += sx;
                tx += tdx;
            } else if (ty <= tz) {
                if (ty > 1.0D) {
                    break;
                }
                y += sy;
                ty += tdy;
            } else {
                if (tz > 1.0D) {
                    break;
                }
                z += sz;
                tz += tdz;
            }
        }
        return null;
    }

    // ---- entities

    public boolean func_72838_d(Entity entity) {
        // Always returns true and adds an entity at most once; the game's spawn returns false when
        // the entity's chunk is not loaded.
        entity.field_70170_p = this;
        if (!field_72996_f.contains(entity)) {
            field_72996_f.add(entity);
        }
        if (entity instanceof EntityPlayer && !field_73010_i.contains(entity)) {
            field_73010_i.add((EntityPlayer) entity);
        }
        return true;
    }

    public void func_72900_e(Entity entity) {
        entity.func_70106_y();
        // The entity leaves the entity list at once, while the game only marks it dead here and
        // drops it from that list during the next entity update.
        field_72996_f.remove(entity);
        field_73010_i.remove(entity);
    }

    /** One tick of every entity (positions carried to prev/lastTick, timers counted); the dead leave. */
    public void func_72939_s() {
        for (Entity e : new ArrayList<Entity>(field_72996_f)) {
            e.field_70142_S = e.field_70165_t;
            e.field_70137_T = e.field_70163_u;
            e.field_70136_U = e.field_70161_v;
            e.field_70126_B = e.field_70177_z;
            e.field_70127_C = e.field_70125_A;
            if (!e.field_70128_L) {
                e.func_70071_h_();
            }
            if (e.field_70128_L && !(e instanceof EntityPlayer)) {
                field_72996_f.remove(e);
            }
        }
    }

    // ---- time, weather, scoreboard, border

    /** One world tick: the clocks advance (entities are updated by func_72939_s). */
    public void func_72835_b() {
        totalWorldTime++;
        worldTime++;
    }

    public long func_72820_D() {
        return worldTime;
    }

    public void func_72877_b(long time) {
        this.worldTime = time;
    }

    public long func_82737_E() {
        return totalWorldTime;
    }

    public float func_72867_j(float partialTicks) {
        return field_73003_n + (field_73004_o - field_73003_n) * partialTicks;
    }

    public void func_72894_k(float strength) {
        this.field_73003_n = strength;
        this.field_73004_o = strength;
    }

    public void func_147442_i(float strength) {
        this.field_73018_p = strength;
        this.field_73017_q = strength;
    }

    public Scoreboard func_96441_U() {
        return field_96442_D;
    }

    public WorldBorder func_175723_af() {
        return worldBorder;
    }
}
