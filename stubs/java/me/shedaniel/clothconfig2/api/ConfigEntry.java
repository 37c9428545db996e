package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

/** Stand-in for Cloth Config's entry: the value shown, which the host may change, and its default. */
public class ConfigEntry<T> {
    final String title;
    private T value;
    private final T defaultValue;
    private final Consumer<T> saveConsumer;

    ConfigEntry(String title, T value, T defaultValue, Consumer<T> saveConsumer) {
        this.title = title;
        this.value = value;
        this.defaultValue = defaultValue;
        this.saveConsumer = saveConsumer;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    void save() {
        saveConsumer.accept(value);
    }
}
