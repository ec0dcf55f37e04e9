/*
 * Registers the /ban and /ban-ip command trees and carries out the bans they request. Both trees
 * send their arguments to executeBan. executeBan looks up the target among online players, refuses
 * a duplicate active ban, and stores a new Punishment through PunishmentStorage. It then
 * disconnects an online target with the screen from buildBanScreen and announces the ban to all
 * players and the console. A bare /ban goes to openBanGui instead, which sends the sender a
 * PlayerListPacket of the other online players plus the configured ban reasons. The BAN permission
 * gates both roots.
 */
package com.alnora.commands;

import com.alnora.NeoBansConfig;
import com.alnora.NeoBansPermissions;
import com.alnora.data.Punishment;
import com.alnora.data.PunishmentStorage;
import com.alnora.data.PunishmentType;
import com.alnora.network.PlayerListPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * /ban                    — open ban GUI if the command source is a player,
 *                          or fail gracefully if the source is the console or
 *                          the player has no NeoBans GUI on their client
 * /ban <player>           — ban without reason
 * /ban <player> <reason>  — ban with reason
 * /ban-ip <player|ip>     — IP ban
 * /ban-ip <player|ip> <reason>
 */
public class BanCommand {

    /**
     * Each permission check sits on a root literal, so it gates the GUI branch and every argument
     * branch alike. The target is a single word, while the greedy reason takes the rest of the
     * line, so "/ban <name> griefing the spawn" stores "griefing the spawn". Every branch passes a
     * null expiry, so these commands only create BAN or IP_BAN records, with a fixed default
     * reason when none is typed.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /ban
        dispatcher.register(Commands.literal("ban")
                .requires(src -> NeoBansPermissions.check(src, NeoBansPermissions.BAN))

                // No args: open GUI for players; console-friendly error for non-players
                .executes(ctx -> openBanGui(ctx.getSource()))

                // /ban <player>
                .then(Commands.argument("player", StringArgumentType.word())
                        .executes(ctx -> executeBan(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "player"),
                                "You have been banned.",
                                false, null))

                        // /ban <player> <reason>
                        .then(Commands.argument("reason", StringArgumentType.greedyString())
                                .executes(ctx -> executeBan(
                                        ctx.getSource(),
                                        StringArgumentType.getString(ctx, "player"),
                                        StringArgumentType.getString(ctx, "reason"),
                                        false, null))
                        )
                )
        );

        // /ban-ip
        dispatcher.register(Commands.literal("ban-ip")
                .requires(src -> NeoBansPermissions.check(src, NeoBansPermissions.BAN))
                .then(Commands.argument("target", StringArgumentType.word())
                        .executes(ctx -> executeBan(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "target"),
                                "Your IP has been banned.",
                                true, null))
                        .then(Commands.argument("reason", StringArgumentType.greedyString())
                                .executes(ctx -> executeBan(
                                        ctx.getSource(),
                                        StringArgumentType.getString(ctx, "target"),
                                        StringArgumentType.getString(ctx, "reason"),
                                        true, null))
                        )
                )
        );
    }

    /**
     * Opens the ban GUI for a player source. If the source is the console or a
     * player whose client doesn't have NeoBans installed, sends a clear error
     * instead.
     */
    private static int openBanGui(CommandSourceStack source) {
        // getPlayer yields null when the source is not a player entity, which is the case this
        // guard turns into an error with result 0.
        ServerPlayer sender = source.getPlayer();
        if (sender == null) {
            CommandHelper.error(source, "The ban GUI can only be opened by a player, not the console.");
            return 0;
        }
        // Checks whether the client's connection negotiated the PlayerListPacket payload channel;
        // without it the sender gets a text error instead of a packet the client could not handle.
        if (!sender.connection.hasChannel(PlayerListPacket.TYPE)) {
            CommandHelper.error(source,
                    "The ban GUI requires NeoBans on your client. " +
                    "Use '/ban <player> [reason]' to ban directly from the console instead.");
            return 0;
        }

        // Collects every online player except the sender, matched by UUID, so the GUI never lists
        // the sender themselves; each entry carries the name and UUID as strings in player-list
        // order.
        List<PlayerListPacket.PlayerEntry> entries = source.getServer().getPlayerList()
                .getPlayers().stream()
                .filter(p -> !p.getUUID().equals(sender.getUUID()))
                .map(p -> new PlayerListPacket.PlayerEntry(
                        p.getName().getString(), p.getUUID().toString()))
                .toList();

        // One packet carries both the target list and the reasons from NeoBansConfig; returning 1
        // reports success to Brigadier.
        PacketDistributor.sendToPlayer(sender,
                new PlayerListPacket(entries, NeoBansConfig.getBanReasons()));
        return 1;
    }

    public static int executeBan(CommandSourceStack source, String targetName,
                                 String reason, boolean ipBan, Long expiresAt) {
        PunishmentStorage storage = PunishmentStorage.getInstance();
        MinecraftServer server = source.getServer();

        // Only online players are found here; for an offline target, target stays null and the
        // typed string is kept unchanged as the stored name.
        ServerPlayer target = server.getPlayerList().getPlayerByName(targetName);
        UUID targetUuid = null;
        String targetIp = null;
        String resolvedName = targetName;

        if (target != null) {
            targetUuid   = target.getUUID();
            resolvedName = target.getName().getString();
            // The address is captured only for IP bans and only when the remote address is an
            // InetSocketAddress; otherwise targetIp stays null and the record carries no IP.
            if (ipBan) {
                SocketAddress addr = target.connection.getRemoteAddress();
                if (addr instanceof InetSocketAddress inet)
                    targetIp = inet.getAddress().getHostAddress();
            }
        } else if (ipBan) {
            // Not online – treat the string as an IP directly
            targetIp = targetName;
        }

        // Check already-banned
        if (!ipBan && targetUuid != null && storage.getActiveBan(targetUuid).isPresent()) {
            // This is reached only for a non-IP ban of an online player who already has an active
            // ban. An offline /ban target has no UUID, so no duplicate check runs and the new
            // record is stored under the typed name alone.
            CommandHelper.error(source, targetName + " is already banned.");
            return 0;
        }
        // Duplicates are compared by the IP string itself, whether it came from an online player's
        // connection or was typed for an offline target.
        if (ipBan && targetIp != null && storage.getActiveIpBan(targetIp).isPresent()) {
            CommandHelper.error(source, "IP " + targetIp + " is already banned.");
            return 0;
        }

        // Two flags pick the type: ipBan selects the IP variant and a non-null expiresAt selects
        // the temporary one, so ipBan=true with an expiry gives TEMP_IP_BAN.
        PunishmentType type = ipBan
                ? (expiresAt != null ? PunishmentType.TEMP_IP_BAN : PunishmentType.IP_BAN)
                : (expiresAt != null ? PunishmentType.TEMP_BAN    : PunishmentType.BAN);

        // -1 is the permanent marker stored in the record; it is tested again below when the
        // broadcast wording is chosen.
        long expires = (expiresAt != null) ? expiresAt : -1L;

        Punishment punishment = new Punishment(
                PunishmentStorage.newId(), type,
                targetUuid, resolvedName, targetIp,
                CommandHelper.getIssuerName(source),
                CommandHelper.getIssuerUuid(source),
                reason, System.currentTimeMillis(), expires);

        // The record is stored before the kick, so the disconnect screen shows the id of a ban
        // that is already saved.
        storage.addPunishment(punishment);

        // Kick online player
        if (target != null) {
            // The disconnect text comes from buildBanScreen, so it follows the same configured
            // format as the ban message.
            target.connection.disconnect(Component.literal(buildBanScreen(punishment)));
        }

        // Remaining time is measured from now, so an expiry two hours ahead prints "for 2h" via
        // formatDuration.
        String durationStr = (expires == -1L) ? "permanently" : "for " + CommandHelper.formatDuration(expires - System.currentTimeMillis());
        // IP bans name the target as typed, or the online player's name, so a player's address is
        // never shown to everyone.
        String broadcastMsg = ipBan
                ? "§c[NeoBans] §f" + resolvedName + " has been IP banned " + durationStr + ". Reason: " + reason
                : "§c[NeoBans] §f" + resolvedName + " has been banned " + durationStr + ". Reason: " + reason;
        // Goes to every online player and to the server console through CommandHelper.broadcast.
        CommandHelper.broadcast(server, broadcastMsg);
        return 1;
    }

    /**
     * Fills the NeoBansConfig template with the record's reason, issuer, remaining time or
     * "Permanent", and its id converted to a string.
     */
    public static String buildBanScreen(Punishment p) {
        String expires = p.isPermanent() ? "Permanent" : p.formatRemaining();
        return NeoBansConfig.formatBanMessage(
                p.getReason(), p.getIssuerName(), expires,
                String.valueOf(p.getId())
        );
    }
}
