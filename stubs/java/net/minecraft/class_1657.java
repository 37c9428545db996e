package net.minecraft;

/** Stand-in for the game's PlayerEntity in Fabric's intermediary names. */
public class class_1657 extends class_1309 {
}
