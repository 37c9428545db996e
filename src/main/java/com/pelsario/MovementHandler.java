/*
 * Singleton that links key input and client ticks to the movement code, with a NeoForge entry
 * point and a Fabric one. Either register method creates the H key mapping. Each client tick opens
 * the HUD editor for every pending press, then runs MovementPhysics.update when Config.ENABLED and
 * the bhop flag are on and a player and level exist. The bhop flag lives only in memory and starts
 * true. The cycle methods step enum settings forward, wrapping at the end, and save them.
 */
package com.pelsario;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

// Registers the HUD editor key, drives the per-tick movement physics and cycles movement/HUD settings.
public class MovementHandler {

    private static final MovementHandler INSTANCE = new MovementHandler();

    private KeyMapping hudEditorKey;
    private boolean bhopActive = true;

    private MovementHandler() {
    }

    public static MovementHandler getInstance() {
        return INSTANCE;
    }

    public void register(IEventBus modBus) {
        // register(this) subscribes onClientTick to the game event bus through its @SubscribeEvent
        // annotation.
        modBus.addListener(this::registerKeyMappings);
        NeoForge.EVENT_BUS.register(this);
    }

    /**
     * The Fabric form of register(IEventBus): the same key, and the same tick work at the end of
     * each client tick.
     */
    public void register() {
        hudEditorKey = KeyBindingHelper.registerKeyBinding(new KeyMapping(
                "key.pelsario.hud_editor", InputConstants.Type.KEYSYM, InputConstants.KEY_H, KeyMapping.Category.MISC));
        // onClientTick reads nothing from its event, so there is none to hand it here.
        ClientTickEvents.END_CLIENT_TICK.register(client -> onClientTick(null));
    }

    private void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Assigned only when the registration event fires; until then the tick loop sees a null
        // key and skips it.
        hudEditorKey = new KeyMapping(
                "key.pelsario.hud_editor",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_H,
                KeyMapping.Category.MISC
        );
        event.register(hudEditorKey);
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        Minecraft client = Minecraft.getInstance();

        // Check HUD editor key
        while (hudEditorKey != null && hudEditorKey.consumeClick()) {
            // consumeClick takes one queued press per call, so the loop drains every press made
            // since the last tick.
            client.setScreen(new HudEditorScreen());
        }

        // The key is handled before this check, so the editor still opens while the mod or bhop is
        // off.
        if (!Config.ENABLED.get() || !bhopActive) {
            return;
        }

        LocalPlayer player = client.player;
        if (player == null || client.level == null) {
            return;
        }

        MovementPhysics.getInstance().update(player, client);
    }

    public boolean isBhopActive() {
        return bhopActive;
    }

    public void toggleBhopActive() {
        bhopActive = !bhopActive;
    }

    public void setBhopActive(boolean active) {
        bhopActive = active;
    }

    public void cycleMovementMode() {
        Config.MovementMode[] modes = Config.MovementMode.values();
        Config.MovementMode current = Config.MOVEMENT_MODE.get();
        // Adding 1 and taking the remainder by the number of constants makes the last constant
        // wrap back to ordinal 0.
        Config.MovementMode next = modes[(current.ordinal() + 1) % modes.length];
        Config.MOVEMENT_MODE.set(next);
        Config.MOVEMENT_MODE.save();

        // MovementPhysics is told only when a player exists.
        if (Minecraft.getInstance().player != null) {
            MovementPhysics.getInstance().onConfigChanged(Minecraft.getInstance().player);
        }
    }

    public void cycleHudStyle() {
        Config.HudStyle[] styles = Config.HudStyle.values();
        Config.HudStyle current = Config.HUD_STYLE.get();
        Config.HudStyle next = styles[(current.ordinal() + 1) % styles.length];
        Config.HUD_STYLE.set(next);
        // Unlike a mode change, a style change does not notify MovementPhysics.
        Config.HUD_STYLE.save();
    }
}
