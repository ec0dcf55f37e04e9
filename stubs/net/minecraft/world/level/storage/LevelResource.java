// Stand-in for Minecraft (not served by any registry): a place inside the world folder.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {

    public static final LevelResource ROOT = new LevelResource(".");
}
