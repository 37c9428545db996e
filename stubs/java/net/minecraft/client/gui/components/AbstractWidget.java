package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's widget: bounds, a message, a tooltip, and whether it is shown and takes input. */
public abstract class AbstractWidget {
    public boolean visible = true;
    public boolean active = true;
    /**
     * Fixed here; the game's widgets can be moved.
     */
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void onClick() {
    }

    /** Draws the widget's box and its text. */
    public void render(GuiGraphics graphics) {
        // A flat fill, not the game's sprites; the text starts at the left, where the game's
        // buttons center it.
        graphics.fill(x, y, x + width, y + height, active ? 0xFF3C3C3C : 0xFF202020);
        graphics.drawString(Minecraft.getInstance().font, getText(), x + 4, y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }

    protected String getText() {
        return message.getString();
    }
}
