// Stand-in for Minecraft 1.20.1's InputConstants: a keyboard key by its GLFW code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static class Key {
        private final int value;

        public Key(int value) {
            this.value = value;
        }

        /** getValue */
        public int m_84873_() { return value; }

        /** The key's name as the game shows it: the character of a printable key. */
        public String getName() {
            if (value > 32 && value < 97) {
                return String.valueOf((char) value);
            }
            return switch (value) {
                case 256 -> "Escape";
                case 264 -> "Down";
                case 265 -> "Up";
                default -> "Key " + value;
            };
        }
    }
}
