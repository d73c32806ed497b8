package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Minecraft 1.8.9's SoundHandler: no audio output; it keeps each sound it was asked to play. */
public class SoundHandler {
    /** Every sound played, in order (synchronised: sounds may come from any thread). */
    public final List<ISound> played = Collections.synchronizedList(new ArrayList<ISound>());

    /** playSound */
    public void func_147682_a(ISound sound) {
        if (sound != null) {
            played.add(sound);
        }
    }
}
