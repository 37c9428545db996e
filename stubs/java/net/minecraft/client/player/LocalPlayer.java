package net.minecraft.client.player;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1657;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for the game's local player in Mojang's names. It is the intermediary class_1657 and
 * class_1309 too, so the Mojang-named code, the intermediary code and the mixin share one player.
 */
public class LocalPlayer extends class_1657 {
    public final Abilities abilities = new Abilities();
    public final Set<MobEffect> effects = new HashSet<>();
    public final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
    public boolean passenger;
    public boolean spectator;
    public boolean usingItem;
    private final Level level;

    public LocalPlayer(Level level) {
        this.level = level;
    }

    /** The game's part of a tick: the movement keys become the player's input, then it moves. */
    public void aiStep() {
        Options options = Minecraft.getInstance().options;
        field_6282 = options.keyJump.isDown();
        // Raw key states only; the game's player also scales its input down while sneaking or
        // using an item.
        forwardInput = (options.keyUp.isDown() ? 1.0F : 0.0F) - (options.keyDown.isDown() ? 1.0F : 0.0F);
        strafeInput = (options.keyLeft.isDown() ? 1.0F : 0.0F) - (options.keyRight.isDown() ? 1.0F : 0.0F);
        tickMovement();
    }

    public Level level() {
        return level;
    }

    public Vec3 getDeltaMovement() {
        return velocity;
    }

    public void setDeltaMovement(Vec3 velocity) {
        this.velocity = velocity;
    }

    public boolean onGround() {
        return onGround;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public AABB getBoundingBox() {
        return new AABB(y);
    }

    /** The movement speed attribute, as the game's walking default. */
    public float getSpeed() {
        // Fixed here, while the game reads the movement speed attribute, which sprinting raises.
        return 0.1F;
    }

    public boolean isPassenger() {
        return passenger;
    }

    public boolean isInWater() {
        return inWater;
    }

    public boolean isInLava() {
        return inLava;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public boolean isSpectator() {
        return spectator;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.contains(effect);
    }

    public boolean isUsingItem() {
        return usingItem;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return items.getOrDefault(slot, ItemStack.EMPTY);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }
}
