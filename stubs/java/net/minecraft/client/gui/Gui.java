package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.Identifier;

/** Stand-in for the game's HUD: its layers in drawing order, starting with the vanilla hotbar. */
public class Gui {
    public static final Identifier HOTBAR = Identifier.fromNamespaceAndPath("minecraft", "hotbar");

    private final List<Identifier> ids = new ArrayList<>(List.of(HOTBAR));
    private final List<BiConsumer<GuiGraphics, DeltaTracker>> layers = new ArrayList<>(List.of(Gui::renderHotbar));

    /** Draws the new layer right after (above) the named one. */
    public void addLayerAfter(Identifier after, Identifier id, BiConsumer<GuiGraphics, DeltaTracker> layer) {
        int index = ids.indexOf(after);
        if (index < 0) {
            throw new IllegalArgumentException("No HUD layer " + after);
        }
        ids.add(index + 1, id);
        layers.add(index + 1, layer);
    }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        layers.forEach(layer -> layer.accept(graphics, deltaTracker));
    }

    /**
     * Only a translucent box the hotbar's size; the game draws its sprite and items.
     */
    private static void renderHotbar(GuiGraphics graphics, DeltaTracker deltaTracker) {
        int centerX = graphics.guiWidth() / 2;
        graphics.fill(centerX - 91, graphics.guiHeight() - 22, centerX + 91, graphics.guiHeight(), 0x80000000);
    }
}
