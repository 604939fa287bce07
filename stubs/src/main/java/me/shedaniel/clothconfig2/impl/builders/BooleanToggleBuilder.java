// Stand-in for Cloth Config's BooleanToggleBuilder: a yes/no entry with its default and save consumer.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;

import net.minecraft.network.chat.Component;

public class BooleanToggleBuilder {
    private final Component label;
    private final boolean value;
    private boolean defaultValue;
    private Consumer<Boolean> saveConsumer = v -> { };

    public BooleanToggleBuilder(Component label, boolean value) {
        this.label = label;
        this.value = value;
    }

    public BooleanToggleBuilder setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public BooleanToggleBuilder setSaveConsumer(Consumer<Boolean> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public BooleanListEntry build() {
        // Passes no tooltip, reset-button text or restart flag, which Cloth Config's build sets on
        // the entry.
        return new BooleanListEntry(label, value, defaultValue, saveConsumer);
    }
}
