package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.class_2561;

/** Stand-in for Cloth Config's field builders: the starting value, the default and what saving does with the value. */
public class FieldBuilder<T> {
    private final class_2561 title;
    private final T value;
    private T defaultValue;
    private Consumer<T> saveConsumer = value -> { };

    FieldBuilder(class_2561 title, T value) {
        this.title = title;
        this.value = value;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * Ignores the tooltip, which Cloth Config shows on the entry.
     */
    public FieldBuilder<T> setTooltip(class_2561... tooltip) {
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public ConfigEntry<T> build() {
        return new ConfigEntry<>(title.getString(), value, defaultValue, saveConsumer);
    }
}
