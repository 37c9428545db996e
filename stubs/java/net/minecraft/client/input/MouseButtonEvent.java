package net.minecraft.client.input;

/** Stand-in for the game's mouse button event: where, in GUI pixels, and which button (0 is left). */
public record MouseButtonEvent(double x, double y, int button) {
}
