package net.minecraft;

/** Stand-in for the game's screen in Fabric's intermediary names; the Mojang-named Screen extends it. */
public class class_437 {
}
