// Stand-in for Minecraft (not served by any registry): a player, with an offline-mode UUID made from the name.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

public abstract class Player {

    private final String name;
    private final UUID uuid;
    private final int permissionLevel;

    protected Player(String name, int permissionLevel) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.permissionLevel = permissionLevel;
    }

    public UUID getUUID() { return uuid; }
    public Component getName() { return Component.literal(name); }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    public abstract CommandSourceStack createCommandSourceStack();
}
