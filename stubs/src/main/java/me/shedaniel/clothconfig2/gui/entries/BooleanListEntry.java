// Stand-in for Cloth Config's BooleanListEntry: a toggle that hands its value to its save consumer.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class BooleanListEntry {
    private final Component label;
    /**
     * Never read here; Cloth Config uses it for each entry's reset button.
     */
    private final boolean defaultValue;
    private final Consumer<Boolean> saveConsumer;
    private boolean value;

    public BooleanListEntry(Component label, boolean value, boolean defaultValue, Consumer<Boolean> saveConsumer) {
        this.label = label;
        this.value = value;
        this.defaultValue = defaultValue;
        this.saveConsumer = saveConsumer;
    }

    public Component getLabel() { return label; }

    public boolean getValue() { return value; }

    public void toggle() { value = !value; }

    public void save() { saveConsumer.accept(value); }
}
