package net.minecraft.client;

/** Stand-in for the game's frame timing, handed to HUD layers; the stand-in has a single one. */
public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
    };
}
