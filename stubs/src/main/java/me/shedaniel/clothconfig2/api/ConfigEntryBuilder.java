// Stand-in for Cloth Config's ConfigEntryBuilder: starts the builders of entries.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public BooleanToggleBuilder startBooleanToggle(Component label, boolean value) {
        return new BooleanToggleBuilder(label, value);
    }
}
