/*
 * A settings screen that does not pause the game. From it the player can toggle bunny hopping,
 * cycle the movement mode and HUD style, reset or drag the speed HUD, and edit seven custom
 * movement numbers. init builds every widget once, at fixed offsets from a panel anchored to the
 * right edge. Button callbacks change Config or MovementHandler and then refresh the labels, and a
 * mode change also shows or hides the custom rows. Mouse press, drag and release share the
 * dragging flag and the offsets to move the HUD through SpeedHudOverlay. Saving parses, clamps,
 * persists and writes back the values, then tells MovementPhysics.
 */
package com.pelsario;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class HudEditorScreen extends Screen {
    private static final int PANEL_WIDTH = 240;
    /**
     * The last button starts at panelY + 94 and is 20 tall, so it ends at 114, which leaves a 4 px
     * margin inside this height.
     */
    private static final int PANEL_HEIGHT = 118;
    /**
     * Used while the mode is CUSTOM, when the extra rows show; the reset-custom button ends at
     * panelY + 316 + 20 = 336, leaving 10 px below it.
     */
    private static final int CUSTOM_PANEL_HEIGHT = 346;

    /**
     * Set only when a left press lands inside the HUD box; cleared on any left release.
     */
    private boolean dragging = false;
    /**
     * The press point minus the HUD's top-left corner, kept so that dragging moves the HUD by its
     * grab point instead of snapping its corner to the cursor.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;
    private Button bhopButton;
    private Button movementModeButton;
    private Button hudStyleButton;
    private Button saveCustomButton;
    private Button resetCustomButton;
    private EditBox customMaxSpeedBox;
    private EditBox customAccelBox;
    private EditBox customAirAccelerateBox;
    private EditBox customAirSpeedCapBox;
    private EditBox customFrictionBox;
    private EditBox customGravityBox;
    private EditBox customJumpImpulseBox;

    public HudEditorScreen() {
        super(Component.translatable("gui.bhop.title"));
    }

    @Override
    protected void init() {
        // render recomputes the panel position with this same formula, so the two must change
        // together. With PANEL_WIDTH 240, fieldWidth is (240 - 8) / 2 = 116 and the right column
        // starts 124 px after panelX.
        int panelX = this.width - PANEL_WIDTH - 16;
        int panelY = 20;
        int columnGap = 8;
        int fieldWidth = (PANEL_WIDTH - columnGap) / 2;
        int rightX = panelX + fieldWidth + columnGap;

        // Labels start empty; refreshButtonLabels at the end of init fills them in from the
        // current state.
        bhopButton = addRenderableWidget(Button.builder(Component.empty(), btn -> {
            MovementHandler.getInstance().toggleBhopActive();
            refreshButtonLabels();
        }).bounds(panelX, panelY + 22, PANEL_WIDTH, 20).build());

        movementModeButton = addRenderableWidget(Button.builder(Component.empty(), btn -> {
            MovementHandler.getInstance().cycleMovementMode();
            refreshButtonLabels();
            // The mode may have moved into or out of CUSTOM, so the custom rows and their buttons
            // are shown or hidden again.
            updateCustomFieldsVisibility();
        }).bounds(panelX, panelY + 46, PANEL_WIDTH, 20).build());

        hudStyleButton = addRenderableWidget(Button.builder(Component.empty(), btn -> {
            MovementHandler.getInstance().cycleHudStyle();
            refreshButtonLabels();
        }).bounds(panelX, panelY + 70, PANEL_WIDTH, 20).build());

        // Puts the HUD back at 10,10 and clears the custom-position flag, then saves each of the
        // three values.
        addRenderableWidget(Button.builder(Component.translatable("gui.bhop.button.reset_hud"), btn -> {
            Config.HUD_CUSTOM_POSITION.set(false);
            Config.HUD_X.set(10);
            Config.HUD_Y.set(10);
            Config.HUD_CUSTOM_POSITION.save();
            Config.HUD_X.save();
            Config.HUD_Y.save();
        }).bounds(panelX, panelY + 94, PANEL_WIDTH, 20).build());

        // The rows are 44 px apart from panelY + 136, leaving room for the label that
        // drawFieldLabel draws 10 px above each box. Jump impulse sits alone in the last row. The
        // boxes are filled from Config only here, so text that was never saved is lost when the
        // screen reopens.
        customMaxSpeedBox = createEditBox(panelX, panelY + 136, fieldWidth, Config.CUSTOM_MAX_SPEED.get(), "gui.bhop.edit.max_speed", "gui.bhop.hint.max_speed", "tooltip.bhop.max_speed");
        customAccelBox = createEditBox(rightX, panelY + 136, fieldWidth, Config.CUSTOM_ACCEL.get(), "gui.bhop.edit.accel", "gui.bhop.hint.accel", "tooltip.bhop.accel");
        customAirAccelerateBox = createEditBox(panelX, panelY + 180, fieldWidth, Config.CUSTOM_AIR_ACCELERATE.get(), "gui.bhop.edit.air_accelerate", "gui.bhop.hint.air_accelerate", "tooltip.bhop.air_accelerate");
        customAirSpeedCapBox = createEditBox(rightX, panelY + 180, fieldWidth, Config.CUSTOM_AIR_SPEED_CAP.get(), "gui.bhop.edit.air_speed_cap", "gui.bhop.hint.air_speed_cap", "tooltip.bhop.air_speed_cap");
        customFrictionBox = createEditBox(panelX, panelY + 224, fieldWidth, Config.CUSTOM_FRICTION.get(), "gui.bhop.edit.friction", "gui.bhop.hint.friction", "tooltip.bhop.friction");
        customGravityBox = createEditBox(rightX, panelY + 224, fieldWidth, Config.CUSTOM_GRAVITY.get(), "gui.bhop.edit.gravity", "gui.bhop.hint.gravity", "tooltip.bhop.gravity");
        customJumpImpulseBox = createEditBox(panelX, panelY + 268, fieldWidth, Config.CUSTOM_JUMP_IMPULSE.get(), "gui.bhop.edit.jump_impulse", "gui.bhop.hint.jump_impulse", "tooltip.bhop.jump_impulse");

        saveCustomButton = addRenderableWidget(Button.builder(Component.translatable("gui.bhop.button.save_custom"), btn -> saveCustomSettings())
                .bounds(panelX, panelY + 292, PANEL_WIDTH, 20)
                .build());

        resetCustomButton = addRenderableWidget(Button.builder(Component.translatable("gui.bhop.button.reset_custom"), btn -> resetCustomSettings())
                .bounds(panelX, panelY + 316, PANEL_WIDTH, 20)
                .build());

        // Both calls dereference the widget fields, so they must run after every widget above is
        // built.
        refreshButtonLabels();
        updateCustomFieldsVisibility();
    }

    /**
     * Builds a 20 px tall box seeded with String.valueOf(value), so 4.5 shows as "4.5", and
     * registers it so it renders and takes input.
     */
    private EditBox createEditBox(int x, int y, int width, double value, String labelKey, String hintKey, String tooltipKey) {
        EditBox box = new EditBox(this.font, x, y, width, 20, Component.translatable(labelKey));
        box.setValue(String.valueOf(value));
        box.setHint(Component.translatable(hintKey));
        box.setTooltip(Tooltip.create(Component.translatable(tooltipKey)));
        addRenderableWidget(box);
        return box;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        Minecraft mc = Minecraft.getInstance();

        // The panel, labels, HUD preview and footers are drawn only while a player exists, but
        // super.render still draws the widgets.
        if (mc.player != null) {
            int panelX = this.width - PANEL_WIDTH - 16;
            int panelY = 20;
            // The backdrop grows to fit the custom rows only in CUSTOM mode, the same test
            // updateCustomFieldsVisibility uses.
            int panelHeight = Config.MOVEMENT_MODE.get() == Config.MovementMode.CUSTOM ? CUSTOM_PANEL_HEIGHT : PANEL_HEIGHT;

            // Filled before super.render, which then draws the widgets.
            context.fill(panelX - 8, panelY - 8, panelX + PANEL_WIDTH + 8, panelY + panelHeight, 0xCC111827);
            context.drawString(mc.font, Component.translatable("gui.bhop.panel.title"), panelX, panelY, 0xFFF4F8FF, false);
            context.drawString(mc.font, Component.translatable("gui.bhop.panel.subtitle"), panelX, panelY + 12, 0xFFAFC0D3, false);

            if (Config.MOVEMENT_MODE.get() == Config.MovementMode.CUSTOM) {
                drawFieldLabel(context, mc, Component.translatable("gui.bhop.label.max_speed"), customMaxSpeedBox);
                drawFieldLabel(context, mc, Component.translatable("gui.bhop.label.accel"), customAccelBox);
                drawFieldLabel(context, mc, Component.translatable("gui.bhop.label.air_accelerate"), customAirAccelerateBox);
                drawFieldLabel(context, mc, Component.translatable("gui.bhop.label.air_speed_cap"), customAirSpeedCapBox);
                drawFieldLabel(context, mc, Component.translatable("gui.bhop.label.friction"), customFrictionBox);
                drawFieldLabel(context, mc, Component.translatable("gui.bhop.label.gravity"), customGravityBox);
                drawFieldLabel(context, mc, Component.translatable("gui.bhop.label.jump_impulse"), customJumpImpulseBox);
            }

            // The HUD is drawn at its current stored position, so each drag step shows at once.
            SpeedHudOverlay.getInstance().drawHud(context, mc, mc.player, true);
            context.drawCenteredString(mc.font, Component.translatable("gui.bhop.footer.drag"), this.width / 2, this.height - 34, 0xFFFFFFFF);
            context.drawCenteredString(mc.font, Component.translatable("gui.bhop.footer.close"), this.width / 2, this.height - 20, 0xFFBBBBBB);
        }

        super.render(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button can start a drag; other buttons go straight to the widgets.
        if (event.button() != 0) {
            return super.mouseClicked(event, doubleClick);
        }

        Minecraft mc = Minecraft.getInstance();
        SpeedHudOverlay overlay = SpeedHudOverlay.getInstance();
        int boxWidth = overlay.getHudWidth(mc);
        int boxX = overlay.getHudX(mc);
        int boxY = overlay.getHudY(mc);
        int boxHeight = overlay.getHudHeight();

        // Both edges count as hits: a HUD at 10,10 that is 100 wide catches x from 10 to 110. This
        // test runs before super, so where the HUD overlaps a widget, the HUD takes the click.
        if (event.x() >= boxX && event.x() <= boxX + boxWidth && event.y() >= boxY && event.y() <= boxY + boxHeight) {
            this.dragging = true;
            // A press at 25,14 on a HUD at 10,10 gives offsets 15 and 4.
            this.dragOffsetX = (int) event.x() - boxX;
            this.dragOffsetY = (int) event.y() - boxY;
            return true;
        }

        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        if (this.dragging && event.button() == 0) {
            Minecraft mc = Minecraft.getInstance();
            SpeedHudOverlay overlay = SpeedHudOverlay.getInstance();
            int boxWidth = overlay.getHudWidth(mc);
            int boxHeight = overlay.getHudHeight();
            // Math.max keeps the upper bound at or above 0, so a HUD wider than the screen pins to
            // the left edge. With a screen 400 wide and a HUD 100 wide, maxX is 300; a cursor at
            // 380 with offset 15 gives 365, which is clamped to 300.
            int maxX = Math.max(0, this.width - boxWidth);
            int maxY = Math.max(0, this.height - boxHeight);
            int newX = clamp((int) event.x() - this.dragOffsetX, 0, maxX);
            int newY = clamp((int) event.y() - this.dragOffsetY, 0, maxY);
            overlay.setHudPosition(newX, newY);
            return true;
        }

        return super.mouseDragged(event, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0) {
            // The flag is cleared on any left release, even away from the HUD, and the event still
            // reaches the widgets.
            this.dragging = false;
        }
        return super.mouseReleased(event);
    }

    /**
     * Visibility and editability are switched together, so hidden boxes cannot take typed text.
     * Each button is likewise made visible and active together.
     */
    private void updateCustomFieldsVisibility() {
        boolean isCustom = Config.MOVEMENT_MODE.get() == Config.MovementMode.CUSTOM;
        setFieldVisible(customMaxSpeedBox, isCustom);
        setFieldVisible(customAccelBox, isCustom);
        setFieldVisible(customAirAccelerateBox, isCustom);
        setFieldVisible(customAirSpeedCapBox, isCustom);
        setFieldVisible(customFrictionBox, isCustom);
        setFieldVisible(customGravityBox, isCustom);
        setFieldVisible(customJumpImpulseBox, isCustom);
        saveCustomButton.visible = isCustom;
        saveCustomButton.active = isCustom;
        resetCustomButton.visible = isCustom;
        resetCustomButton.active = isCustom;
    }

    private void setFieldVisible(EditBox box, boolean visible) {
        box.visible = visible;
        box.setEditable(visible);
    }

    /**
     * One bad field, such as empty or "abc", throws NumberFormatException and drops the whole
     * save, and the boxes keep their typed text. Each value is clamped first: max speed to
     * 0.05–10, accel and air accelerate to 0–10, air speed cap and jump impulse to 0–5, friction
     * to 0–50 and gravity to 0–64. For example, "12" for max speed becomes 10.0 and is written
     * back as "10.0".
     */
    private void saveCustomSettings() {
        try {
            double customMaxSpeed = Math.max(0.05D, Math.min(10.0D, Double.parseDouble(customMaxSpeedBox.getValue().trim())));
            double customAccel = Math.max(0.0D, Math.min(10.0D, Double.parseDouble(customAccelBox.getValue().trim())));
            double customAirAccelerate = Math.max(0.0D, Math.min(10.0D, Double.parseDouble(customAirAccelerateBox.getValue().trim())));
            double customAirSpeedCap = Math.max(0.0D, Math.min(5.0D, Double.parseDouble(customAirSpeedCapBox.getValue().trim())));
            double customFriction = Math.max(0.0D, Math.min(50.0D, Double.parseDouble(customFrictionBox.getValue().trim())));
            double customGravity = Math.max(0.0D, Math.min(64.0D, Double.parseDouble(customGravityBox.getValue().trim())));
            double customJumpImpulse = Math.max(0.0D, Math.min(5.0D, Double.parseDouble(customJumpImpulseBox.getValue().trim())));

            applyCustomValues(customMaxSpeed, customAccel, customAirAccelerate, customAirSpeedCap,
                    customFriction, customGravity, customJumpImpulse);
        } catch (NumberFormatException ignored) {
        }
    }

    private void resetCustomSettings() {
        // The defaults go through the same path as a save, so they are persisted, shown in the
        // boxes and sent to the physics.
        applyCustomValues(4.5D, 0.14D, 0.32D, 0.16D, 0.5D, 0.08D, 0.42D);
    }

    /**
     * Sets all seven values, then saves them, then writes each value back into its box so that
     * clamped numbers appear, and last asks MovementPhysics to apply them for the current player.
     */
    private void applyCustomValues(double customMaxSpeed, double customAccel, double customAirAccelerate,
                                   double customAirSpeedCap, double customFriction, double customGravity,
                                   double customJumpImpulse) {
        Config.CUSTOM_MAX_SPEED.set(customMaxSpeed);
        Config.CUSTOM_ACCEL.set(customAccel);
        Config.CUSTOM_AIR_ACCELERATE.set(customAirAccelerate);
        Config.CUSTOM_AIR_SPEED_CAP.set(customAirSpeedCap);
        Config.CUSTOM_FRICTION.set(customFriction);
        Config.CUSTOM_GRAVITY.set(customGravity);
        Config.CUSTOM_JUMP_IMPULSE.set(customJumpImpulse);
        Config.CUSTOM_MAX_SPEED.save();
        Config.CUSTOM_ACCEL.save();
        Config.CUSTOM_AIR_ACCELERATE.save();
        Config.CUSTOM_AIR_SPEED_CAP.save();
        Config.CUSTOM_FRICTION.save();
        Config.CUSTOM_GRAVITY.save();
        Config.CUSTOM_JUMP_IMPULSE.save();
        customMaxSpeedBox.setValue(String.valueOf(customMaxSpeed));
        customAccelBox.setValue(String.valueOf(customAccel));
        customAirAccelerateBox.setValue(String.valueOf(customAirAccelerate));
        customAirSpeedCapBox.setValue(String.valueOf(customAirSpeedCap));
        customFrictionBox.setValue(String.valueOf(customFriction));
        customGravityBox.setValue(String.valueOf(customGravity));
        customJumpImpulseBox.setValue(String.valueOf(customJumpImpulse));
        MovementPhysics.getInstance().onConfigChanged(Minecraft.getInstance().player);
    }

    private void refreshButtonLabels() {
        // Each button message is a translation that takes the current value's label as its
        // argument.
        bhopButton.setMessage(Component.translatable("gui.bhop.button.bhop", getBhopStateLabel()));
        movementModeButton.setMessage(Component.translatable("gui.bhop.button.mode", getMovementModeLabel()));
        hudStyleButton.setMessage(Component.translatable("gui.bhop.button.hud_style", getHudStyleLabel()));
    }

    private Component getBhopStateLabel() {
        return Component.translatable(MovementHandler.getInstance().isBhopActive() ? "gui.bhop.value.on" : "gui.bhop.value.off");
    }

    private Component getMovementModeLabel() {
        // A switch expression with no default must cover every MovementMode, so a new constant
        // needs a case here before it compiles.
        return switch (Config.MOVEMENT_MODE.get()) {
            case SOURCE -> Component.translatable("gui.bhop.mode.source");
            case ASSISTED -> Component.translatable("gui.bhop.mode.assisted");
            case AUTO_STRAFE -> Component.translatable("gui.bhop.mode.auto_strafe");
            case CUSTOM -> Component.translatable("gui.bhop.mode.custom");
        };
    }

    private Component getHudStyleLabel() {
        // Covers all eleven HudStyle constants with no default, so a new style needs a case here
        // as well.
        return switch (Config.HUD_STYLE.get()) {
            case CLASSIC -> Component.translatable("gui.bhop.hud_style.classic");
            case MINIMAL -> Component.translatable("gui.bhop.hud_style.minimal");
            case PILL -> Component.translatable("gui.bhop.hud_style.pill");
            case ARCADE -> Component.translatable("gui.bhop.hud_style.arcade");
            case GHOST -> Component.translatable("gui.bhop.hud_style.ghost");
            case SPLIT -> Component.translatable("gui.bhop.hud_style.split");
            case CS -> Component.translatable("gui.bhop.hud_style.cs");
            case KZ -> Component.translatable("gui.bhop.hud_style.kz");
            case MINIMAL_CENTER -> Component.translatable("gui.bhop.hud_style.minimal_center");
            case NEON -> Component.translatable("gui.bhop.hud_style.neon");
            case STACKED -> Component.translatable("gui.bhop.hud_style.stacked");
        };
    }

    private void drawFieldLabel(GuiGraphics context, Minecraft mc, Component label, EditBox box) {
        // The label is drawn 10 px above the top of its box, inside the 44 px step between rows.
        context.drawString(mc.font, label, box.getX(), box.getY() - 10, 0xFFD8E5F5, false);
    }

    private int clamp(int value, int min, int max) {
        // If min exceeds max, min wins; the drag code keeps max at or above 0, so the result stays
        // within bounds.
        return Math.max(min, Math.min(max, value));
    }
}
