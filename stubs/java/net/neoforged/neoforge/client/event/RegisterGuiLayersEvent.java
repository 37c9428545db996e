package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.Gui;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayer;

/** Stand-in for NeoForge's HUD layer registration, posted on the mod bus: a layer joins the game's HUD. */
public class RegisterGuiLayersEvent extends Event {
    private final Gui gui;

    public RegisterGuiLayersEvent(Gui gui) {
        this.gui = gui;
    }

    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        gui.addLayerAfter(other, id, layer::render);
    }
}
