// Stand-in for Minecraft 1.20.1's MutableComponent: a Component that takes a style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translated;
    private ChatFormatting style;

    MutableComponent(String text, boolean translated) {
        this.text = text;
        this.translated = translated;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting style) {
        // Replaces the earlier formatting, while the game's withStyle adds it to the existing
        // style.
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        return translated ? Language.get(text) : text;
    }

    @Override
    public String getStyledString() {
        return (style == null ? "" : style.toString()) + getString();
    }
}
