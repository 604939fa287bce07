// Stand-in for Cloth Config's ConfigCategory: a named list of entries.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;

import net.minecraft.network.chat.Component;

public class ConfigCategory {
    private final Component name;
    private final List<BooleanListEntry> entries = new ArrayList<>();

    ConfigCategory(Component name) {
        this.name = name;
    }

    public Component getName() { return name; }

    public List<BooleanListEntry> getEntries() { return entries; }

    /**
     * Cloth Config takes any AbstractConfigListEntry; this stub takes only boolean toggles.
     */
    public ConfigCategory addEntry(BooleanListEntry entry) {
        entries.add(entry);
        return this;
    }
}
