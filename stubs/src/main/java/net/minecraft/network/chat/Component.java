// Stand-in for Minecraft 1.20.1's Component: chat and screen text, literal or translated.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, without formatting codes. */
    String getString();

    /** The text with its style's § code in front, as chat shows it. */
    default String getStyledString() {
        return getString();
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }

    /** translatable: the name the loaded language gives the key. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }
}
