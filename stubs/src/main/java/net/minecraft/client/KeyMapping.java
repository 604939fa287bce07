// Stand-in for Minecraft 1.20.1's KeyMapping: a named key whose presses queue until taken.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = new InputConstants.Key(keyCode);
        this.category = category;
    }

    public String getName() { return name; }

    public InputConstants.Key getKey() { return key; }

    /** A press of the key while no screen is open. */
    public void click() { clickCount++; }

    /** consumeClick: takes one queued press. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** getTranslatedKeyMessage */
    public Component m_90863_() { return Component.m_237113_(key.getName()); }
}
