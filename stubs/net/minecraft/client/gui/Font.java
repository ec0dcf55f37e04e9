// Stand-in for Minecraft's font (not served by any registry): every visible character is 6 pixels wide.
package net.minecraft.client.gui;

public class Font {

    public int width(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }
}
