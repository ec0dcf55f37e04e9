/*
 * Registers /mute and holds the shared mute routine that /tempmute also calls with an absolute
 * expiry. The routine resolves the typed name to a UUID. It refuses unknown names and targets that
 * already have an active mute, then stores one record, with -1 as the expiry when it is permanent.
 * Last, it messages the target if they are online and broadcasts the result to the whole server.
 * It returns 1 on success and 0 on any refusal, which is Brigadier's count of results.
 */
package com.alnora.commands;

import com.alnora.NeoBansPermissions;
import com.alnora.data.Punishment;
import com.alnora.data.PunishmentStorage;
import com.alnora.data.PunishmentType;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * /mute <player> [reason] – permanent mute; the chat handler blocks the player's messages.
 */
public class MuteCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.literal("mute")
                .requires(src -> NeoBansPermissions.check(src, NeoBansPermissions.MUTE))
                .then(Commands.argument("player", StringArgumentType.word())
                    .executes(ctx -> executeMute(ctx.getSource(),
                            StringArgumentType.getString(ctx, "player"),
                            "You have been muted.", null))
                    .then(Commands.argument("reason", StringArgumentType.greedyString())
                        .executes(ctx -> executeMute(ctx.getSource(),
                                StringArgumentType.getString(ctx, "player"),
                                StringArgumentType.getString(ctx, "reason"), null))
                    )
                )
        );
    }

    /**
     * A null expiresAt means a permanent MUTE, otherwise a TEMP_MUTE ending at that epoch ms. The
     * target is found online first, then in stored records; unknown names are refused.
     */
    public static int executeMute(CommandSourceStack source, String targetName,
                                  String reason, Long expiresAt) {
        PunishmentStorage storage = PunishmentStorage.getInstance();
        MinecraftServer server = source.getServer();
        ServerPlayer target = server.getPlayerList().getPlayerByName(targetName);
        UUID targetUuid = HistoryCommand.resolveUuid(source, storage, targetName);

        if (targetUuid == null) {
            CommandHelper.error(source, "Unknown player " + targetName + ".");
            return 0;
        }
        // Any active mute the storage reports blocks a second one, so this path never stacks two
        // mute records on one UUID.
        if (storage.getActiveMute(targetUuid).isPresent()) {
            CommandHelper.error(source, targetName + " is already muted.");
            return 0;
        }

        // The online player's own name is preferred, which keeps the stored and broadcast spelling
        // as the server knows it; an offline target keeps the name as typed.
        String resolvedName = target != null ? target.getName().getString() : targetName;
        long expires = (expiresAt != null) ? expiresAt : -1L;
        storage.addPunishment(new Punishment(
                PunishmentStorage.newId(),
                expiresAt != null ? PunishmentType.TEMP_MUTE : PunishmentType.MUTE,
                targetUuid, resolvedName, null,
                CommandHelper.getIssuerName(source),
                CommandHelper.getIssuerUuid(source),
                reason, System.currentTimeMillis(), expires));

        // The time left is computed after the record is stored, a few milliseconds after
        // withExpiry took its clock reading. A 10m mute (600000 ms) can therefore show as 9m here.
        String durationStr = (expires == -1L) ? "permanently" : "for " + CommandHelper.formatDuration(expires - System.currentTimeMillis());
        if (target != null)
            target.sendSystemMessage(Component.literal(
                    "§c[NeoBans] §fYou have been muted " + durationStr + ". Reason: §e" + reason));
        CommandHelper.broadcast(server,
                "§c[NeoBans] §f" + resolvedName + " has been muted " + durationStr + ". Reason: " + reason);
        return 1;
    }
}
