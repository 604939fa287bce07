/*
 * Builds a Cloth Config screen that returns to the given parent screen. It has one category
 * holding a single toggle bound to the static CaptureHUDConfig.showAllPoints.
 */
package com.eldedor.captureofzones;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CaptureHUDClothConfigScreen {
    public static Screen create(Screen parent) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.m_237115_("captureofzones.config.title"));

        ConfigCategory general = builder.getOrCreateCategory(Component.m_237115_("captureofzones.config.hud_category"));
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        // The toggle starts from the field's current value. Its save consumer only writes the
        // field, and writing it to storage is left to the saving runnable.
        general.addEntry(entryBuilder.startBooleanToggle(Component.m_237115_("captureofzones.config.show_all_points"), CaptureHUDConfig.showAllPoints)
                .setDefaultValue(false)
                .setSaveConsumer(newValue -> CaptureHUDConfig.showAllPoints = newValue)
                .build());

        builder.setSavingRunnable(() -> CaptureHUDConfig.save());

        return builder.build();
    }
}
