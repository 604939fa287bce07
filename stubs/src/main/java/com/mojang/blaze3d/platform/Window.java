// Stand-in for Minecraft 1.20.1's Window: its size in pixels and in GUI-scaled pixels.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height, guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getGuiScale() { return guiScale; }

    /** getScreenWidth */
    public int m_85443_() { return width; }

    /** getScreenHeight */
    public int m_85444_() { return height; }

    /** getGuiScaledWidth */
    public int m_85445_() { return width / guiScale; }

    /** getGuiScaledHeight */
    public int m_85446_() { return height / guiScale; }
}
