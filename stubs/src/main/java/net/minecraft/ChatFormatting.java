// Stand-in for Minecraft 1.20.1's ChatFormatting: a text colour with its § code.
package net.minecraft;

public enum ChatFormatting {
    RED('c');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() { return "§" + code; }
}
