package net.minecraft.world.entity;

/** Stand-in for the game's equipment slots: the hands and the worn armour. */
public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD
}
