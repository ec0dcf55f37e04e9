/*
 * Registers /unmute, which resolves the name, asks storage to lift any active MUTE or TEMP_MUTE
 * for that UUID, and only then tells the online target and the issuer.
 */
package com.alnora.commands;

import com.alnora.NeoBansPermissions;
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
 * /unmute <player> – lifts an active mute or temp mute.
 */
public class UnmuteCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.literal("unmute")
                .requires(src -> NeoBansPermissions.check(src, NeoBansPermissions.UNMUTE))
                .then(Commands.argument("player", StringArgumentType.word())
                    .executes(ctx -> execute(ctx.getSource(),
                            StringArgumentType.getString(ctx, "player")))
                )
        );
    }

    private static int execute(CommandSourceStack source, String targetName) {
        PunishmentStorage storage = PunishmentStorage.getInstance();
        UUID uuid = HistoryCommand.resolveUuid(source, storage, targetName);
        if (uuid == null || !storage.deactivate(uuid, CommandHelper.getIssuerName(source),
                PunishmentType.MUTE, PunishmentType.TEMP_MUTE)) {
            CommandHelper.error(source, targetName + " is not muted.");
            return 0;
        }

        // The online lookup only serves the notice. An offline target is still unmuted, but no
        // message reaches them.
        ServerPlayer target = source.getServer().getPlayerList().getPlayerByName(targetName);
        if (target != null)
            target.sendSystemMessage(Component.literal("§a[NeoBans] §fYou have been unmuted."));
        CommandHelper.success(source, targetName + " has been unmuted.");
        return 1;
    }
}
