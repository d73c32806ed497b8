package net.minecraftforge.event.entity;

/** Stand-in for Forge 1.8.9's EntityEvent: an event about one entity. */

import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.eventhandler.Event;

public class EntityEvent extends Event {
    public final Entity entity;

    public EntityEvent(Entity entity) {
        this.entity = entity;
    }
}
