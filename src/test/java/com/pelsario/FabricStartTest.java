/*
 * Launches the mod once under the Fabric launcher with a pelsario-bhop.json whose wishspeed is
 * 0.25, then checks the Fabric side. It covers the modmenu entrypoint, the mixin field on
 * class_1309, forward movement and the H key, the b/s speedometer drawn from BhopConfig, the
 * settings screen saving into BhopConfig.data and its file, and the auto-bhop, air-strafe and
 * speed-retention rules run inside player.aiStep. All tests share the static BhopConfig.data, so
 * reset swaps in fresh defaults and releases keys before each test; tests that loop over cases
 * call reset themselves between cases.
 */
package com.pelsario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.InputConstants;
import com.pelsario.config.BhopConfig;
import com.pelsario.config.ModMenuIntegration;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.List;
import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.ConfigEntry;
import me.shedaniel.clothconfig2.api.ConfigScreen;
import net.minecraft.class_1309;
import net.minecraft.class_332;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.FabricLauncher;

/** Each Fabric job as the Fabric loader joins the mod, its mixin applied by the Mixin agent. */
class FabricStartTest {
    /**
     * Copied at launch because every reset replaces BhopConfig.data with defaults (wishspeed
     * 0.19), which would hide the loaded value.
     */
    private static double wishspeedReadAtStart;

    @BeforeAll
    static void launch() throws Exception {
        TestGame.clearConfig();
        // Only wishspeed differs from a default, so reading 0.25 back proves the file was loaded
        // at launch.
        TestGame.writeConfig("pelsario-bhop.json", "{\"wishspeed\": 0.25, \"enableAirStrafe\": true}");
        FabricLauncher.launch();
        wishspeedReadAtStart = BhopConfig.data.wishspeed;
    }

    @BeforeEach
    void reset() {
        TestGame.releaseKeys();
        TestGame.MC.setScreen(null);
        // Setting field_1842 is one of the cases in which the speedometer draws nothing, so it is
        // cleared before each test.
        TestGame.MC.options.field_1842 = false;
        BhopConfig.data = new BhopConfig.Data();
    }

    private static ConfigScreen bhopSettingsScreen() {
        // The first modmenu entrypoint's factory builds the Cloth Config screen, with null passed
        // as its parent screen.
        return (ConfigScreen) FabricLauncher.getEntrypoints("modmenu", ModMenuApi.class).get(0).getModConfigScreenFactory().create(null);
    }

    @Test
    void launchCallsBothClientEntrypointsAndAppliesTheMixin() throws Exception {
        assertInstanceOf(ModMenuIntegration.class, FabricLauncher.getEntrypoints("modmenu", ModMenuApi.class).get(0));
        // getDeclaredField throws NoSuchFieldException, failing the test, unless the mixin added
        // bhop$savedVel.
        class_1309.class.getDeclaredField("bhop$savedVel");

        TestGame.assertForwardRunsThroughMovementPhysics();
        List<String> texts = TestGame.texts(TestGame.frame());
        assertTrue(texts.stream().anyMatch(text -> text.endsWith(" u/s")));
        assertTrue(texts.stream().anyMatch(text -> text.endsWith(" b/s")));

        // Pressing H and running one tick must open the HUD editor.
        KeyMapping.set(InputConstants.KEY_H, true);
        TestGame.MC.tick();
        assertInstanceOf(HudEditorScreen.class, TestGame.MC.screen);
    }

    private static List<class_332.Draw> speedometerAt(double blocksPerSecond) {
        LocalPlayer player = TestGame.spawn();
        // Velocity is per tick, so blocksPerSecond / 20 along z: 10 b/s becomes 0.5 a tick.
        player.setDeltaMovement(new Vec3(0.0, -0.5, blocksPerSecond / 20.0));
        List<class_332.Draw> draws = TestGame.frame();
        // The speedometer's six draws are the last in the frame; index 3 is its text and index 5
        // its bar.
        return draws.subList(draws.size() - 6, draws.size());
    }

    @Test
    void theSpeedometerShowsBlocksPerSecondWithABarColouredBySpeed() {
        List<class_332.Draw> panel = speedometerAt(10.0);
        assertEquals("10.00 b/s", panel.get(3).text());
        // The bar fills at 25 b/s over 90 px, from the centre (213) outward: 10 b/s is 36 px.
        assertEquals(new class_332.Draw(null, 213 - 18, 183, 213 + 18, 184, 0xFFFFD700), panel.get(5));

        // The bar colour differs between 5.5 and 5.6 b/s, and 18 b/s gives yet another.
        assertEquals(0xFF00E5FF, speedometerAt(5.5).get(5).color());
        assertEquals(0xFF00E676, speedometerAt(5.6).get(5).color());
        assertEquals(0xFFFF1744, speedometerAt(18.0).get(5).color());
    }

    @Test
    void theSpeedometerDrawsNothingWithoutALivingPlayerWhileHiddenOrSwitchedOff() {
        List<Consumer<LocalPlayer>> cases = List.of(
                player -> TestGame.MC.setPlayer(null),
                player -> player.health = 0.0F,
                player -> TestGame.MC.options.field_1842 = true,
                player -> BhopConfig.data.showHud = false,
                player -> BhopConfig.data.enableBhop = false);
        // Each case spawns a fresh player and changes one thing; no " b/s" text may be drawn;
        // reset undoes the change before the next case.
        for (Consumer<LocalPlayer> setUp : cases) {
            setUp.accept(TestGame.spawn());
            assertFalse(TestGame.texts(TestGame.frame()).stream().anyMatch(text -> text.endsWith(" b/s")));
            reset();
        }
    }

    @Test
    void theModMenuSettingsScreenSavesIntoBhopConfigAndItsFile() throws Exception {
        // The value loaded from the file written in launch.
        assertEquals(0.25, wishspeedReadAtStart);
        // Set again because reset replaced data before this test; the screen takes its starting
        // values from BhopConfig.data, as the next assertion checks.
        BhopConfig.data.wishspeed = 0.25;
        ConfigScreen screen = bhopSettingsScreen();
        ConfigEntry<Double> wishspeed = screen.getEntry("Лимит скорости стрейфа (Wishspeed)");
        assertEquals(0.25, wishspeed.getValue());

        wishspeed.setValue(0.3);
        screen.<Boolean>getEntry("Автоматический прыжок (Auto-BHop)").setValue(false);
        // save must update both the in-memory data and pelsario-bhop.json.
        screen.save();
        assertEquals(0.3, BhopConfig.data.wishspeed);
        assertFalse(BhopConfig.data.enableAutoBhop);
        JsonObject saved = TestGame.readConfig("pelsario-bhop.json");
        assertEquals(0.3, saved.get("wishspeed").getAsDouble());
        assertFalse(saved.get("enableAutoBhop").getAsBoolean());

        // The screen's defaults are BhopConfig's own.
        screen.getEntries().forEach(entry -> setToDefault(entry));
        screen.save();
        // After every entry is set to its default, the file must equal a fresh Data serialised by
        // Gson, key for key, so each screen default matches BhopConfig's.
        assertEquals(new Gson().toJsonTree(new BhopConfig.Data()), TestGame.readConfig("pelsario-bhop.json"));
    }

    /**
     * The type parameter ties getDefaultValue's type to setValue's, which a lambda over
     * ConfigEntry<?> alone could not do.
     */
    private static <T> void setToDefault(ConfigEntry<T> entry) {
        entry.setValue(entry.getDefaultValue());
    }

    /** The game's part of a tick alone: a jump, then at once back on the ground with the jump still held. */
    private static boolean jumpsAgainOnLanding() {
        // Space stays held across both aiStep calls. The first call jumps. Putting the player back
        // on the ground with zero velocity lets the second call show whether a jump starts again
        // at once, and a y above 0 means it did.
        KeyMapping.set(InputConstants.KEY_SPACE, true);
        LocalPlayer player = TestGame.spawn();
        player.aiStep();
        player.y = 0.0;
        player.onGround = true;
        player.setDeltaMovement(Vec3.ZERO);
        player.aiStep();
        return player.y > 0.0;
    }

    @Test
    void autoBhopClearsTheJumpCooldownWhileJumpIsHeld() {
        // With enableAutoBhop off, the cooldown left by the first jump blocks the second. After
        // reset, enableAutoBhop is on again, but enableBhop off blocks it too.
        assertTrue(jumpsAgainOnLanding());
        BhopConfig.data.enableAutoBhop = false;
        assertFalse(jumpsAgainOnLanding());
        reset();
        BhopConfig.data.enableBhop = false;
        assertFalse(jumpsAgainOnLanding());
    }

    /** One game tick in the air at yaw 0 holding A (left, toward +x). */
    private static double airVelocityXHoldingLeft(Consumer<LocalPlayer> setUp) {
        // Per the javadoc, A at yaw 0 pushes toward +x.
        KeyMapping.set(InputConstants.KEY_A, true);
        LocalPlayer player = TestGame.spawn();
        player.y = 5.0;
        player.onGround = false;
        setUp.accept(player);
        player.aiStep();
        return player.getDeltaMovement().x;
    }

    @Test
    void airStrafeReplacesTheGamesAirSpeedWithBhopPhysics() {
        // With air strafe, wishspeed 0.19 is added and the step then scales it by 0.91. With air
        // strafe or bhop off, only the game's 0.02 is added, scaled by the same 0.91.
        assertEquals(0.19 * 0.91, airVelocityXHoldingLeft(player -> { }), 1.0E-6);
        assertEquals(0.02 * 0.91, airVelocityXHoldingLeft(player -> BhopConfig.data.enableAirStrafe = false), 1.0E-6);
        assertEquals(0.02 * 0.91, airVelocityXHoldingLeft(player -> BhopConfig.data.enableBhop = false), 1.0E-6);
        reset();
        // Already faster than wishspeed along the input: nothing is added.
        assertEquals(0.5 * 0.91, airVelocityXHoldingLeft(player -> player.setDeltaMovement(new Vec3(0.5, 0.0, 0.0))), 1.0E-6);
        // Gliding, water and lava each leave x at 0, so neither path adds sideways speed.
        for (Consumer<LocalPlayer> notInAir : List.<Consumer<LocalPlayer>>of(player -> player.fallFlying = true, player -> player.inWater = true, player -> player.inLava = true)) {
            assertEquals(0.0, airVelocityXHoldingLeft(notInAir), 1.0E-9);
        }
    }

    /** One game tick landing from (0.3, -0.2, 0) with jump held. */
    private static double landingVelocityX() {
        // Starting 0.05 above the ground with y velocity -0.2, the player lands within this tick
        // with jump held.
        KeyMapping.set(InputConstants.KEY_SPACE, true);
        LocalPlayer player = TestGame.spawn();
        player.y = 0.05;
        player.onGround = false;
        player.setDeltaMovement(new Vec3(0.3, -0.2, 0.0));
        player.aiStep();
        return player.getDeltaMovement().x;
    }

    @Test
    void speedRetentionKeepsThePreStepSpeedOnAGroundedJumpStep() {
        // With speedRetention 1.0, the pre-step 0.3 is kept whole, and 0.5 halves it to 0.15. With
        // bhop off, the game's own step leaves 0.3 × 0.546.
        assertEquals(0.3, landingVelocityX(), 1.0E-9);
        BhopConfig.data.speedRetention = 0.5;
        assertEquals(0.15, landingVelocityX(), 1.0E-9);
        BhopConfig.data.enableBhop = false;
        assertEquals(0.3 * 0.546, landingVelocityX(), 1.0E-9);
    }
}
