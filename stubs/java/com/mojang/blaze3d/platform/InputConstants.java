package com.mojang.blaze3d.platform;

/** Stand-in for the game's key codes (GLFW's numbers). */
public final class InputConstants {
    public static final int KEY_SPACE = 32;
    public static final int KEY_A = 65;
    public static final int KEY_D = 68;
    public static final int KEY_H = 72;
    public static final int KEY_S = 83;
    public static final int KEY_W = 87;

    private InputConstants() {
    }

    /**
     * Lacks the game's SCANCODE and MOUSE types.
     */
    public enum Type {
        KEYSYM
    }
}
