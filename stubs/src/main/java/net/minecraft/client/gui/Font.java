// Stand-in for Minecraft 1.20.1's Font: 6 pixels a character; § codes take no width.
package net.minecraft.client.gui;

public class Font {
    /** width */
    public int m_92895_(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }
}
