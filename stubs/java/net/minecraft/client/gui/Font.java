package net.minecraft.client.gui;

import net.minecraft.class_327;

/** Stand-in for the game's font in Mojang's names; it is the intermediary class_327 too. */
public class Font extends class_327 {
    public int width(String text) {
        return method_1727(text);
    }
}
