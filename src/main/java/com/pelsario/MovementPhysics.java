/*
 * Runs the local player's movement on the client with its own friction, acceleration and air
 * strafing, and replaces the game's motion on each tick where it applies. Each updateMovement call
 * does one of two things. It can hand control back to vanilla motion, for example while riding,
 * swimming, flying, under some effects or with keyword-matched items. Otherwise it reconciles its
 * stored velocity with the player's actual motion, turns key state into a wish direction and
 * speed, runs groundMove or airMove, and writes the result with setDeltaMovement. The velocity,
 * wasOnGround and initialized fields carry state between ticks, and onConfigChanged resets them.
 * Tuning values are read from Config each time, using the CUSTOM set when that mode is active.
 */
package com.pelsario;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class MovementPhysics {

    /**
     * wishDir is a horizontal unit vector or Vec3.ZERO, wishSpeed is the active max speed times
     * the key magnitude (0 to 1), and jump is the jump key state.
     */
    public record InputState(Vec3 wishDir, float wishSpeed, boolean jump) {}

    /**
     * Length of one 20 Hz game tick in seconds; update passes it, and airMove scales gravity by
     * it.
     */
    public static final float DEFAULT_DELTA_TIME = 0.05f;
    private static final double EPSILON = 1.0e-6;
    /**
     * Thresholds for syncVelocityState: a horizontal difference longer than 0.085 in air or 0.12
     * on ground is tested as an outside push, and is accepted if speed rose by more than 0.045.
     */
    private static final double AIR_EXTERNAL_IMPULSE_THRESHOLD = 0.085;
    private static final double GROUND_EXTERNAL_IMPULSE_THRESHOLD = 0.12;
    private static final double EXTERNAL_IMPULSE_SPEED_GAIN_THRESHOLD = 0.045;
    /**
     * Auto-strafe side input runs from 0.72 to 0.90 as the yaw change per tick grows toward 12
     * degrees; 0.9 is the forward input added when no forward key is held.
     */
    private static final float AUTO_STRAFE_BASE_SIDE = 0.72f;
    private static final float AUTO_STRAFE_MAX_SIDE = 0.90f;
    private static final float AUTO_STRAFE_TURN_SCALE = 12.0f;
    private static final float AUTO_STRAFE_FORWARD_ASSIST = 0.9f;

    private static final MovementPhysics INSTANCE = new MovementPhysics();

    /**
     * Velocity owned by this class between ticks; the horizontal part persists unless
     * syncVelocityState accepts the game's value.
     */
    private Vec3 velocity = Vec3.ZERO;
    private boolean wasOnGround = false;
    /**
     * False forces the next sync to copy the player's actual motion, dropping the stored velocity.
     */
    private boolean initialized = false;

    private MovementPhysics() {
    }

    public static MovementPhysics getInstance() {
        return INSTANCE;
    }

    public void update(LocalPlayer player, Minecraft mc) {
        updateMovement(player, mc, DEFAULT_DELTA_TIME);
    }

    /**
     * Clearing initialized on bypass makes the first custom tick afterwards adopt the vanilla
     * velocity fully instead of comparing against a stale value.
     */
    public void updateMovement(LocalPlayer player, Minecraft mc, float deltaTime) {
        if (shouldBypassCustomMovement(player)) {
            this.velocity = player.getDeltaMovement();
            this.initialized = false;
            this.wasOnGround = player.onGround();
            return;
        }

        syncVelocityState(player);

        InputState input = readInput(player, mc);
        boolean onGround = player.onGround();
        // Friction needs ground on both this tick and the last, so the landing tick keeps its air
        // speed and a jump pressed then carries it on.
        boolean applyGroundFriction = this.wasOnGround && onGround;

        if (onGround) {
            groundMove(player, input, deltaTime, applyGroundFriction);
        } else {
            airMove(player, input, deltaTime);
        }

        player.setDeltaMovement(this.velocity);
        this.wasOnGround = onGround;
    }

    /**
     * A jump sets only the vertical speed and returns before friction, so horizontal speed passes
     * through the ground tick unchanged. Otherwise the vertical part is restored from the player's
     * motion, because accelerate and friction work on horizontal components only.
     */
    public void groundMove(LocalPlayer player, InputState input, float deltaTime, boolean applyGroundFriction) {
        double verticalVelocity = player.getDeltaMovement().y;

        if (input.jump()) {
            this.velocity = new Vec3(this.velocity.x, getActiveJumpImpulse(), this.velocity.z);
            return;
        }

        if (applyGroundFriction) {
            applyFriction(player, deltaTime);
        }

        if (input.wishSpeed() <= 0.0f || input.wishDir().lengthSqr() < EPSILON) {
            this.velocity = new Vec3(this.velocity.x, verticalVelocity, this.velocity.z);
            return;
        }

        float groundWishSpeed = getGroundWishSpeed(player);
        accelerate(input.wishDir(), groundWishSpeed, getActiveAccel());
        this.velocity = new Vec3(this.velocity.x, verticalVelocity, this.velocity.z);
    }

    /**
     * The wish speed is capped before airAccelerate. The cap limits only speed along wishDir, so
     * turning the wish direction keeps adding speed sideways. Gravity, scaled by deltaTime, is
     * skipped when zero or negative.
     */
    public void airMove(LocalPlayer player, InputState input, float deltaTime) {
        if (input.wishSpeed() > 0.0f && input.wishDir().lengthSqr() >= EPSILON) {
            float cappedWishSpeed = Math.min(input.wishSpeed(), getActiveAirSpeedCap());
            airAccelerate(input.wishDir(), cappedWishSpeed, getActiveAirAccelerate());
        }

        double gravity = getActiveGravity();
        if (gravity > 0.0) {
            this.velocity = new Vec3(this.velocity.x, this.velocity.y - gravity * deltaTime, this.velocity.z);
        }
    }

    /**
     * Example: speed 0.4, active friction 0.5, block friction 0.6 gives a factor of 0.64, a drop
     * of 0.128 and a new speed of 0.272. With friction times factor at 1 or more, motion stops.
     */
    public void applyFriction(LocalPlayer player, float deltaTime) {
        Vec3 horizontal = horizontal();
        double speed = horizontal.length();

        if (speed < EPSILON) {
            this.velocity = new Vec3(0.0, this.velocity.y, 0.0);
            return;
        }

        float blockFriction = getBlockFriction(player);
        // ブロックの摩擦係数が大きいほど (氷など) 減速が小さくなります。
        double frictionFactor = 1.0 - blockFriction * blockFriction;
        double drop = speed * getActiveFriction() * frictionFactor;
        double newSpeed = Math.max(speed - drop, 0.0);

        if (newSpeed <= 0.0) {
            this.velocity = new Vec3(0.0, this.velocity.y, 0.0);
            return;
        }

        double scale = newSpeed / speed;
        this.velocity = new Vec3(horizontal.x * scale, this.velocity.y, horizontal.z * scale);
    }

    /**
     * Only velocity along wishDir is limited. With wishSpeed 0.3, accel 0.1 and 0.25 already along
     * wishDir, accelSpeed is clipped to 0.05. If the projection already exceeds wishSpeed, nothing
     * is added.
     */
    public void accelerate(Vec3 wishDir, float wishSpeed, float accel) {
        Vec3 horizontal = horizontal();
        double currentSpeed = horizontal.dot(wishDir);
        double accelSpeed = accel;

        if (currentSpeed + accelSpeed > wishSpeed) {
            accelSpeed = wishSpeed - currentSpeed;
        }

        if (accelSpeed <= 0.0) {
            return;
        }

        Vec3 accelerated = horizontal.add(wishDir.scale(accelSpeed));
        this.velocity = new Vec3(accelerated.x, this.velocity.y, accelerated.z);
    }

    /**
     * Same projection limit as accelerate; airMove passes a wish speed capped by the air speed
     * cap.
     */
    public void airAccelerate(Vec3 wishDir, float wishSpeed, float accel) {
        Vec3 horizontal = horizontal();
        double currentSpeed = horizontal.dot(wishDir);
        double accelSpeed = accel;

        if (currentSpeed + accelSpeed > wishSpeed) {
            accelSpeed = wishSpeed - currentSpeed;
        }

        if (accelSpeed <= 0.0) {
            return;
        }

        Vec3 accelerated = horizontal.add(wishDir.scale(accelSpeed));
        this.velocity = new Vec3(accelerated.x, this.velocity.y, accelerated.z);
    }

    public float getSpeed() {
        return (float) horizontal().length();
    }

    /**
     * Returns only 0 or 1, from the last ground state; it does not count ticks.
     */
    public int getAirTicks() {
        return this.wasOnGround ? 0 : 1;
    }

    /**
     * A null player only clears initialized, so the next update resyncs. On ground, horizontal
     * speed above the max is scaled down, e.g. 0.5 with max 0.3 scales by 0.6.
     */
    public void onConfigChanged(LocalPlayer player) {
        this.initialized = false;

        if (player == null) {
            return;
        }

        Vec3 currentMotion = player.getDeltaMovement();
        Vec3 horizontalVelocity = new Vec3(currentMotion.x, 0.0, currentMotion.z);
        double horizontalSpeed = horizontalVelocity.length();
        double maxHorizontalSpeed = getActiveMaxSpeed();

        if (player.onGround() && horizontalSpeed > maxHorizontalSpeed && horizontalSpeed > EPSILON) {
            double scale = maxHorizontalSpeed / horizontalSpeed;
            currentMotion = new Vec3(horizontalVelocity.x * scale, currentMotion.y, horizontalVelocity.z * scale);
            player.setDeltaMovement(currentMotion);
        }

        this.velocity = currentMotion;
        this.wasOnGround = player.onGround();
        this.initialized = true;
    }

    private boolean shouldBypassCustomMovement(LocalPlayer player) {
        // Item use only bypasses while airborne; on ground the custom physics still runs.
        return player.isPassenger()
                || player.isInWater()
                || player.isInLava()
                || player.isFallFlying()
                || player.getAbilities().flying
                || player.isSpectator()
                || player.hasEffect(MobEffects.SLOW_FALLING)
                || player.hasEffect(MobEffects.LEVITATION)
                || (player.isUsingItem() && !player.onGround())
                || isHoldingOrWearingBypassedItem(player);
    }

    private boolean isHoldingOrWearingBypassedItem(LocalPlayer player) {
        // 手持ちまたは装備中のアイテムが互換キーワードに一致したら、カスタム物理を使いません。
        if (checkItemKeyword(player.getMainHandItem())) return true;
        if (checkItemKeyword(player.getOffhandItem())) return true;
        if (checkItemKeyword(player.getItemBySlot(EquipmentSlot.FEET))) return true;
        if (checkItemKeyword(player.getItemBySlot(EquipmentSlot.LEGS))) return true;
        if (checkItemKeyword(player.getItemBySlot(EquipmentSlot.CHEST))) return true;
        if (checkItemKeyword(player.getItemBySlot(EquipmentSlot.HEAD))) return true;
        return false;
    }

    /**
     * Case-insensitive substring match of each configured keyword against the registry id and the
     * description id; the keyword list is read again on every call.
     */
    private boolean checkItemKeyword(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return false;
        }

        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String idStr = id != null ? id.toString().toLowerCase() : "";
        String descStr = stack.getItem().getDescriptionId().toLowerCase();

        for (String kw : Config.COMPAT_ITEM_KEYWORDS.get()) {
            String lowerKw = kw.toLowerCase();
            if (idStr.contains(lowerKw) || descStr.contains(lowerKw)) {
                return true;
            }
        }

        return false;
    }

    private void syncVelocityState(LocalPlayer player) {
        Vec3 actualVelocity = player.getDeltaMovement();

        // On a collision the game has already clipped motion, so the actual velocity replaces the
        // stored one.
        if (!this.initialized || player.horizontalCollision || player.verticalCollision) {
            this.velocity = actualVelocity;
            this.initialized = true;
            return;
        }

        Vec3 storedHorizontal = horizontal();
        Vec3 actualHorizontal = new Vec3(actualVelocity.x, 0.0, actualVelocity.z);
        Vec3 horizontalDelta = actualHorizontal.subtract(storedHorizontal);
        double deltaLengthSqr = horizontalDelta.lengthSqr();
        double threshold = player.onGround()
                ? GROUND_EXTERNAL_IMPULSE_THRESHOLD
                : AIR_EXTERNAL_IMPULSE_THRESHOLD;
        double storedSpeed = storedHorizontal.length();
        double actualSpeed = actualHorizontal.length();
        double speedGain = actualSpeed - storedSpeed;

        // Example: stored (0.3,0,0) and actual (0,0,0.3) give a squared difference of 0.18, above
        // 0.0144 on ground; the squared unit-vector difference is 2, above 0.08 (about 16
        // degrees), so the push is accepted.
        if (deltaLengthSqr > threshold * threshold) {
            double angleDeltaSqr = (storedSpeed > EPSILON && actualSpeed > EPSILON)
                    ? storedHorizontal.normalize().subtract(actualHorizontal.normalize()).lengthSqr()
                    : 0.0;

            // 速度が十分に増えたか、向きが大きく変わった場合だけ外力として実際の速度を受け入れます。
            if (speedGain > EXTERNAL_IMPULSE_SPEED_GAIN_THRESHOLD || angleDeltaSqr > 0.08) {
                this.velocity = actualVelocity;
                return;
            }
        }

        // 外力とみなさない時は水平成分を維持し、垂直成分だけを実際の値に合わせます。
        this.velocity = new Vec3(this.velocity.x, actualVelocity.y, this.velocity.z);
    }

    private float getGroundWishSpeed(LocalPlayer player) {
        // Ground target speed is the player's speed value times the active max speed.
        return player.getSpeed() * getActiveMaxSpeed();
    }

    private float getBlockFriction(LocalPlayer player) {
        // Samples the block just over half a block below the bounding box bottom, the block the
        // player stands on.
        BlockPos blockPos = BlockPos.containing(player.getX(), player.getBoundingBox().minY - 0.5000001, player.getZ());
        BlockState blockState = player.level().getBlockState(blockPos);
        return blockState.getBlock().getFriction();
    }

    private Vec3 horizontal() {
        return new Vec3(this.velocity.x, 0.0, this.velocity.z);
    }

    private InputState readInput(LocalPlayer player, Minecraft mc) {
        float forwardMove = 0.0f;
        float sideMove = 0.0f;

        // Forward keys add to forwardMove and side keys to sideMove; opposite keys cancel to zero.
        if (mc.options.keyUp.isDown()) {
            forwardMove += 1.0f;
        }
        if (mc.options.keyDown.isDown()) {
            forwardMove -= 1.0f;
        }
        if (mc.options.keyLeft.isDown()) {
            sideMove += 1.0f;
        }
        if (mc.options.keyRight.isDown()) {
            sideMove -= 1.0f;
        }

        float inputMagnitude = (float) Math.sqrt(forwardMove * forwardMove + sideMove * sideMove);
        // Diagonals are normalized: forward plus side gives magnitude 1.414, so each becomes
        // 0.707.
        if (inputMagnitude > 1.0f) {
            forwardMove /= inputMagnitude;
            sideMove /= inputMagnitude;
            inputMagnitude = 1.0f;
        }

        Config.MovementMode movementMode = Config.MOVEMENT_MODE.get();
        float yaw = player.getYRot();
        float yawRad = (float) Math.toRadians(yaw);

        // Turning in air sets side input from the yaw change, ignoring side keys. A positive
        // change gives negative sideMove. Example: change 6 gives strength 0.5 and side 0.81; with
        // forward 0.9, normalization gives 0.743 forward and 0.669 side.
        if (movementMode == Config.MovementMode.AUTO_STRAFE && !player.onGround()) {
            float yawDelta = player.getYRot() - player.yRotO;
            if (Math.abs(yawDelta) > 0.01f) {
                float turnStrength = Math.min(Math.abs(yawDelta) / AUTO_STRAFE_TURN_SCALE, 1.0f);
                float autoSideStrength = AUTO_STRAFE_BASE_SIDE + (AUTO_STRAFE_MAX_SIDE - AUTO_STRAFE_BASE_SIDE) * turnStrength;

                sideMove = yawDelta > 0.0f ? -autoSideStrength : autoSideStrength;
                if (Math.abs(forwardMove) < EPSILON) {
                    forwardMove = AUTO_STRAFE_FORWARD_ASSIST;
                }

                inputMagnitude = (float) Math.sqrt(forwardMove * forwardMove + sideMove * sideMove);
                if (inputMagnitude > 1.0f) {
                    forwardMove /= inputMagnitude;
                    sideMove /= inputMagnitude;
                    inputMagnitude = 1.0f;
                }
            }
        } else if (movementMode == Config.MovementMode.ASSISTED && !player.onGround()) {
            // With only a side key held in air, forward 0.65 is added; magnitude 1.193 normalizes
            // it to 0.545 forward and 0.838 side.
            if (Math.abs(sideMove) > EPSILON && Math.abs(forwardMove) < EPSILON) {
                forwardMove = 0.65f;
                inputMagnitude = (float) Math.sqrt(forwardMove * forwardMove + sideMove * sideMove);
                if (inputMagnitude > 1.0f) {
                    forwardMove /= inputMagnitude;
                    sideMove /= inputMagnitude;
                    inputMagnitude = 1.0f;
                }
            }
        }

        // At yaw 0 forward is +Z and positive sideMove moves along +X. A near-zero sum becomes
        // ZERO instead of normalizing.
        Vec3 forward = new Vec3(-Math.sin(yawRad), 0.0, Math.cos(yawRad));
        Vec3 right = new Vec3(Math.cos(yawRad), 0.0, Math.sin(yawRad));
        Vec3 rawWishDir = forward.scale(forwardMove).add(right.scale(sideMove));
        Vec3 wishDir = rawWishDir.lengthSqr() < EPSILON ? Vec3.ZERO : rawWishDir.normalize();

        return new InputState(wishDir, getActiveMaxSpeed() * inputMagnitude, mc.options.keyJump.isDown());
    }

    /**
     * This getter and the ones below read the mode on every call, so a config change takes effect
     * on the next tick.
     */
    private float getActiveAccel() {
        return Config.MOVEMENT_MODE.get() == Config.MovementMode.CUSTOM
                ? Config.CUSTOM_ACCEL.get().floatValue()
                : Config.ACCEL.get().floatValue();
    }

    private float getActiveAirAccelerate() {
        return Config.MOVEMENT_MODE.get() == Config.MovementMode.CUSTOM
                ? Config.CUSTOM_AIR_ACCELERATE.get().floatValue()
                : Config.AIR_ACCELERATE.get().floatValue();
    }

    private float getActiveAirSpeedCap() {
        return Config.MOVEMENT_MODE.get() == Config.MovementMode.CUSTOM
                ? Config.CUSTOM_AIR_SPEED_CAP.get().floatValue()
                : Config.AIR_SPEED_CAP.get().floatValue();
    }

    private float getActiveMaxSpeed() {
        return Config.MOVEMENT_MODE.get() == Config.MovementMode.CUSTOM
                ? Config.CUSTOM_MAX_SPEED.get().floatValue()
                : Config.MAX_SPEED.get().floatValue();
    }

    private double getActiveFriction() {
        return Config.MOVEMENT_MODE.get() == Config.MovementMode.CUSTOM
                ? Config.CUSTOM_FRICTION.get()
                : Config.FRICTION.get();
    }

    /**
     * Gravity is in units per second, since airMove multiplies it by deltaTime.
     */
    private double getActiveGravity() {
        return Config.MOVEMENT_MODE.get() == Config.MovementMode.CUSTOM
                ? Config.CUSTOM_GRAVITY.get()
                : Config.GRAVITY.get();
    }

    /**
     * Applied as the new vertical velocity, replacing the old value rather than adding to it.
     */
    private double getActiveJumpImpulse() {
        return Config.MOVEMENT_MODE.get() == Config.MovementMode.CUSTOM
                ? Config.CUSTOM_JUMP_IMPULSE.get()
                : Config.JUMP_IMPULSE.get();
    }
}
