package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's IRegistry: a key to object map (get, put). */

public interface IRegistry<K, V> {
    /** getObject */
    V func_82594_a(K key);

    /** putObject */
    void func_82595_a(K key, V value);
}
