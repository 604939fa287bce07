// Stand-in for Forge's InputEvent: a key press, a mouse button or a wheel turn on the client.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key, action;

        /** action: 1 for a press, 0 for a release. */
        public Key(int key, int action) {
            this.key = key;
            this.action = action;
        }

        public int getKey() { return key; }

        public int getAction() { return action; }
    }

    /** Posted as Pre before the screen or the game sees the button, then as Post after it, unless Pre was canceled. */
    public abstract static class MouseButton extends InputEvent {
        private final int button, action;

        /** button 0 is the left one; action 1 a press. */
        protected MouseButton(int button, int action) {
            this.button = button;
            this.action = action;
        }

        public int getButton() { return button; }

        public int getAction() { return action; }

        @Cancelable
        public static class Pre extends MouseButton {
            public Pre(int button, int action) { super(button, action); }
        }

        public static class Post extends MouseButton {
            public Post(int button, int action) { super(button, action); }
        }
    }

    @Cancelable
    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;

        public MouseScrollingEvent(double scrollDelta) {
            this.scrollDelta = scrollDelta;
        }

        public double getScrollDelta() { return scrollDelta; }
    }
}
