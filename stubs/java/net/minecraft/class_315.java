package net.minecraft;

/** Stand-in for the game's options in Fabric's intermediary names; field_1842 is the HUD hidden by F1. */
public class class_315 {
    public boolean field_1842;
}
