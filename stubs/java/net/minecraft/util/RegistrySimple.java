package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's RegistrySimple: an IRegistry over a map. */

import java.util.HashMap;
import java.util.Map;

public class RegistrySimple<K, V> implements IRegistry<K, V> {
    protected final Map<K, V> field_82596_a = new HashMap<K, V>();

    @Override
    public V func_82594_a(K key) {
        return field_82596_a.get(key);
    }

    @Override
    public void func_82595_a(K key, V value) {
        field_82596_a.put(key, value);
    }
}
