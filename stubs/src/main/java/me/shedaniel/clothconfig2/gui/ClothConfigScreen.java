// Stand-in for Cloth Config's screen: lists each entry as a toggle button, with a Save button at the bottom.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Screen parent, Component title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    private List<BooleanListEntry> entries() {
        List<BooleanListEntry> entries = new ArrayList<>();
        categories.forEach(c -> entries.addAll(c.getEntries()));
        return entries;
    }

    private int centre() { return Minecraft.m_91087_().m_91268_().m_85445_() / 2; }

    private int saveTop() { return Minecraft.m_91087_().m_91268_().m_85446_() - 30; }

    /** Entry i is a button 200 wide and 20 high at y = 40 + 24 i; Save is 100 wide, 30 above the bottom. */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        g.m_280488_(mc.f_91062_, title.getString(), centre() - mc.f_91062_.m_92895_(title.getString()) / 2, 10, 0xFFFFFF);
        int y = 40;
        for (ConfigCategory category : categories) {
            g.m_280488_(mc.f_91062_, category.getName().getString(), centre() - 100, y - 12, 0xAAAAAA);
            for (BooleanListEntry entry : category.getEntries()) {
                g.m_280509_(centre() - 100, y, centre() + 100, y + 20, 0xFF555555);
                g.m_280488_(mc.f_91062_, entry.getLabel().getString() + ": " + (entry.getValue() ? "§aYes" : "§cNo"), centre() - 94, y + 6, 0xFFFFFF);
                y += 24;
            }
        }
        g.m_280509_(centre() - 50, saveTop(), centre() + 50, saveTop() + 20, 0xFF555555);
        g.m_280488_(mc.f_91062_, "Save", centre() - 12, saveTop() + 6, 0xFFFFFF);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The button argument goes unused, so any mouse button toggles an entry or saves; Cloth
        // Config's buttons answer only the left button.
        List<BooleanListEntry> entries = entries();
        for (int i = 0; i < entries.size(); i++) {
            int top = 40 + 24 * i;
            if (mouseX >= centre() - 100 && mouseX < centre() + 100 && mouseY >= top && mouseY < top + 20) {
                entries.get(i).toggle();
                return true;
            }
        }
        if (mouseX >= centre() - 50 && mouseX < centre() + 50 && mouseY >= saveTop() && mouseY < saveTop() + 20) {
            entries.forEach(BooleanListEntry::save);
            savingRunnable.run();
            Minecraft.m_91087_().m_91152_(parent);
            return true;
        }
        return false;
    }

    /** Escape goes back to the parent screen without saving. */
    @Override
    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(parent);
    }
}
