/*
 * Registers /warn with an optional reason. Each warning resolves the target to a UUID and refuses
 * unknown names. It then stores a record that is already inactive, messages the target if they are
 * online, and confirms to the issuer. Nothing checks for earlier warnings, so repeated warnings
 * stack as separate history entries.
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
import net.minecraft.server.level.ServerPlayer;

/**
 * /warn <player> [reason] – tells the player and logs a WARN punishment for history tracking.
 */
public class WarnCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.literal("warn")
                .requires(src -> NeoBansPermissions.check(src, NeoBansPermissions.WARN))
                .then(Commands.argument("player", StringArgumentType.word())
                    .executes(ctx -> execute(ctx.getSource(),
                            StringArgumentType.getString(ctx, "player"),
                            "You have been warned."))
                    .then(Commands.argument("reason", StringArgumentType.greedyString())
                        .executes(ctx -> execute(ctx.getSource(),
                                StringArgumentType.getString(ctx, "player"),
                                StringArgumentType.getString(ctx, "reason")))
                    )
                )
        );
    }

    /**
     * The target is found online first, then in stored records; unknown names are refused.
     */
    private static int execute(CommandSourceStack source, String targetName, String reason) {
        PunishmentStorage storage = PunishmentStorage.getInstance();
        ServerPlayer target = source.getServer().getPlayerList().getPlayerByName(targetName);
        UUID targetUuid = HistoryCommand.resolveUuid(source, storage, targetName);

        if (targetUuid == null) {
            CommandHelper.error(source, "Unknown player " + targetName + ".");
            return 0;
        }

        String resolvedName = target != null ? target.getName().getString() : targetName;
        // The -1 expiry marks the warning as permanent, so history views show it as "Permanent"
        // rather than as expired.
        Punishment warn = new Punishment(
                PunishmentStorage.newId(), PunishmentType.WARN,
                targetUuid, resolvedName, null,
                CommandHelper.getIssuerName(source), CommandHelper.getIssuerUuid(source),
                reason, System.currentTimeMillis(), -1L
        );
        // Like kicks, warnings are recorded for history and don't stay "active".
        warn.deactivate("auto");
        // The record is deactivated before it is stored, so it is saved as inactive with "auto" as
        // the remover and never counts as an active punishment.
        storage.addPunishment(warn);

        if (target != null)
            target.sendSystemMessage(Component.literal("§e[NeoBans] §fYou have been warned by "
                    + CommandHelper.getIssuerName(source) + ". Reason: §e" + reason));
        CommandHelper.success(source, resolvedName + " has been warned.");
        return 1;
    }
}
