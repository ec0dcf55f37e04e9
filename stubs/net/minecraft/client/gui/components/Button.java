// Stand-in for Minecraft's button widget (not served by any registry).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {

    public interface OnPress {
        void onPress(Button button);
    }

    public boolean active = true;
    private final Component message;
    private final OnPress onPress;
    private final int x, y;

    private Button(Component message, OnPress onPress, int x, int y) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public Component getMessage() { return message; }

    public void onPress() { onPress.onPress(this); }

    /** Drawn as its label in brackets; an inactive one is marked. */
    public void render(GuiGraphics graphics) {
        graphics.drawString(null, "[" + message.getString() + "]" + (active ? "" : " (inactive)"), x, y, 0xFFFFFF, false);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * Only the position is kept and width and height are ignored, whereas Minecraft's builder
         * keeps them as the button's size.
         */
        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Button build() { return new Button(message, onPress, x, y); }
    }
}
