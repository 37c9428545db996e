package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.Gui;
import net.minecraft.resources.Identifier;

/** Stand-in for NeoForge's ids of the game's own HUD layers. */
public final class VanillaGuiLayers {
    public static final Identifier HOTBAR = Gui.HOTBAR;

    private VanillaGuiLayers() {
    }
}
