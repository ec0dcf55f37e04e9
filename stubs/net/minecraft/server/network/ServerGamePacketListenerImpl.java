// Stand-in for Minecraft (not served by any registry): a player's connection to the server.
package net.minecraft.server.network;

import host.ExampleHost;

import java.net.SocketAddress;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {

    private final ServerPlayer player;
    private final SocketAddress address;
    private final boolean clientHasMod;

    public ServerGamePacketListenerImpl(ServerPlayer player, SocketAddress address, boolean clientHasMod) {
        this.player = player;
        this.address = address;
        this.clientHasMod = clientHasMod;
    }

    /** The player leaves the player list and is shown the reason. */
    public void disconnect(Component reason) {
        player.server.getPlayerList().getPlayers().remove(player);
        ExampleHost.print("[disconnect " + player.getName().getString() + "] " + reason.getString());
    }

    public SocketAddress getRemoteAddress() { return address; }

    /** Only a client with the mod has its channels. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return clientHasMod; }
}
