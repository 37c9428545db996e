package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/**
 * Stand-in for the game's key mapping. The host presses and releases keys with set(); each press
 * of a registered mapping is queued until consumeClick() takes it.
 */
public class KeyMapping {
    private final String name;
    private final int key;
    private boolean down;
    private int clickCount;

    /**
     * Type and category are ignored here; the game keeps both.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public boolean isDown() {
        return down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Presses or releases the key for every mapping in the options that is bound to it. */
    public static void set(int key, boolean down) {
        for (KeyMapping mapping : Minecraft.getInstance().options.keyMappings) {
            if (mapping.key == key) {
                if (down && !mapping.down) {
                    mapping.clickCount++;
                }
                mapping.down = down;
            }
        }
    }

    public record Category(String id) {
        public static final Category MOVEMENT = new Category("movement");
        public static final Category MISC = new Category("misc");
    }
}
