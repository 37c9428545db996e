package net.minecraft.client.gui;

import net.minecraft.class_332;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's draw context in Mojang's names; it is the intermediary class_332 too, so both draw into one frame. */
public class GuiGraphics extends class_332 {
    public GuiGraphics(int width, int height) {
        super(width, height);
    }

    public int guiWidth() {
        return method_51421();
    }

    public int guiHeight() {
        return method_51443();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        method_25294(x1, y1, x2, y2, color);
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        method_51433(font, text, x, y, color, shadow);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawString(font, text.getString(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        drawString(font, string, x - font.width(string) / 2, y, color, true);
    }
}
