/*
 * Holds the client's settings as typed entries, each created through register so that one list
 * holds them in declaration order, and stores them as one pretty-printed JSON object in the
 * loader's config directory. init reads that file into the entries and then writes every entry
 * back. Other code reads live values with get. set clamps numeric values but changes nothing on
 * disk until save is called. Each entry type accepts only its own JSON kind when reading and
 * otherwise keeps its current value.
 */
package com.pelsario;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

public final class Config {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once, when the class is loaded, from the loader's config directory.
     */
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("pelsario-client.json");
    /**
     * Must stay declared above the register calls: static fields initialize top to bottom, so
     * declaring it below them would leave register adding to a null list. Its order is also the
     * order in which keys are written to the file.
     */
    private static final List<Entry<?>> ENTRIES = new ArrayList<>();

    public static final BooleanValue ENABLED = register(new BooleanValue("enabled", true));
    public static final BooleanValue SHOW_SPEED = register(new BooleanValue("show_speed", true));
    public static final BooleanValue HUD_CUSTOM_POSITION = register(new BooleanValue("hud_custom_position", false));
    /**
     * Bounds are inclusive, so a stored hud_x of -5 reads as 0 and 20000 reads as 10000.
     */
    public static final IntValue HUD_X = register(new IntValue("hud_x", 10, 0, 10000));
    public static final IntValue HUD_Y = register(new IntValue("hud_y", 10, 0, 10000));
    public static final EnumValue<HudStyle> HUD_STYLE = register(new EnumValue<>("hud_style", HudStyle.CLASSIC, HudStyle.class));
    public static final EnumValue<MovementMode> MOVEMENT_MODE = register(new EnumValue<>("movement_mode", MovementMode.ASSISTED, MovementMode.class));

    /**
     * The lower bound of 0.05 means a stored max_speed of 0 loads as 0.05.
     */
    public static final DoubleValue MAX_SPEED = register(new DoubleValue("max_speed", 4.5D, 0.05D, 10.0D));
    public static final DoubleValue CUSTOM_MAX_SPEED = register(new DoubleValue("custom_max_speed", 4.5D, 0.05D, 10.0D));
    public static final DoubleValue ACCEL = register(new DoubleValue("accel", 0.14D, 0.0D, 10.0D));
    public static final DoubleValue CUSTOM_ACCEL = register(new DoubleValue("custom_accel", 0.14D, 0.0D, 10.0D));
    public static final DoubleValue AIR_ACCELERATE = register(new DoubleValue("air_accelerate", 0.32D, 0.0D, 10.0D));
    public static final DoubleValue CUSTOM_AIR_ACCELERATE = register(new DoubleValue("custom_air_accelerate", 0.32D, 0.0D, 10.0D));
    public static final DoubleValue AIR_SPEED_CAP = register(new DoubleValue("air_speed_cap", 0.16D, 0.0D, 5.0D));
    public static final DoubleValue CUSTOM_AIR_SPEED_CAP = register(new DoubleValue("custom_air_speed_cap", 0.16D, 0.0D, 5.0D));
    public static final DoubleValue FRICTION = register(new DoubleValue("friction", 0.5D, 0.0D, 50.0D));
    public static final DoubleValue CUSTOM_FRICTION = register(new DoubleValue("custom_friction", 0.5D, 0.0D, 50.0D));
    public static final DoubleValue STOP_SPEED = register(new DoubleValue("stop_speed", 0.0D, 0.0D, 5.0D));
    public static final DoubleValue SURFACE_FRICTION = register(new DoubleValue("surface_friction", 1.0D, 0.0D, 5.0D));
    public static final DoubleValue GRAVITY = register(new DoubleValue("gravity", 0.08D, 0.0D, 64.0D));
    public static final DoubleValue CUSTOM_GRAVITY = register(new DoubleValue("custom_gravity", 0.08D, 0.0D, 64.0D));
    public static final DoubleValue JUMP_IMPULSE = register(new DoubleValue("jump_impulse", 0.42D, 0.0D, 5.0D));
    public static final DoubleValue CUSTOM_JUMP_IMPULSE = register(new DoubleValue("custom_jump_impulse", 0.42D, 0.0D, 5.0D));
    public static final StringListValue COMPAT_ITEM_KEYWORDS = register(new StringListValue("compat_item_keywords", Arrays.asList(
            "glider",
            "hangglider",
            "paraglider",
            "parachute",
            "jetpack",
            "thruster",
            "grapple",
            "hook",
            "broom",
            "carpet",
            "wings",
            "umbrella"
    )));

    private Config() {
    }

    /**
     * Load first and then save, so the file is rewritten with every registered key. Missing keys
     * are filled from current values, clamped numbers are written back in range, and keys no entry
     * knows are dropped. A file that can't be read is left as it is.
     */
    public static void init() {
        // A missing file also makes load return true, so the first run creates the file with every
        // default.
        if (load()) {
            save();
        }
    }

    /**
     * Builds a fresh object from every entry's current value, so keys that no entry knows never
     * survive a save. Input and output failures are swallowed, and the method returns normally
     * either way.
     */
    public static void save() {
        JsonObject root = new JsonObject();
        for (Entry<?> entry : ENTRIES) {
            entry.write(root);
        }

        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            // With no open options this creates the file or truncates an existing one before
            // writing.
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * With no file, or an empty file that parses to null, every entry keeps its default. Malformed
     * JSON or a non-object root also ends here silently and returns false. A failure partway through
     * the loop leaves earlier entries loaded and later ones unchanged.
     */
    private static boolean load() {
        if (!Files.exists(CONFIG_PATH)) {
            return true;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null) {
                return true;
            }

            // Each entry looks up only its own key, so extra keys in the file are ignored here.
            for (Entry<?> entry : ENTRIES) {
                entry.read(root);
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * The generic return type keeps the concrete subclass, so each field gets a BooleanValue,
     * IntValue and so on without a cast.
     */
    private static <T extends Entry<?>> T register(T entry) {
        ENTRIES.add(entry);
        return entry;
    }

    public enum MovementMode {
        SOURCE,
        ASSISTED,
        AUTO_STRAFE,
        CUSTOM
    }

    public enum HudStyle {
        CLASSIC,
        MINIMAL,
        PILL,
        ARCADE,
        GHOST,
        SPLIT,
        CS,
        KZ,
        MINIMAL_CENTER,
        NEON,
        STACKED
    }

    /**
     * Holds one key, its default and its current value. The value starts at the default and is
     * later replaced by read or set, and each subclass decides the JSON shape.
     */
    private abstract static class Entry<T> {
        protected final String key;
        protected final T defaultValue;
        protected T value;

        protected Entry(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        /**
         * Numeric subclasses clamp here. For IntValue and DoubleValue a null argument throws
         * NullPointerException when it is unboxed.
         */
        public void set(T value) {
            this.value = sanitize(value);
        }

        /**
         * Writes the whole file with all entries, not just this one.
         */
        public void save() {
            Config.save();
        }

        /**
         * Identity by default, so boolean, list and enum values are stored exactly as given.
         */
        protected T sanitize(T value) {
            return value;
        }

        protected abstract void read(JsonObject root);

        protected abstract void write(JsonObject root);
    }

    public static final class BooleanValue extends Entry<Boolean> {
        private BooleanValue(String key, boolean defaultValue) {
            super(key, defaultValue);
        }

        @Override
        protected void read(JsonObject root) {
            JsonElement element = root.get(key);
            // Only a real JSON boolean is accepted; a string such as "true" or a number 1 leaves
            // the value unchanged.
            if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isBoolean()) {
                value = element.getAsBoolean();
            }
        }

        @Override
        protected void write(JsonObject root) {
            root.addProperty(key, value);
        }
    }

    public static final class IntValue extends Entry<Integer> {
        private final int min;
        private final int max;

        private IntValue(String key, int defaultValue, int min, int max) {
            super(key, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        protected Integer sanitize(Integer value) {
            // Example with bounds 0 and 10000: for 12000, Math.min gives 10000 and Math.max keeps
            // 10000; for -3, Math.min keeps -3 and Math.max gives 0.
            return Math.max(min, Math.min(max, value));
        }

        @Override
        protected void read(JsonObject root) {
            JsonElement element = root.get(key);
            // A quoted number such as "5" fails isNumber and leaves the value unchanged.
            if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
                value = sanitize(element.getAsInt());
            }
        }

        @Override
        protected void write(JsonObject root) {
            root.addProperty(key, value);
        }
    }

    public static final class DoubleValue extends Entry<Double> {
        private final double min;
        private final double max;

        private DoubleValue(String key, double defaultValue, double min, double max) {
            super(key, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        protected Double sanitize(Double value) {
            // Example for gravity with bounds 0 and 64: a stored 100 gives Math.min(64, 100) = 64,
            // so 64 is kept and then written back.
            return Math.max(min, Math.min(max, value));
        }

        @Override
        protected void read(JsonObject root) {
            JsonElement element = root.get(key);
            if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
                value = sanitize(element.getAsDouble());
            }
        }

        @Override
        protected void write(JsonObject root) {
            root.addProperty(key, value);
        }
    }

    public static final class StringListValue extends Entry<List<String>> {
        private StringListValue(String key, List<String> defaultValue) {
            // The copy gives a resizable list. defaultValue and value start as the same list
            // object.
            super(key, new ArrayList<>(defaultValue));
        }

        @Override
        protected void read(JsonObject root) {
            JsonElement element = root.get(key);
            // A non-array value leaves the list unchanged. An array replaces it whole, even when
            // empty, and non-string elements are skipped, so ["glider", 3, null] loads as
            // ["glider"].
            if (element != null && element.isJsonArray()) {
                List<String> list = new ArrayList<>();
                for (JsonElement el : element.getAsJsonArray()) {
                    if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()) {
                        list.add(el.getAsString());
                    }
                }
                value = list;
            }
        }

        @Override
        protected void write(JsonObject root) {
            JsonArray array = new JsonArray();
            // Elements are written in list order, so a load followed by a save keeps their order.
            for (String str : value) {
                array.add(str);
            }
            root.add(key, array);
        }
    }

    public static final class EnumValue<E extends Enum<E>> extends Entry<E> {
        /**
         * Needed because the type parameter is erased at runtime, and Enum.valueOf requires the
         * class object.
         */
        private final Class<E> enumClass;

        private EnumValue(String key, E defaultValue, Class<E> enumClass) {
            super(key, defaultValue);
            this.enumClass = enumClass;
        }

        @Override
        protected void read(JsonObject root) {
            JsonElement element = root.get(key);
            if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                try {
                    // The match is exact and case-sensitive, so "classic" throws, the catch keeps
                    // the current value, and init's save then rewrites the key with that
                    // constant's name.
                    value = Enum.valueOf(enumClass, element.getAsString());
                } catch (IllegalArgumentException ignored) {
                }
            }
        }

        @Override
        protected void write(JsonObject root) {
            // Writes name() so that the stored text round-trips through Enum.valueOf on the next
            // load.
            root.addProperty(key, value.name());
        }
    }
}
