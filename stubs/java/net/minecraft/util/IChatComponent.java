package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's IChatComponent: a chat line made of a text and its siblings. */

public interface IChatComponent extends Iterable<IChatComponent> {
    IChatComponent func_150257_a(IChatComponent sibling);

    String func_150260_c();

    String func_150254_d();

    IChatComponent func_150259_f();
}
