/*
 * Runs when a player finishes logging in and disconnects them if the store holds an active account
 * ban for their UUID or an active IP ban for their address, showing the text built by
 * BanCommand.buildBanScreen. The account ban is checked first.
 */
package com.alnora.events;

import com.alnora.commands.BanCommand;
import com.alnora.data.Punishment;
import com.alnora.data.PunishmentStorage;

import java.net.InetSocketAddress;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Checks active punishments at player login time and disconnects banned players with
 * a formatted ban screen.
 */
public class PlayerLoginHandler {

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only a ServerPlayer has a connection to disconnect; other entities are ignored.
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;

        PunishmentStorage storage = PunishmentStorage.getInstance();

        // Check UUID-based account ban
        Optional<Punishment> ban = storage.getActiveBan(serverPlayer.getUUID());
        if (ban.isPresent()) {
            serverPlayer.connection.disconnect(Component.literal(
                    BanCommand.buildBanScreen(ban.get())));
            // Returning here means a player with both an account ban and an IP ban is disconnected
            // once, with the account ban's screen.
            return;
        }

        // Check IP-based ban
        if (serverPlayer.connection.getRemoteAddress() instanceof InetSocketAddress inet) {
            // Reached only when the remote address is a socket address; other address types skip
            // the IP check entirely.
            String ip = inet.getAddress().getHostAddress();
            Optional<Punishment> ipBan = storage.getActiveIpBan(ip);
            if (ipBan.isPresent()) {
                serverPlayer.connection.disconnect(Component.literal(
                        BanCommand.buildBanScreen(ipBan.get())));
            }
        }
    }
}
