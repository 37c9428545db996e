package me.shedaniel.clothconfig2.api;

import net.minecraft.class_2561;

/** Stand-in for Cloth Config's entry builder: toggles and number fields. */
public class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(class_2561 title, boolean value) {
        return new FieldBuilder<>(title, value);
    }

    public FieldBuilder<Double> startDoubleField(class_2561 title, double value) {
        return new FieldBuilder<>(title, value);
    }
}
