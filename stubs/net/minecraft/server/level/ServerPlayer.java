// Stand-in for Minecraft (not served by any registry): a player on the server, with its connection.
package net.minecraft.server.level;

import host.ExampleHost;

import java.net.SocketAddress;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel,
                        SocketAddress address, boolean clientHasMod) {
        super(name, permissionLevel);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this, address, clientHasMod);
    }

    /** A chat line this player gets. */
    public void sendSystemMessage(Component message) {
        // Prints to the host console instead of sending the message over the player's connection
        // as Minecraft does.
        ExampleHost.print("[to " + getName().getString() + "] " + message.getString());
    }

    @Override
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this);
    }
}
