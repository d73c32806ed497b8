/*
 * Each mouse button gets a queue of press times; record appends to it, and cps first drops presses
 * a second or older, then counts what is left.
 */
package com.zalronia.client.module;

import java.util.ArrayDeque;
import java.util.Deque;

/** Counts mouse presses; CPS is the presses of the last second. */
public final class Clicks {

    private static final Deque<Long> LEFT = new ArrayDeque<Long>();
    private static final Deque<Long> RIGHT = new ArrayDeque<Long>();

    private Clicks() {
    }

    static synchronized void record(int button) {
        // Any button other than 0 or 1 is ignored.
        if (button == 0) LEFT.addLast(System.currentTimeMillis());
        else if (button == 1) RIGHT.addLast(System.currentTimeMillis());
    }

    public static synchronized int cps(boolean left) {
        Deque<Long> presses = left ? LEFT : RIGHT;
        long cutoff = System.currentTimeMillis() - 1000L;
        while (!presses.isEmpty() && presses.peekFirst() <= cutoff) presses.removeFirst();
        return presses.size();
    }
}
