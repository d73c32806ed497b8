package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's RegistryNamespaced: objects by name and by numeric id. */

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class RegistryNamespaced<K, V> extends RegistrySimple<K, V> implements Iterable<V> {
    private final Map<Integer, V> byId = new LinkedHashMap<Integer, V>();
    private final Map<V, Integer> ids = new HashMap<V, Integer>();
    private final Map<V, K> names = new HashMap<V, K>();

    public void func_177775_a(int id, K key, V value) {
        byId.put(id, value);
        ids.put(value, id);
        names.put(value, key);
        func_82595_a(key, value);
    }

    public K func_177774_c(V value) {
        return names.get(value);
    }

    public boolean func_148741_d(K key) {
        return field_82596_a.containsKey(key);
    }

    public int func_148757_b(V value) {
        Integer id = ids.get(value);
        return id == null ? -1 : id.intValue();
    }

    public V func_148754_a(int id) {
        return byId.get(id);
    }

    /**
     * Runs in order of first registration, while the game's registry runs in ascending id order.
     */
    @Override
    public Iterator<V> iterator() {
        return byId.values().iterator();
    }
}
