package net.minecraft.world.phys;

/** Stand-in for the game's bounding box; only its bottom is read. */
public class AABB {
    public final double minY;

    public AABB(double minY) {
        this.minY = minY;
    }
}
