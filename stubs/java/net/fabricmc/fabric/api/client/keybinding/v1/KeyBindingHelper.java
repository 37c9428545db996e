package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/** Stand-in for Fabric API's key binding registration: a registered key joins the options. */
public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static KeyMapping registerKeyBinding(KeyMapping keyBinding) {
        // Duplicates pass; Fabric throws.
        Minecraft.getInstance().options.keyMappings.add(keyBinding);
        return keyBinding;
    }
}
