/*
 * Registers /unban and /unban-ip under the same permission node. /unban resolves the name to a
 * UUID and asks storage to lift active BAN and TEMP_BAN records for it, recording the issuer as
 * the remover. /unban-ip lifts IP bans by the address string as typed. findUuidByName offers a
 * lookup over stored records alone.
 */
package com.alnora.commands;

import com.alnora.NeoBansPermissions;
import com.alnora.data.Punishment;
import com.alnora.data.PunishmentStorage;
import com.alnora.data.PunishmentType;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * /unban <player>  – lifts an active ban or temp ban
 * /unban-ip <ip>   – lifts an active IP ban or temp IP ban
 */
public class UnbanCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.literal("unban")
                .requires(src -> NeoBansPermissions.check(src, NeoBansPermissions.UNBAN))
                .then(Commands.argument("player", StringArgumentType.word())
                    .executes(ctx -> unban(ctx.getSource(),
                            StringArgumentType.getString(ctx, "player")))
                )
        );
        dispatcher.register(
            Commands.literal("unban-ip")
                .requires(src -> NeoBansPermissions.check(src, NeoBansPermissions.UNBAN))
                .then(Commands.argument("ip", StringArgumentType.word())
                    .executes(ctx -> unbanIp(ctx.getSource(),
                            StringArgumentType.getString(ctx, "ip")))
                )
        );
    }

    private static int unban(CommandSourceStack source, String targetName) {
        PunishmentStorage storage = PunishmentStorage.getInstance();
        UUID uuid = HistoryCommand.resolveUuid(source, storage, targetName);
        // The null check short-circuits, so storage is only asked when a UUID exists. An unknown
        // name and a name with nothing to lift both give the same "not banned" reply.
        if (uuid == null || !storage.deactivate(uuid, CommandHelper.getIssuerName(source),
                PunishmentType.BAN, PunishmentType.TEMP_BAN)) {
            CommandHelper.error(source, targetName + " is not banned.");
            return 0;
        }
        CommandHelper.success(source, targetName + " has been unbanned.");
        return 1;
    }

    private static int unbanIp(CommandSourceStack source, String ip) {
        if (!PunishmentStorage.getInstance().deactivateIpBan(ip, CommandHelper.getIssuerName(source))) {
            CommandHelper.error(source, "IP " + ip + " is not banned.");
            return 0;
        }
        CommandHelper.success(source, "IP " + ip + " has been unbanned.");
        return 1;
    }

    /**
     * The UUID of the newest stored record whose target name matches, ignoring case, and that has
     * a UUID; null when there is none.
     */
    public static UUID findUuidByName(PunishmentStorage storage, String name) {
        List<Punishment> all = storage.getAllPunishments();
        // The loop walks from the end of the list, so when one name maps to several UUIDs, the
        // later-added record wins.
        for (int i = all.size() - 1; i >= 0; i--) {
            Punishment p = all.get(i);
            // Records without a UUID, such as IP-only bans, are skipped, so an IP ban never yields
            // a UUID here.
            if (p.getTargetUuid() != null && name.equalsIgnoreCase(p.getTargetName()))
                return p.getTargetUuid();
        }
        return null;
    }
}
