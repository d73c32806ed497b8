package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's IChatComponent: a chat line made of a text and its siblings. */

import java.util.List;

public interface IChatComponent extends Iterable<IChatComponent> {
    IChatComponent func_150257_a(IChatComponent sibling);

    IChatComponent func_150258_a(String text);

    List<IChatComponent> func_150253_a();

    String func_150261_e();

    String func_150260_c();

    String func_150254_d();

    IChatComponent func_150259_f();
}
