package net.minecraftforge.fml.common.network;

/** Stand-in for FML 1.8.9's NetworkRegistry: makes and keeps the event-driven channels by name. */

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, FMLEventChannel> channels = new LinkedHashMap<String, FMLEventChannel>();

    /** A new channel; a second one with the same name replaces the first. */
    public synchronized FMLEventChannel newEventDrivenChannel(String name) {
        FMLEventChannel ch = new FMLEventChannel(name);
        channels.put(name, ch);
        return ch;
    }

    /** The channel with this name, or null. */
    public synchronized FMLEventChannel channel(String name) {
        return channels.get(name);
    }

    public synchronized List<FMLEventChannel> channels() {
        return new ArrayList<FMLEventChannel>(channels.values());
    }
}
