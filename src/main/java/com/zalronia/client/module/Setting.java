/*
 * Each setting keeps its current value and its construction value; reset() restores the
 * construction value. Each subclass saves its value as one JSON primitive, and its load leaves the
 * value unchanged when the element is null or of the wrong kind. Number routes both set() and
 * load() through clamping and snapping. Choice saves the chosen word rather than its index, and
 * Color cycles a fixed palette.
 */
package com.zalronia.client.module;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * One tweakable value on a {@link Module}.
 *
 * Every setting has an {@code id} and can be saved to and loaded from JSON.
 */
public abstract class Setting<T> {

    public final String id;
    public final String name;
    protected T value;
    /**
     * Captured once from the constructor argument and never changed.
     */
    private final T fallback;

    protected Setting(String id, String name, T value) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.fallback = value;
    }

    public T get() {
        return value;
    }

    /**
     * Stores the value as given; only Number overrides this to clamp it, so a Choice index set
     * here can be out of range.
     */
    public void set(T v) {
        value = v;
    }

    public void reset() {
        value = fallback;
    }

    /** Serialise to a JSON config. */
    public abstract JsonElement save();

    /** Restore from a JSON config. Silently ignores anything it cannot parse. */
    public abstract void load(JsonElement e);

    // =================================================================
    // ---- widgets -------------------------------------------------------
    // =================================================================

    /** On/off switch. */
    public static final class Bool extends Setting<Boolean> {
        public Bool(String id, String name, boolean value) {
            super(id, name, value);
        }

        public boolean on() {
            return value;
        }

        public void toggle() {
            value = !value;
        }

        @Override
        public JsonElement save() {
            return new JsonPrimitive(value);
        }

        @Override
        public void load(JsonElement e) {
            // Gson parses a string primitive with Boolean.parseBoolean, so "TRUE" loads as true
            // and any other text as false.
            if (e != null && e.isJsonPrimitive()) value = e.getAsBoolean();
        }
    }

    /** A number clamped to a range. */
    public static final class Number extends Setting<Float> {
        public final float min;
        public final float max;
        /** Snap increment. 0 means no snapping. */
        public final float step;

        public Number(String id, String name, float value, float min, float max, float step) {
            super(id, name, value);
            this.min = min;
            this.max = max;
            this.step = step;
        }

        public float f() {
            return value;
        }

        public int i() {
            // Rounds half up, so 2.5 gives 3.
            return Math.round(value);
        }

        @Override
        public void set(Float v) {
            float clamped = Math.max(min, Math.min(max, v));
            // Example: min 0, max 10, step 0.5. Input 12.3 clamps to 10, then 10/0.5=20 rounds to
            // 20 and gives 10. Input 3.3 gives 6.6, which rounds to 7, for 3.5.
            value = step > 0 ? Math.round(clamped / step) * step : clamped;
        }

        @Override
        public JsonElement save() {
            return new JsonPrimitive(value);
        }

        @Override
        public void load(JsonElement e) {
            // Loading goes through set(), so a number from the file is clamped and snapped like
            // one typed in.
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) set(e.getAsFloat());
        }
    }

    /** A colour. Stored as ARGB. */
    public static final class Color extends Setting<Integer> {
        /** The colours next() cycles through. */
        public static final int[] PALETTE = {
                0xFFFFFFFF, 0xFFAAAAAA, 0xFF55FFFF, 0xFF55FF55, 0xFFFFFF55, 0xFFFFAA00,
                0xFFFF5555, 0xFFFF55FF, 0xFFAA00AA, 0xFF5555FF, 0xFF00AAAA
        };

        public Color(String id, String name, int argb) {
            super(id, name, argb);
        }

        public int argb() {
            return value;
        }

        /** Step to the next palette colour. */
        public void next() {
            int i = 0;
            // Linear search; if the value is not in the palette, i ends at 11, and (11+1)%11 picks
            // entry 1. The last entry wraps to entry 0.
            for (; i < PALETTE.length; i++) if (PALETTE[i] == value) break;
            value = PALETTE[(i + 1) % PALETTE.length];
        }

        @Override
        public JsonElement save() {
            return new JsonPrimitive(value);
        }

        @Override
        public void load(JsonElement e) {
            // Opaque ARGB colours are negative ints (0xFFFFFFFF is -1); save() writes the same
            // signed int, so the value round-trips.
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) value = e.getAsInt();
        }
    }

    /** Pick one word from a fixed list. */
    public static final class Choice extends Setting<Integer> {
        public final String[] options;

        public Choice(String id, String name, int index, String... options) {
            super(id, name, index);
            this.options = options;
        }

        public String selected() {
            // Clamps the stored index when reading, so with three options index 5 reads as
            // options[2] and -1 as options[0].
            return options[Math.max(0, Math.min(options.length - 1, value))];
        }

        /** Case-insensitive, so modules can write {@code is("BOTH")}. */
        public boolean is(String option) {
            return selected().equalsIgnoreCase(option);
        }

        public void next() {
            // Wraps to 0 after the last option: with three options, 2 goes to 0.
            value = (value + 1) % options.length;
        }

        @Override
        public JsonElement save() {
            // Saving the word lets a saved choice still match after options are reordered; load()
            // leaves the value alone when no option matches.
            return new JsonPrimitive(selected());
        }

        @Override
        public void load(JsonElement e) {
            if (e == null || !e.isJsonPrimitive()) return;
            String s = e.getAsString();
            for (int i = 0; i < options.length; i++) {
                // There is no break, so when several options match ignoring case, the last one
                // wins.
                if (options[i].equalsIgnoreCase(s)) value = i;
            }
        }
    }

    /** A line of free text. */
    public static final class Text extends Setting<String> {
        /** Maximum text length. */
        public final int maxLength;

        public Text(String id, String name, String value, int maxLength) {
            super(id, name, value);
            this.maxLength = maxLength;
        }

        public String text() {
            // A null value reads as an empty string here and in save().
            return value == null ? "" : value;
        }

        @Override
        public JsonElement save() {
            return new JsonPrimitive(text());
        }

        @Override
        public void load(JsonElement e) {
            // Gson returns the text form of a number or boolean primitive, so those load as
            // strings too.
            if (e != null && e.isJsonPrimitive()) value = e.getAsString();
        }
    }

    /** A key bind. */
    public static final class Key extends Setting<Integer> {
        public Key(String id, String name, int key) {
            super(id, name, key);
        }

        public int code() {
            return value;
        }

        @Override
        public JsonElement save() {
            return new JsonPrimitive(value);
        }

        @Override
        public void load(JsonElement e) {
            // Non-numeric primitives are ignored, leaving the current bind.
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) value = e.getAsInt();
        }
    }
}
