package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's draw context (DrawContext) in Fabric's intermediary names. Nothing is
 * rendered: each draw call is kept in a list that can be printed.
 */
public class class_332 {
    /** One draw call; text is null for a filled rectangle. */
    public record Draw(String text, int x1, int y1, int x2, int y2, int color) {
        @Override
        public String toString() {
            return text == null
                    ? String.format("fill %d,%d..%d,%d #%08X", x1, y1, x2, y2, color)
                    : String.format("text \"%s\" at %d,%d #%08X", text, x1, y1, color);
        }
    }

    private final int width;
    private final int height;
    private final List<Draw> draws = new ArrayList<>();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        draws.add(new Draw(null, x1, y1, x2, y2, color));
    }

    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        draws.add(new Draw(text, x, y, x + font.method_1727(text), y + 9, color));
    }

    public List<Draw> draws() {
        return draws;
    }
}
