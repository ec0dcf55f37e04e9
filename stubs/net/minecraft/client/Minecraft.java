// Stand-in for Minecraft's client (not served by any registry): its open screen and its player.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class Minecraft {

    /** The window's size in GUI pixels. */
    public static final int WIDTH = 480, HEIGHT = 270;
    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    /** This client's player, set when it joins. */
    public Player player;

    public static Minecraft getInstance() { return INSTANCE; }

    /** Sets up the new screen with the window's size; null closes the open one. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }
}
