package net.minecraftforge.client.event;

/** Stand-in for Forge 1.8.9's ModelBakeEvent: after models are baked; listeners may replace entries. */

import net.minecraft.client.resources.model.IBakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.util.IRegistry;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ModelBakeEvent extends Event {
    public final IRegistry<ModelResourceLocation, IBakedModel> modelRegistry;

    public ModelBakeEvent(IRegistry<ModelResourceLocation, IBakedModel> modelRegistry) {
        this.modelRegistry = modelRegistry;
    }
}
