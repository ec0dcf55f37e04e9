// Stand-in for Minecraft's renderer (not served by any registry): keeps each text it is given with its position.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {

    public record Text(int x, int y, String text) {}

    public final List<Text> drawn = new ArrayList<>();

    public void fill(int x0, int y0, int x1, int y1, int color) {}

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new Text(x, y, text));
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawn.add(new Text(x - font.width(text) / 2, y, text));
    }
}
