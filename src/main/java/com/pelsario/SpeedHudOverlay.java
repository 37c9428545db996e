/*
 * Draws a player-speed readout on the in-game HUD in one of several styles picked from config. The
 * same render callback is registered either through a NeoForge GUI-layer event or the Fabric HUD
 * registry. Each frame it skips drawing without a local player; otherwise drawHud reads the speed
 * from MovementPhysics, multiplies it by 20 and picks colors from speed, style and a time-based
 * pulse. It then computes the box position and size and hands off to one drawing method per style.
 * The public size and position getters reuse the same private helpers so callers see the box
 * drawHud would draw, and setHudPosition stores a custom position that those helpers clamp to the
 * screen at read time.
 */
package com.pelsario;

import java.awt.Color;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * A compact, polished speed HUD with a few GUI styles.
 */
public class SpeedHudOverlay {
    /**
     * Gap kept between a custom-positioned box and the right and bottom screen edges when the
     * stored position is clamped.
     */
    private static final int OUTER_PADDING = 4;

    /**
     * One shared instance; with the constructor private, every registration and draw goes through
     * getInstance.
     */
    private static final SpeedHudOverlay INSTANCE = new SpeedHudOverlay();

    private SpeedHudOverlay() {}

    public static SpeedHudOverlay getInstance() {
        return INSTANCE;
    }

    /**
     * Only adds a listener, so this has to run before the bus fires RegisterGuiLayersEvent, or the
     * layer is never registered.
     */
    public void register(IEventBus modBus) {
        modBus.addListener(this::registerGuiLayers);
    }

    /**
     * The Fabric form of register(IEventBus): the same layer, attached after the hotbar.
     */
    public void register() {
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR, Identifier.fromNamespaceAndPath("pelsario", "speed_hud"), this::renderHudLayer);
    }

    /**
     * Places the layer above the vanilla hotbar layer under the same identifier the Fabric path
     * uses.
     */
    private void registerGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAbove(
            VanillaGuiLayers.HOTBAR,
            Identifier.fromNamespaceAndPath("pelsario", "speed_hud"),
            this::renderHudLayer
        );
    }

    /**
     * Render callback for both loaders; it fetches the client and player itself and draws nothing
     * while no local player exists.
     */
    private void renderHudLayer(GuiGraphics context, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;
        drawHud(context, mc, player, false);
    }

    /**
     * With editorPreview true, every style gets fixed yellow accent and secondary colors, denser
     * backgrounds and steady frame blends, so a positioning screen shows a stable box.
     */
    public void drawHud(GuiGraphics context, Minecraft mc, LocalPlayer player, boolean editorPreview) {
        Config.HudStyle style = Config.HUD_STYLE.get();
        String speedText = getSpeedText();
        String unitText = "u/s";
        String labelText = "PELSARIO";
        // Rounded integer speed used only for color thresholds, while speedText keeps one decimal;
        // e.g. getSpeed 4.3 gives 86.0, so speed is 86 and the text is "86.0".
        int speed = Math.round(MovementPhysics.getInstance().getSpeed() * 20.0f);
        long timeMs = System.currentTimeMillis();
        // Pulse swings between 0 and 1 on a sine of the wall clock, one full cycle about every
        // 1131 ms (2π × 180).
        float pulse = 0.5f + 0.5f * (float) Math.sin(timeMs / 180.0);

        int accent = getAccentColor(speed, editorPreview, timeMs);
        int secondary = getSecondaryColor(speed, editorPreview, timeMs);

        // Position is derived from the same style and text as the drawn box, so clamping a custom
        // position uses the width actually drawn.
        int x = getHudX(mc, style, speedText, unitText, labelText);
        int y = getHudY(mc, style);

        // A switch statement over the enum with no default, so a style not listed here draws
        // nothing.
        switch (style) {
            case CLASSIC -> drawClassic(context, mc, x, y, speedText, unitText, accent, editorPreview);
            case MINIMAL -> drawMinimal(context, mc, x, y, speedText, unitText, accent, editorPreview);
            case PILL -> drawPill(context, mc, x, y, speedText, unitText, accent, secondary, editorPreview);
            case ARCADE -> drawArcade(context, mc, x, y, speedText, unitText, accent, secondary, pulse, editorPreview);
            case GHOST -> drawGhost(context, mc, x, y, speedText, unitText, accent, editorPreview);
            case SPLIT -> drawSplit(context, mc, x, y, speedText, unitText, labelText, accent, secondary, editorPreview);
            case CS -> drawCs(context, mc, x, y, speedText, unitText, accent, secondary, pulse, editorPreview);
            case KZ -> drawKz(context, mc, x, y, speedText, unitText, accent, secondary, pulse, editorPreview);
            case MINIMAL_CENTER -> drawMinimalCenter(context, mc, x, y, speedText, unitText, accent, secondary);
            case NEON -> drawNeon(context, mc, x, y, speedText, unitText, accent, secondary, pulse, editorPreview);
            case STACKED -> drawStacked(context, mc, x, y, speedText, unitText, accent, secondary, pulse, editorPreview);
        }
    }

    /**
     * Filled box with a 3-pixel accent strip on the left edge and the speed and unit as one string
     * starting 8 pixels in.
     */
    private void drawClassic(GuiGraphics context, Minecraft mc, int x, int y, String speedText, String unitText, int accent, boolean editorPreview) {
        int width = getHudWidth(mc, Config.HudStyle.CLASSIC, speedText, unitText, "PELSARIO");
        int height = getHudHeight(Config.HudStyle.CLASSIC);
        int bg = editorPreview ? 0xAA182433 : 0x99101822;

        context.fill(x, y, x + width, y + height, bg);
        context.fill(x, y, x + 3, y + height, accent);
        context.drawString(mc.font, speedText + " " + unitText, x + 8, y + 6, 0xFFF2F7FF, false);
    }

    /**
     * No background; a dark copy of the number offset by one pixel acts as a drop shadow, and the
     * unit follows after a 4-pixel gap.
     */
    private void drawMinimal(GuiGraphics context, Minecraft mc, int x, int y, String speedText, String unitText, int accent, boolean editorPreview) {
        int shadow = editorPreview ? 0x99000000 : 0x77000000;

        context.drawString(mc.font, speedText, x + 1, y + 1, shadow, false);
        context.drawString(mc.font, speedText, x, y, accent, false);
        context.drawString(mc.font, unitText, x + mc.font.width(speedText) + 4, y + 1, 0xFFC8D3E3, false);
    }

    private void drawPill(GuiGraphics context, Minecraft mc, int x, int y, String speedText, String unitText, int accent, int secondary, boolean editorPreview) {
        int width = getHudWidth(mc, Config.HudStyle.PILL, speedText, unitText, "PELSARIO");
        int height = getHudHeight(Config.HudStyle.PILL);
        int bg = editorPreview ? 0xCC172130 : 0xB8141C28;

        // These three overlapping fills approximate rounded corners: one inset 4 pixels
        // horizontally, one inset 4 vertically, and one inset 5 and 1 to fill the corner steps.
        context.fill(x + 4, y, x + width - 4, y + height, bg);
        context.fill(x, y + 4, x + width, y + height - 4, bg);
        context.fill(x + 5, y + 1, x + width - 5, y + height - 1, bg);
        // A 14-pixel accent square with a 10-pixel secondary square inside it forms the indicator
        // left of the text at x + 28.
        context.fill(x + 8, y + 4, x + 22, y + height - 4, accent);
        context.fill(x + 10, y + 6, x + 20, y + height - 6, secondary);
        context.drawString(mc.font, speedText, x + 28, y + 5, 0xFFF6FAFF, false);
        context.drawString(mc.font, unitText, x + 28 + mc.font.width(speedText) + 4, y + 5, 0xFFAFC2D9, false);
    }

    private void drawArcade(GuiGraphics context, Minecraft mc, int x, int y, String speedText, String unitText, int accent, int secondary, float pulse, boolean editorPreview) {
        int width = getHudWidth(mc, Config.HudStyle.ARCADE, speedText, unitText, "PELSARIO");
        int height = getHudHeight(Config.HudStyle.ARCADE);
        int bg = editorPreview ? 0xDD110E14 : 0xCC0A0910;
        // Frame blends from dark gray toward yellow by at most 0.55 as the pulse peaks, fixed at
        // 0.7 in the preview.
        int frame = blendColor(0xFF2A3344, 0xFFFFD966, editorPreview ? 0.7f : pulse * 0.55f);

        context.fill(x, y, x + width, y + height, bg);
        context.fill(x, y, x + width, y + 1, frame);
        context.fill(x, y + height - 1, x + width, y + height, frame);
        context.fill(x, y, x + 1, y + height, frame);
        context.fill(x + width - 1, y, x + width, y + height, frame);
        // Bar length is (width − 8) × pulse, held between 10 and width − 8; e.g. width 80 and
        // pulse 0.5 give 36 pixels.
        context.fill(x + 4, y + height - 4, x + 4 + Math.min(width - 8, Math.max(10, (int) ((width - 8) * pulse))), y + height - 2, secondary);
        context.drawString(mc.font, "SPD", x + 6, y + 5, 0xFFFFE082, false);
        context.drawString(mc.font, speedText, x + 30, y + 5, accent, false);
        context.drawString(mc.font, unitText, x + 30 + mc.font.width(speedText) + 5, y + 5, 0xFFE0E6F0, false);
    }

    private void drawGhost(GuiGraphics context, Minecraft mc, int x, int y, String speedText, String unitText, int accent, boolean editorPreview) {
        int width = getHudWidth(mc, Config.HudStyle.GHOST, speedText, unitText, "PELSARIO");
        int height = getHudHeight(Config.HudStyle.GHOST);
        int bg = editorPreview ? 0x55B9C7D6 : 0x331A2533;

        context.fill(x, y, x + width, y + height, bg);
        context.drawString(mc.font, speedText, x + 6, y + 5, accent, false);
        context.drawString(mc.font, unitText, x + 6 + mc.font.width(speedText) + 4, y + 5, 0xFFC9D7E7, false);
    }

    private void drawSplit(GuiGraphics context, Minecraft mc, int x, int y, String speedText, String unitText, String labelText, int accent, int secondary, boolean editorPreview) {
        int width = getHudWidth(mc, Config.HudStyle.SPLIT, speedText, unitText, labelText);
        int height = getHudHeight(Config.HudStyle.SPLIT);
        int bg = editorPreview ? 0xC0162230 : 0xA0121A24;
        int labelBg = editorPreview ? 0xFF2B3F55 : 0xFF1B2A3D;
        // Label panel is the label text width plus 12 pixels of padding; a 2-pixel secondary
        // divider follows and the speed starts 8 pixels past the panel.
        int labelWidth = mc.font.width(labelText) + 12;

        context.fill(x, y, x + width, y + height, bg);
        context.fill(x, y, x + labelWidth, y + height, labelBg);
        context.fill(x + labelWidth, y + 3, x + labelWidth + 2, y + height - 3, secondary);
        context.drawString(mc.font, labelText, x + 6, y + 5, 0xFFEAF4FF, false);
        context.drawString(mc.font, speedText, x + labelWidth + 8, y + 5, accent, false);
        context.drawString(mc.font, unitText, x + labelWidth + 8 + mc.font.width(speedText) + 4, y + 5, 0xFFAFC0D3, false);
    }

    private void drawCs(GuiGraphics context, Minecraft mc, int x, int y, String speedText, String unitText, int accent, int secondary, float pulse, boolean editorPreview) {
        int width = getHudWidth(mc, Config.HudStyle.CS, speedText, unitText, "PELSARIO");
        int height = getHudHeight(Config.HudStyle.CS);
        int bg = editorPreview ? 0xD9171C24 : 0xBB0E1218;
        // Top-line blend factor runs from 0.45 to 0.8 with the pulse, so the line never reaches
        // either pure color.
        int line = blendColor(accent, secondary, 0.45f + pulse * 0.35f);

        context.fill(x, y, x + width, y + height, bg);
        context.fill(x, y, x + width, y + 2, line);
        context.fill(x + 6, y + height - 4, x + width - 6, y + height - 3, 0x66FFFFFF);
        context.drawString(mc.font, "speed", x + 8, y + 5, 0xFF95A7BA, false);
        context.drawString(mc.font, speedText, x + 42, y + 4, accent, false);
        context.drawString(mc.font, unitText, x + 42 + mc.font.width(speedText) + 4, y + 5, 0xFFD0DAE6, false);
    }

    private void drawKz(GuiGraphics context, Minecraft mc, int x, int y, String speedText, String unitText, int accent, int secondary, float pulse, boolean editorPreview) {
        int width = getHudWidth(mc, Config.HudStyle.KZ, speedText, unitText, "PELSARIO");
        int height = getHudHeight(Config.HudStyle.KZ);
        int bg = editorPreview ? 0xD012151C : 0xA9101216;
        // Meter grows from a quarter to the full width − 16 with the pulse and never drops below
        // 16; e.g. width 60 gives 16 at pulse 0 (11 raised to 16) and 44 at pulse 1.
        int meterWidth = Math.max(16, (int) ((width - 16) * (0.25f + pulse * 0.75f)));

        context.fill(x, y, x + width, y + height, bg);
        context.fill(x + 6, y + height - 4, x + width - 6, y + height - 2, 0x442A3440);
        context.fill(x + 6, y + height - 4, x + 6 + meterWidth, y + height - 2, secondary);
        context.drawString(mc.font, "KZ", x + 6, y + 5, 0xFFF2F6FB, false);
        context.drawString(mc.font, speedText, x + 24, y + 5, accent, false);
        context.drawString(mc.font, unitText, x + 24 + mc.font.width(speedText) + 4, y + 5, 0xFFB8C5D3, false);
    }

    /**
     * No background or preview variant; centering comes entirely from getHudX and getHudY.
     */
    private void drawMinimalCenter(GuiGraphics context, Minecraft mc, int x, int y, String speedText, String unitText, int accent, int secondary) {
        int speedWidth = mc.font.width(speedText);

        context.drawString(mc.font, speedText, x, y, accent, false);
        context.drawString(mc.font, unitText, x + speedWidth + 4, y + 1, secondary, false);
    }

    private void drawNeon(GuiGraphics context, Minecraft mc, int x, int y, String speedText, String unitText, int accent, int secondary, float pulse, boolean editorPreview) {
        int width = getHudWidth(mc, Config.HudStyle.NEON, speedText, unitText, "PELSARIO");
        int height = getHudHeight(Config.HudStyle.NEON);
        int bg = editorPreview ? 0xCC0F0A14 : 0xAA08060F;
        // Glow color follows the pulse between accent and secondary, with alpha forced to 140, or
        // 220 in the preview.
        int glow = withAlpha(blendColor(accent, secondary, pulse), editorPreview ? 220 : 140);

        context.fill(x, y, x + width, y + height, bg);
        // These four fills draw a 1-pixel border outside the box, so the drawn area is 2 pixels
        // wider and taller than getHudWidth and getHudHeight report.
        context.fill(x - 1, y - 1, x + width + 1, y, glow);
        context.fill(x - 1, y + height, x + width + 1, y + height + 1, glow);
        context.fill(x - 1, y, x, y + height, glow);
        context.fill(x + width, y, x + width + 1, y + height, glow);
        context.drawString(mc.font, speedText, x + 8, y + 5, accent, false);
        context.drawString(mc.font, unitText, x + 8 + mc.font.width(speedText) + 5, y + 5, secondary, false);
    }

    private void drawStacked(GuiGraphics context, Minecraft mc, int x, int y, String speedText, String unitText, int accent, int secondary, float pulse, boolean editorPreview) {
        int width = getHudWidth(mc, Config.HudStyle.STACKED, speedText, unitText, "PELSARIO");
        int height = getHudHeight(Config.HudStyle.STACKED);
        int bg = editorPreview ? 0xD0141C28 : 0xA8121821;
        // Top strip brightens toward white by up to 35 percent at the pulse peak.
        int shimmer = blendColor(secondary, 0xFFFFFFFF, pulse * 0.35f);

        context.fill(x, y, x + width, y + height, bg);
        context.fill(x, y, x + width, y + 2, shimmer);
        // Two rows inside the 28-pixel height: the label at y + 4, the number and unit at y + 15
        // and y + 16.
        context.drawString(mc.font, "SPEED", x + 7, y + 4, 0xFFA5B6C8, false);
        context.drawString(mc.font, speedText, x + 7, y + 15, accent, false);
        context.drawString(mc.font, unitText, x + 7 + mc.font.width(speedText) + 4, y + 16, secondary, false);
    }

    /**
     * Reads the speed again on its own, so it can differ slightly from the rounded value in
     * drawHud. The "%.1f" format uses the default locale, so the decimal separator may be a comma.
     */
    public String getSpeedText() {
        return String.format("%.1f", MovementPhysics.getInstance().getSpeed() * 20f);
    }

    /**
     * Public getters read the current style and speed text, so a caller gets the box size and
     * position drawHud would use at that moment.
     */
    public int getHudWidth(Minecraft mc) {
        return getHudWidth(mc, Config.HUD_STYLE.get(), getSpeedText(), "u/s", "PELSARIO");
    }

    public int getHudHeight() {
        return getHudHeight(Config.HUD_STYLE.get());
    }

    public int getHudX(Minecraft mc) {
        return getHudX(mc, Config.HUD_STYLE.get(), getSpeedText(), "u/s", "PELSARIO");
    }

    public int getHudY(Minecraft mc) {
        return getHudY(mc, Config.HUD_STYLE.get());
    }

    /**
     * Fixed extra pixels per style cover the padding, gaps and fixed labels each draw method adds
     * around the speed and unit text. STACKED never gets narrower than 78 so its label row fits.
     */
    private int getHudWidth(Minecraft mc, Config.HudStyle style, String speedText, String unitText, String labelText) {
        int speedWidth = mc.font.width(speedText);
        int unitWidth = mc.font.width(unitText);
        return switch (style) {
            case CLASSIC -> speedWidth + unitWidth + 18;
            case MINIMAL, MINIMAL_CENTER -> speedWidth + unitWidth + 6;
            case PILL -> speedWidth + unitWidth + 40;
            case ARCADE -> speedWidth + unitWidth + 44;
            case GHOST -> speedWidth + unitWidth + 16;
            case SPLIT -> mc.font.width(labelText) + speedWidth + unitWidth + 28;
            case CS -> speedWidth + unitWidth + 54;
            case KZ -> speedWidth + unitWidth + 34;
            case NEON -> speedWidth + unitWidth + 22;
            case STACKED -> Math.max(speedWidth + unitWidth + 20, 78);
        };
    }

    /**
     * Text-only styles need one line height; STACKED holds two rows.
     */
    private int getHudHeight(Config.HudStyle style) {
        return switch (style) {
            case MINIMAL, MINIMAL_CENTER -> 10;
            case STACKED -> 28;
            default -> 18;
        };
    }

    private int getHudX(Minecraft mc, Config.HudStyle style, String speedText, String unitText, String labelText) {
        int width = getHudWidth(mc, style, speedText, unitText, labelText);
        // Without a custom position, MINIMAL_CENTER is centered horizontally and every other style
        // sits 10 pixels from the left edge.
        if (!Config.HUD_CUSTOM_POSITION.get()) {
            return style == Config.HudStyle.MINIMAL_CENTER ? (mc.getWindow().getGuiScaledWidth() - width) / 2 : 10;
        }

        // The stored X is capped so the box keeps OUTER_PADDING from the right edge; e.g. screen
        // width 320 and box width 60 give maxX 256, so a stored 300 draws at 256.
        int maxX = Math.max(0, mc.getWindow().getGuiScaledWidth() - width - OUTER_PADDING);
        return Math.min(Config.HUD_X.get(), maxX);
    }

    private int getHudY(Minecraft mc, Config.HudStyle style) {
        int height = getHudHeight(style);
        if (!Config.HUD_CUSTOM_POSITION.get()) {
            // By default MINIMAL_CENTER sits 18 pixels below screen center; other styles sit with
            // their bottom 11 pixels above the screen bottom.
            return style == Config.HudStyle.MINIMAL_CENTER
                ? mc.getWindow().getGuiScaledHeight() / 2 + 18
                : mc.getWindow().getGuiScaledHeight() - height - 11;
        }

        int maxY = Math.max(0, mc.getWindow().getGuiScaledHeight() - height - OUTER_PADDING);
        return Math.min(Config.HUD_Y.get(), maxY);
    }

    /**
     * Turns custom positioning on and saves each value. The raw coordinates are stored as given;
     * any clamping happens later in getHudX and getHudY.
     */
    public void setHudPosition(int x, int y) {
        Config.HUD_CUSTOM_POSITION.set(true);
        Config.HUD_X.set(x);
        Config.HUD_Y.set(y);
        Config.HUD_CUSTOM_POSITION.save();
        Config.HUD_X.save();
        Config.HUD_Y.save();
    }

    private int getAccentColor(int speed, boolean editorPreview, long timeMs) {
        // Priority order: preview color first, then the NEON hue cycle, then the KZ gradient, then
        // fixed thresholds at 80 and 50 for every other style.
        if (editorPreview) return 0xFFFFD966;
        if (Config.HUD_STYLE.get() == Config.HudStyle.NEON) return rgbCycle(timeMs, 0f, 1f);
        // KZ blends from green at 35 u/s to cyan at 90; e.g. speed 62 gives (62 − 35) / 55 ≈ 0.49.
        if (Config.HUD_STYLE.get() == Config.HudStyle.KZ) return blendColor(0xFFB2FF59, 0xFF00E5FF, clamp01((speed - 35f) / 55f));
        if (speed >= 80) return 0xFF7CFFB2;
        if (speed >= 50) return 0xFFFFD45C;
        return 0xFFEAF2FF;
    }

    private int getSecondaryColor(int speed, boolean editorPreview, long timeMs) {
        if (editorPreview) return 0xFFFFF1A6;
        // NEON's secondary hue runs a third of a cycle ahead of the accent, at slightly lower
        // saturation.
        if (Config.HUD_STYLE.get() == Config.HudStyle.NEON) return rgbCycle(timeMs, 0.33f, 0.9f);
        if (Config.HUD_STYLE.get() == Config.HudStyle.STACKED) return blendColor(0xFF8FB3FF, 0xFFFFFFFF, clamp01(speed / 90f));
        // Other styles blend from gray-blue at 25 u/s to white at 95; e.g. speed 60 gives (60 −
        // 25) / 70 = 0.5.
        return blendColor(0xFF8EA1B7, 0xFFFFFFFF, clamp01((speed - 25f) / 70f));
    }

    private int rgbCycle(long timeMs, float hueOffset, float saturation) {
        // Hue completes one cycle every 4000 ms; the offset can push it past 1, so it is wrapped;
        // e.g. 3000 ms plus 0.33 gives 1.08, which becomes 0.08.
        float hue = ((timeMs % 4000L) / 4000f) + hueOffset;
        while (hue > 1f) hue -= 1f;
        int rgb = Color.HSBtoRGB(hue, saturation, 1f);
        // Alpha is forced to fully opaque whatever HSBtoRGB put in the top byte.
        return 0xFF000000 | (rgb & 0x00FFFFFF);
    }

    /**
     * Linear interpolation of each channel, alpha included, with the fraction truncated; e.g.
     * alpha 0x00 to 0xFF at t = 0.5 gives 127.
     */
    private int blendColor(int a, int b, float t) {
        float clamped = clamp01(t);
        int ar = (a >> 16) & 0xFF;
        int ag = (a >> 8) & 0xFF;
        int ab = a & 0xFF;
        int aa = (a >>> 24) & 0xFF;

        int br = (b >> 16) & 0xFF;
        int bg = (b >> 8) & 0xFF;
        int bb = b & 0xFF;
        int ba = (b >>> 24) & 0xFF;

        int rr = (int) (ar + (br - ar) * clamped);
        int rg = (int) (ag + (bg - ag) * clamped);
        int rb = (int) (ab + (bb - ab) * clamped);
        int ra = (int) (aa + (ba - aa) * clamped);

        return (ra << 24) | (rr << 16) | (rg << 8) | rb;
    }

    /**
     * Replaces only the alpha byte, keeping the low 8 bits of the alpha argument.
     */
    private int withAlpha(int color, int alpha) {
        return ((alpha & 0xFF) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Used to keep blend factors derived from speed or pulse within 0 to 1.
     */
    private float clamp01(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
