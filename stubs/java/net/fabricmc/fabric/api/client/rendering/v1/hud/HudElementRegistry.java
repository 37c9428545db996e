package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/** Stand-in for Fabric API's HUD element registry: an element joins the game's HUD. */
public final class HudElementRegistry {
    private HudElementRegistry() {
    }

    public static void attachElementAfter(Identifier beforeThis, Identifier id, HudElement element) {
        Minecraft.getInstance().gui.addLayerAfter(beforeThis, id, element::render);
    }
}
