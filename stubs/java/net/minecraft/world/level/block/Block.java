package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the game's block: its friction (0.6 for most blocks, 0.98 for ice). */
public class Block {
    private final float friction;

    public Block(float friction) {
        this.friction = friction;
    }

    public float getFriction() {
        return friction;
    }

    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
