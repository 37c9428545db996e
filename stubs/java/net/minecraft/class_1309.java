package net.minecraft;

import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for the game's LivingEntity in Fabric's intermediary names: the movement state that both
 * name sets read, and a plain version of the game's own movement under the names that the mixin
 * targets (tickMovement, travel, getOffGroundSpeed). The floor is the plane y = 0.
 */
public class class_1309 {
    private static final double JUMP_POWER = 0.42;
    private static final int JUMP_COOLDOWN = 10;

    /** The jump cooldown. */
    private int field_6228;
    /** Whether the jump key is held. */
    protected boolean field_6282;
    protected Vec3 velocity = Vec3.ZERO;
    protected float yRot;
    public float yRotO;
    public float forwardInput;
    public float strafeInput;
    public double x;
    public double y;
    public double z;
    public boolean onGround = true;
    /**
     * Nothing here sets horizontalCollision, while the game sets it on hitting a wall.
     */
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean inWater;
    public boolean inLava;
    public boolean fallFlying;
    public float health = 20.0F;

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18800(double x, double y, double z) {
        velocity = new Vec3(x, y, z);
    }

    public boolean method_24828() {
        return onGround;
    }

    public boolean method_6128() {
        return fallFlying;
    }

    public boolean method_5799() {
        return inWater;
    }

    public boolean method_5771() {
        return inLava;
    }

    public boolean method_5805() {
        return health > 0.0F;
    }

    public float method_36454() {
        return yRot;
    }

    /** The jump cooldown counts down; a held jump on the ground jumps once it is 0. */
    public void tickMovement() {
        if (field_6228 > 0) {
            field_6228--;
        }
        if (!field_6282) {
            field_6228 = 0;
        } else if (onGround && field_6228 == 0) {
            velocity = new Vec3(velocity.x, JUMP_POWER, velocity.z);
            field_6228 = JUMP_COOLDOWN;
        }
        travel(new class_243(strafeInput, 0.0, forwardInput));
    }

    /** Input (x sideways, z forward) turned by the yaw, then the move, landing, drag and gravity. */
    public void travel(class_243 movementInput) {
        float speed = onGround ? 0.1F : getOffGroundSpeed();
        double length = Math.sqrt(movementInput.field_1352 * movementInput.field_1352 + movementInput.field_1350 * movementInput.field_1350);
        Vec3 motion = velocity;
        if (length > 1.0E-7) {
            double scale = speed / Math.max(1.0, length);
            double strafe = movementInput.field_1352 * scale;
            double forward = movementInput.field_1350 * scale;
            double sin = Math.sin(Math.toRadians(yRot));
            double cos = Math.cos(Math.toRadians(yRot));
            motion = new Vec3(motion.x + strafe * cos - forward * sin, motion.y, motion.z + forward * cos + strafe * sin);
        }
        x += motion.x;
        y += motion.y;
        z += motion.z;
        verticalCollision = y <= 0.0 && motion.y < 0.0;
        onGround = y <= 0.0;
        if (onGround) {
            y = 0.0;
        }
        double drag = onGround ? 0.546 : 0.91;
        // On the ground, vertical speed is set to 0 here. In the game, gravity still leaves about
        // -0.0784 there.
        velocity = new Vec3(motion.x * drag, onGround ? 0.0 : (motion.y - 0.08) * 0.98, motion.z * drag);
    }

    protected float getOffGroundSpeed() {
        return 0.02F;
    }
}
