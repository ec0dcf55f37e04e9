package com.alnora.events;

import com.alnora.data.Punishment;
import com.alnora.data.PunishmentStorage;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.ServerChatEvent;

/**
 * Listens to server-side chat events and cancels messages from muted players.
 * Muted players receive a private system message explaining their mute.
 */
public class ChatHandler {

    @SubscribeEvent
    public void onServerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        PunishmentStorage storage = PunishmentStorage.getInstance();

        // The first active mute or temp mute for this player decides the outcome.
        Optional<Punishment> mute = storage.getActiveMute(player.getUUID());
        if (mute.isPresent()) {
            // Cancelling the event stops the message from reaching other players. The muted player
            // gets only a private notice.
            event.setCanceled(true);
            Punishment m = mute.get();
            // Permanent mutes read "permanently". Others read "for <remaining>" using the record's
            // own formatting.
            String remaining = m.isPermanent() ? "permanently" : "for " + m.formatRemaining();
            player.sendSystemMessage(Component.literal(
                    "§c[NeoBans] §fYou are muted " + remaining + ". Reason: §e" + m.getReason()));
        }
    }
}
