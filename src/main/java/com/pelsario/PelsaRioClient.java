/*
 * Draws a speedometer on the HUD. The callback registered at client start runs on every HUD frame.
 * It reads the player's horizontal velocity, converts it to blocks per second, and paints a 100 by
 * 20 pixel panel. The panel holds the speed text and a 90 pixel bar whose width and colour follow
 * the speed. BhopConfig.data is read on each frame, so toggling showHud or enableBhop takes effect
 * without registering again.
 */
package com.pelsario;

import com.pelsario.config.BhopConfig;

import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_327;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class PelsaRioClient implements ClientModInitializer {
	public static final Logger LOGGER = LoggerFactory.getLogger("PelsaRioClient");

	@Override
	public void onInitializeClient() {
		HudRenderCallback.EVENT.register((drawContext, renderTickCounter) -> {
			class_310 client = class_310.method_1551();
			// The null test on field_1724 must come first, because every later line dereferences
			// it. The frame is also skipped while field_1690.field_1842 is set, or when either
			// config flag is off.
			if (client.field_1724 == null || client.field_1690.field_1842 || !BhopConfig.data.showHud || !BhopConfig.data.enableBhop) return;

			if (!client.field_1724.method_5805()) return;

			// Считаем горизонтальную скорость в блоках в секунду
			class_243 vel = client.field_1724.method_18798();
			double horizontalVel = Math.sqrt(vel.field_1352 * vel.field_1352 + vel.field_1350 * vel.field_1350);
			// Velocity is per tick and the game runs 20 ticks a second, so 0.28 per tick shows as
			// 5.60 b/s.
			double bps = horizontalVel * 20.0;
			String speedText = String.format(Locale.US, "%.2f b/s", bps);

			class_327 textRenderer = client.field_1772;
			int textWidth = textRenderer.method_1727(speedText);

			int screenWidth = drawContext.method_51421();
			int screenHeight = drawContext.method_51443();

			int centerX = screenWidth / 2;
			int bottomY = screenHeight - 62;

			// Рисуем темный полупрозрачный фон
			drawContext.method_25294(centerX - 50, bottomY - 10, centerX + 50, bottomY + 10, 0x850A0A0F); // Основной фон
			drawContext.method_25294(centerX - 50, bottomY - 10, centerX + 50, bottomY - 9, 0x35FFFFFF);  // Светлая верхняя кромка
			drawContext.method_25294(centerX - 50, bottomY + 9, centerX + 50, bottomY + 10, 0x15FFFFFF); // Светлая нижняя кромка

			// Рисуем текст скорости с тенью
			drawContext.method_51433(textRenderer, speedText, centerX - textWidth / 2, bottomY - 6, 0xFFFFFFFF, true);

			// Рисуем разноцветную полосу скорости под текстом
			int barMaxW = 90;
			// The bar fills completely at 25 b/s and is capped at 90 px. At 12.5 b/s the fill is
			// 45 px and the colour is gold.
			int barFillW = (int) Math.min(barMaxW, (bps / 25.0) * barMaxW);
			
			// Цвет шкалы меняется в зависимости от разгона
			int barColor;
			if (bps < 5.6) {
				barColor = 0xFF00E5FF; // Голубой (обычный бег)
			} else if (bps < 10.0) {
				barColor = 0xFF00E676; // Зеленый (буст)
			} else if (bps < 18.0) {
				barColor = 0xFFFFD700; // Золотой (высокий разгон)
			} else {
				barColor = 0xFFFF1744; // Красный (максимальный разгон)
			}

			int barY = bottomY + 5;
			int barStartX = centerX - (barMaxW / 2);
			int barEndX = centerX + (barMaxW / 2);

			// Фон шкалы
			drawContext.method_25294(barStartX, barY, barEndX, barY + 1, 0x25FFFFFF);
			// Сама заливка
			if (barFillW / 2 > 0) {
				drawContext.method_25294(centerX - barFillW / 2, barY, centerX + barFillW / 2, barY + 1, barColor);
			}
		});

		LOGGER.info("PelsaRio Client-сайд инициализирован с красивым спидометром!");
	}
}
