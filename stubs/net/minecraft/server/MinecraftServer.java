// Stand-in for Minecraft's server (not served by any registry): its world folder, players and console.
package net.minecraft.server;

import host.ExampleHost;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {

    private final Path worldPath;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
    }

    public PlayerList getPlayerList() { return playerList; }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.id()).normalize();
    }

    /** Prints to the server console. */
    public void sendSystemMessage(Component message) {
        ExampleHost.print("[server] " + message.getString());
    }
}
