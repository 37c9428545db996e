package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;

/**
 * Stand-in for the game's client, in Mojang's names and, through class_310, in Fabric's
 * intermediary names: one client with one player, options and font under both. The host drives
 * it with tick() and renderFrame(); the loaders add their work to each tick.
 */
public class Minecraft extends class_310 {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public LocalPlayer player;
    public Level level;
    public Screen screen;
    /**
     * Fixed at 854×480 and GUI scale 2 (HUD 427×240), while the game's window resizes.
     */
    private final Window window = new Window(854, 480, 2);
    private final List<Runnable> tickListeners = new ArrayList<>();

    private Minecraft() {
        field_1690 = options;
        field_1772 = font;
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    /**
     * The old screen gets no removed() call here; the game calls it.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** Puts a player into its level, or leaves the world with null. */
    public void setPlayer(LocalPlayer player) {
        this.player = player;
        this.field_1724 = player;
        this.level = player == null ? null : player.level();
    }

    /** The loaders' part of each tick, run after the game's own. */
    public void addTickListener(Runnable listener) {
        tickListeners.add(listener);
    }

    /** One client tick: the player's own movement (unless a pausing screen is open), then the loaders' tick work. */
    public void tick() {
        if (player != null && (screen == null || !screen.isPauseScreen())) {
            player.aiStep();
        }
        tickListeners.forEach(Runnable::run);
        if (player != null) {
            player.yRotO = player.getYRot();
        }
    }

    /** One frame: the HUD layers, then the open screen. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        gui.render(graphics, DeltaTracker.ONE);
        if (screen != null) {
            screen.render(graphics, mouseX, mouseY, 1.0F);
        }
        return graphics;
    }
}
