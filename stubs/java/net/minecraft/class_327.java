package net.minecraft;

/** Stand-in for the game's font (TextRenderer) in Fabric's intermediary names: every glyph is 6 pixels wide. */
public class class_327 {
    public int method_1727(String text) {
        return text.length() * 6;
    }
}
