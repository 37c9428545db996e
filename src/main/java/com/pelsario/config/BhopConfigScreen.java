/*
 * Builds the Cloth Config settings screen for the mod. Each toggle and number field starts from
 * the current value in BhopConfig.data, and its save consumer writes the edited value back into
 * that object when the user saves. BhopConfig::save is registered as the saving runnable, so it is
 * also called on save. Entries are split into a general category of four feature toggles and a
 * physics category of three numeric fields.
 */
package com.pelsario.config;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class BhopConfigScreen {
    public static class_437 createConfigScreen(class_437 parent) {
        // parent is the screen that is shown again when this one closes.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43470("PelsaRio Мод - Настройки"))
                .setSavingRunnable(BhopConfig::save);

        ConfigCategory general = builder.getOrCreateCategory(class_2561.method_43470("Основные настройки"));
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        // setDefaultValue only feeds Cloth Config's reset button; the value shown comes from
        // BhopConfig.data. enableBhop is the master switch that the HUD callback and every
        // movement hook require.
        general.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Включить PelsaRio"), BhopConfig.data.enableBhop)
                .setDefaultValue(true)
                .setSaveConsumer(newValue -> BhopConfig.data.enableBhop = newValue)
                .build());

        general.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Автоматический прыжок (Auto-BHop)"), BhopConfig.data.enableAutoBhop)
                .setDefaultValue(true)
                .setSaveConsumer(newValue -> BhopConfig.data.enableAutoBhop = newValue)
                .build());

        general.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Воздушный стрейф (Air Strafe)"), BhopConfig.data.enableAirStrafe)
                .setDefaultValue(true)
                .setSaveConsumer(newValue -> BhopConfig.data.enableAirStrafe = newValue)
                .build());

        general.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Показывать спидометр (HUD)"), BhopConfig.data.showHud)
                .setDefaultValue(true)
                .setSaveConsumer(newValue -> BhopConfig.data.showHud = newValue)
                .build());

        ConfigCategory physics = builder.getOrCreateCategory(class_2561.method_43470("Настройки физики"));
        // The double fields set no minimum or maximum, so any number typed, including zero or a
        // negative, is stored as it is. For example, speedRetention directly scales the landing
        // velocity in the movement mixin.
        physics.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("Лимит скорости стрейфа (Wishspeed)"), BhopConfig.data.wishspeed)
                .setDefaultValue(0.19)
                .setTooltip(class_2561.method_43470("Максимальная добавляемая скорость при одном стрейфе в воздухе. Рекомендуется 0.19 (в 5 раз выше стандарта)."))
                .setSaveConsumer(newValue -> BhopConfig.data.wishspeed = newValue)
                .build());

        physics.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("Коэффициент ускорения (Air Accelerate)"), BhopConfig.data.airaccelerate)
                .setDefaultValue(150.0)
                .setTooltip(class_2561.method_43470("Определяет скорость набора темпа при поворотах мыши. Стандарт Source: 150.0."))
                .setSaveConsumer(newValue -> BhopConfig.data.airaccelerate = newValue)
                .build());

        physics.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("Сохранение скорости при приземлении"), BhopConfig.data.speedRetention)
                .setDefaultValue(1.0)
                .setTooltip(class_2561.method_43470("Множитель горизонтальной скорости на приземлении. 1.0 - идеальное сохранение скорости."))
                .setSaveConsumer(newValue -> BhopConfig.data.speedRetention = newValue)
                .build());

        // The save consumers run only when the user saves, so closing without saving leaves
        // BhopConfig.data unchanged.
        return builder.build();
    }
}
