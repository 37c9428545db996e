package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_437;

/** Stand-in for Cloth Config's built screen: the host changes entries by title, and saving runs each save consumer, then the saving runnable. */
public class ConfigScreen extends class_437 {
    private final List<ConfigEntry<?>> entries = new ArrayList<>();
    private final Runnable savingRunnable;

    ConfigScreen(Collection<ConfigCategory> categories, Runnable savingRunnable) {
        categories.forEach(category -> entries.addAll(category.entries));
        this.savingRunnable = savingRunnable;
    }

    @SuppressWarnings("unchecked")
    public <T> ConfigEntry<T> getEntry(String title) {
        return (ConfigEntry<T>) entries.stream().filter(entry -> entry.title.equals(title)).findFirst().orElseThrow();
    }

    public List<ConfigEntry<?>> getEntries() {
        return entries;
    }

    public void save() {
        entries.forEach(ConfigEntry::save);
        savingRunnable.run();
    }
}
