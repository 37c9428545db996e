/*
 * Drives MovementPhysics by posting ClientTickEvent.Post on the NeoForge bus, so each modTick is
 * the mod's tick work alone, without the game's movement step. playerMoving spawns a player, sets
 * its velocity and then calls onConfigChanged so the mod takes that state as its own; the last
 * test shows that a velocity set after that call is treated as an outside push. The tests cover
 * ground friction per block, jumping, ground and air acceleration per mode, the assisted forward
 * part, auto strafe, the bypass cases and outside pushes. Mode, enabled flag, active flag and keys
 * are static, so reset restores them.
 */
package com.pelsario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.NeoForgeLauncher;

/** The movement rules, each tick being the mod's own tick work alone, from a state set by the test. */
class MovementPhysicsTest {
    @BeforeAll
    static void launch() throws Exception {
        TestGame.clearConfig();
        NeoForgeLauncher.launch();
    }

    @AfterEach
    void reset() {
        TestGame.releaseKeys();
        Config.MOVEMENT_MODE.set(Config.MovementMode.ASSISTED);
        Config.ENABLED.set(true);
        MovementHandler.getInstance().setBhopActive(true);
    }

    /** A player at rest in the mod's eyes, then moving at (x, 0, z) on the ground or in the air. */
    private static LocalPlayer playerMoving(boolean onGround, double x, double z) {
        LocalPlayer player = TestGame.spawn();
        player.onGround = onGround;
        player.y = onGround ? 0.0 : 5.0;
        player.setDeltaMovement(new Vec3(x, 0.0, z));
        MovementPhysics.getInstance().onConfigChanged(player);
        return player;
    }

    private static Vec3 modTick(LocalPlayer player) {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        return player.getDeltaMovement();
    }

    @Test
    void groundFrictionFollowsTheBlockUnderfootAndAHeldJumpSkipsIt() {
        // Friction takes 0.5 × 0.64 of the speed: 0.4 × 0.68 = 0.272.
        assertEquals(0.4 * (1.0 - 0.5 * 0.64), modTick(playerMoving(true, 0.0, 0.4)).z, 1.0E-6);

        LocalPlayer onIce = playerMoving(true, 0.0, 0.4);
        // The block goes under (0, 0, 0), where the player stands. Slipperiness 0.98 takes only
        // 0.5 × (1 - 0.9604) ≈ 1.98% of the speed, leaving about 0.392.
        onIce.level().setBlockAndUpdate(new BlockPos(0, -1, 0), new Block(0.98F).defaultBlockState());
        assertEquals(0.4 * (1.0 - 0.5 * (1.0 - 0.98F * 0.98F)), modTick(onIce).z, 1.0E-6);

        // With jump held, friction is skipped, so z stays 0.4, and y becomes 0.42.
        KeyMapping.set(InputConstants.KEY_SPACE, true);
        Vec3 jumped = modTick(playerMoving(true, 0.0, 0.4));
        assertEquals(0.4, jumped.z, 1.0E-9);
        assertEquals(0.42, jumped.y, 1.0E-9);
    }

    @Test
    void groundAccelerationAndTheCustomModeValues() {
        KeyMapping.set(InputConstants.KEY_W, true);
        // From rest, W in ASSISTED mode gives 0.14 in one tick. CUSTOM mode uses CUSTOM_ACCEL
        // instead, and it is set back to 0.14 afterwards.
        assertEquals(0.14, modTick(playerMoving(true, 0.0, 0.0)).z, 1.0E-6);

        Config.MOVEMENT_MODE.set(Config.MovementMode.CUSTOM);
        Config.CUSTOM_ACCEL.set(0.3);
        assertEquals(0.3, modTick(playerMoving(true, 0.0, 0.0)).z, 1.0E-6);
        Config.CUSTOM_ACCEL.set(0.14);
    }

    @Test
    void airAccelerationStopsAtTheAirSpeedCapAndGravityPulls() {
        Config.MOVEMENT_MODE.set(Config.MovementMode.SOURCE);
        KeyMapping.set(InputConstants.KEY_W, true);
        LocalPlayer player = playerMoving(false, 0.0, 0.0);

        Vec3 first = modTick(player);
        // One air tick reaches the 0.16 cap, and gravity gives y = -0.08 × 0.05 = -0.004; the
        // second tick adds nothing past the cap.
        assertEquals(0.16, first.z, 1.0E-6);
        assertEquals(-0.08 * 0.05, first.y, 1.0E-6);
        assertEquals(0.16, modTick(player).z, 1.0E-6);
    }

    @Test
    void sideInputAloneGetsAForwardPartOnlyWhenAssisted() {
        // A alone in SOURCE mode gives pure x. In ASSISTED mode, a forward part is added along z,
        // in the ratio z / x = 0.65.
        KeyMapping.set(InputConstants.KEY_A, true);
        Config.MOVEMENT_MODE.set(Config.MovementMode.SOURCE);
        Vec3 source = modTick(playerMoving(false, 0.0, 0.0));
        assertEquals(0.16, source.x, 1.0E-6);
        assertEquals(0.0, source.z, 1.0E-9);

        Config.MOVEMENT_MODE.set(Config.MovementMode.ASSISTED);
        Vec3 assisted = modTick(playerMoving(false, 0.0, 0.0));
        assertEquals(0.65 / 1.0, assisted.z / assisted.x, 1.0E-4);
    }

    @Test
    void autoStrafeStrafesWhenTheMouseTurnsInTheAir() {
        Config.MOVEMENT_MODE.set(Config.MovementMode.AUTO_STRAFE);
        // With no turn and no key, no horizontal speed is added.
        assertEquals(0.0, TestGame.horizontalSpeed(playerMovingAfterTurn(0.0F)), 1.0E-9);

        LocalPlayer turned = playerMovingAfterTurn(12.0F);
        // A turn toward higher yaw strafes right: at yaw 12 that is toward -x, with the forward assist toward +z.
        assertTrue(turned.getDeltaMovement().x < 0.0 && turned.getDeltaMovement().z > 0.0);
        // The strafe speed reaches the same 0.16 air cap.
        assertEquals(0.16, TestGame.horizontalSpeed(turned), 1.0E-6);
    }

    private static LocalPlayer playerMovingAfterTurn(float yawChange) {
        LocalPlayer player = playerMoving(false, 0.0, 0.0);
        // The yaw changes from 0 before the tick, and no key is held.
        player.setYRot(yawChange);
        modTick(player);
        return player;
    }

    @Test
    void nothingIsChangedWhileOffOrBypassed() {
        // Two items are registered under the "kites" namespace. The case names below say which
        // match bypasses: the held glider by its id, the worn cape by its name key.
        Item glider = BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath("kites", "hang_glider"), new Item("item.kites.plain"));
        Item wings = BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath("kites", "cape"), new Item("item.kites.Wings"));
        Map<String, Consumer<LocalPlayer>> cases = Map.ofEntries(
                Map.entry("disabled", player -> Config.ENABLED.set(false)),
                Map.entry("toggled off", player -> MovementHandler.getInstance().setBhopActive(false)),
                Map.entry("riding", player -> player.passenger = true),
                Map.entry("in water", player -> player.inWater = true),
                Map.entry("in lava", player -> player.inLava = true),
                Map.entry("gliding", player -> player.fallFlying = true),
                Map.entry("flying", player -> player.abilities.flying = true),
                Map.entry("spectating", player -> player.spectator = true),
                Map.entry("slow falling", player -> player.effects.add(MobEffects.SLOW_FALLING)),
                Map.entry("levitating", player -> player.effects.add(MobEffects.LEVITATION)),
                Map.entry("using an item in the air", player -> {
                    player.usingItem = true;
                    player.onGround = false;
                }),
                Map.entry("keyword in the held item's id", player -> player.items.put(EquipmentSlot.OFFHAND, new ItemStack(glider))),
                Map.entry("keyword in the worn item's name", player -> player.items.put(EquipmentSlot.CHEST, new ItemStack(wings))));

        // In each case W is held on the ground at 0.4; bypassing means z stays 0.4 and y 0, so no
        // friction, acceleration or gravity is applied.
        cases.forEach((name, setUp) -> {
            KeyMapping.set(InputConstants.KEY_W, true);
            LocalPlayer player = playerMoving(true, 0.0, 0.4);
            setUp.accept(player);
            Vec3 after = modTick(player);
            assertEquals(0.4, after.z, 1.0E-9, name);
            assertEquals(0.0, after.y, 1.0E-9, name);
            reset();
        });

        // Using an item on the ground is not a bypass: with no key held, friction lowers z.
        TestGame.releaseKeys();
        LocalPlayer usingOnTheGround = playerMoving(true, 0.0, 0.4);
        usingOnTheGround.usingItem = true;
        assertTrue(modTick(usingOnTheGround).z < 0.4);
    }

    @Test
    void anOutsidePushIsTakenOverButASmallDriftIsNot() {
        // 0.5 set after onConfigChanged is taken over, and friction applies to it: 0.5 × 0.68 =
        // 0.34.
        LocalPlayer pushed = playerMoving(true, 0.0, 0.0);
        pushed.setDeltaMovement(new Vec3(0.5, 0.0, 0.0));
        assertEquals(0.5 * 0.68, modTick(pushed).x, 1.0E-6);

        // The move from 0.4 to 0.44 counts as drift. It is ignored, so the mod's own 0.4 gets
        // friction: 0.272.
        LocalPlayer drifted = playerMoving(true, 0.0, 0.4);
        drifted.setDeltaMovement(new Vec3(0.0, 0.0, 0.44));
        assertEquals(0.4 * 0.68, modTick(drifted).z, 1.0E-6);
    }
}
