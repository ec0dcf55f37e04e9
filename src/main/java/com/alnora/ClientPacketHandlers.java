package com.alnora;

import com.alnora.gui.BanListScreen;
import com.alnora.gui.PlayerSelectScreen;
import com.alnora.gui.PunishmentHistoryScreen;
import com.alnora.network.OpenGuiPacket;
import com.alnora.network.PlayerListPacket;
import com.alnora.network.PunishmentListPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-side handlers for server-to-client packets.
 * All methods here only run on the client.
 */
@OnlyIn(Dist.CLIENT)
public class ClientPacketHandlers {

    /**
     * Called when the server tells the client to open a GUI.
     * Opens the ban list or the player punishment history screen unless it is already open.
     */
    public static void handleOpenGui(OpenGuiPacket pkt) {
        Minecraft mc = Minecraft.getInstance();

        // Any guiType without a case here is silently ignored.
        switch (pkt.guiType()) {
            case BAN_LIST -> {
                // Open an empty list first; a following PunishmentListPacket
                // populates it.
                if (!(mc.screen instanceof BanListScreen)) {
                    mc.setScreen(new BanListScreen(List.of()));
                }
            }
            case PLAYER_HISTORY -> {
                // An open history screen is kept as is, so its loaded entries are not replaced by
                // an empty list.
                if (!(mc.screen instanceof PunishmentHistoryScreen)) {
                    // extraData fills the same slot that the list packet's title fills later.
                    mc.setScreen(new PunishmentHistoryScreen(pkt.extraData(), List.of()));
                }
            }
            default -> {
            }
        }
    }

    /**
     * Called when the server sends the punishment list to the client.
     * Refreshes the open list screen, or opens one chosen by the packet title.
     */
    public static void handlePunishmentList(PunishmentListPacket pkt) {
        Minecraft mc = Minecraft.getInstance();

        // An open list screen is rebuilt with the new entries and keeps its kind, whatever the
        // packet title says.
        if (mc.screen instanceof BanListScreen) {
            mc.setScreen(new BanListScreen(pkt.entries()));
        } else if (mc.screen instanceof PunishmentHistoryScreen) {
            mc.setScreen(new PunishmentHistoryScreen(pkt.title(), pkt.entries()));
        } else {
            // Neither list screen is open — use the title to decide.
            if ("ban_list".equals(pkt.title())) {
                mc.setScreen(new BanListScreen(pkt.entries()));
            } else {
                // Any title other than "ban_list", null included, opens a history screen that
                // shows the title.
                mc.setScreen(new PunishmentHistoryScreen(pkt.title(), pkt.entries()));
            }
        }
    }

    /**
     * Called when the server sends the player list to the client.
     * Opens the PlayerSelectScreen.
     */
    public static void handlePlayerList(PlayerListPacket pkt) {
        Minecraft mc = Minecraft.getInstance();
        // Always replaces whatever screen is open, list screens included.
        mc.setScreen(new PlayerSelectScreen(pkt.players(), pkt.banReasons()));
    }
}
