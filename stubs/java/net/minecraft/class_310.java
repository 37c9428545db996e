package net.minecraft;

import net.minecraft.client.Minecraft;

/**
 * Stand-in for the game's client (MinecraftClient) in Fabric's intermediary names. The one client
 * is the Mojang-named Minecraft stand-in, which fills these fields with its own player, options
 * and font.
 */
public class class_310 {
    public class_1657 field_1724;
    public class_315 field_1690;
    public class_327 field_1772;

    public static class_310 method_1551() {
        return Minecraft.getInstance();
    }
}
