package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumParticleTypes;

/** Stand-in for Minecraft 1.8.9's EffectRenderer: keeps each particle burst it was asked for. */
public class EffectRenderer {
    /** One burst: the entity it was emitted at and the particle type. */
    public static final class Burst {
        public final Entity entity;
        public final EnumParticleTypes type;

        Burst(Entity entity, EnumParticleTypes type) {
            this.entity = entity;
            this.type = type;
        }
    }

    public final List<Burst> emitted = new ArrayList<Burst>();

    /** emitParticleAtEntity */
    public void func_178926_a(Entity entity, EnumParticleTypes type) {
        emitted.add(new Burst(entity, type));
    }
}
