/*
 * Kicks an online player, records the kick in PunishmentStorage, and announces it. The command
 * passes the typed name and reason, or a default reason, to execute. execute refuses offline
 * targets, saves a KICK record that is deactivated before storing, disconnects the player with a
 * kick screen, and broadcasts to everyone online and the console.
 */
package com.alnora.commands;

import com.alnora.NeoBansPermissions;
import com.alnora.data.Punishment;
import com.alnora.data.PunishmentStorage;
import com.alnora.data.PunishmentType;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * /kick <player> [reason] – kicks the player immediately.
 * The kick is logged as a KICK punishment for history tracking.
 */
public class KickCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.literal("kick")
                .requires(src -> NeoBansPermissions.check(src, NeoBansPermissions.KICK))
                .then(Commands.argument("player", StringArgumentType.word())
                    .executes(ctx -> execute(ctx.getSource(),
                            StringArgumentType.getString(ctx, "player"),
                            "You have been kicked."))
                    .then(Commands.argument("reason", StringArgumentType.greedyString())
                        .executes(ctx -> execute(ctx.getSource(),
                                StringArgumentType.getString(ctx, "player"),
                                StringArgumentType.getString(ctx, "reason")))
                    )
                )
        );
    }

    private static int execute(CommandSourceStack source, String targetName, String reason) {
        MinecraftServer server = source.getServer();
        // Only online players can be kicked; an offline name fails with 0 and nothing is stored.
        ServerPlayer target = server.getPlayerList().getPlayerByName(targetName);

        if (target == null) {
            CommandHelper.error(source, targetName + " is not online.");
            return 0;
        }

        // The record is built with a -1 expiry and no IP, using the target's resolved name rather
        // than the typed one.
        Punishment kick = new Punishment(
                PunishmentStorage.newId(), PunishmentType.KICK,
                target.getUUID(), target.getName().getString(), null,
                CommandHelper.getIssuerName(source), CommandHelper.getIssuerUuid(source),
                reason, System.currentTimeMillis(), -1L
        );
        // Deactivating before addPunishment means the record is saved already inactive, with the
        // marker "auto".
        kick.deactivate("auto"); // kicks don't stay "active"
        PunishmentStorage.getInstance().addPunishment(kick);

        String kickScreen = "§c§lYou have been kicked!\n\n§fReason: §e" + reason
                + "\n§fBy: §e" + CommandHelper.getIssuerName(source);
        // The kick screen is plain text with section-sign colour codes and shows the reason and
        // the issuer name.
        target.connection.disconnect(Component.literal(kickScreen));

        // The announcement uses the target's own name, not the typed string, and goes to all
        // online players and the console.
        CommandHelper.broadcast(server,
                "§e[NeoBans] §f" + target.getName().getString()
                + " was kicked by " + CommandHelper.getIssuerName(source)
                + ". Reason: " + reason);
        return 1;
    }
}
