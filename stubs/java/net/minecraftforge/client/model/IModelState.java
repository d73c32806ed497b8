package net.minecraftforge.client.model;

/** Stand-in for Forge 1.8.9's IModelState: the state a model is baked in (the stand-in bakes untransformed). */
public interface IModelState {
}
