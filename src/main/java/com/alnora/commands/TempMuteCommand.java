package com.alnora.commands;

import com.alnora.NeoBansPermissions;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * /tempmute <player> <duration> [reason] – durations as in /tempban.
 */
public class TempMuteCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.literal("tempmute")
                .requires(src -> NeoBansPermissions.check(src, NeoBansPermissions.TEMPMUTE))
                .then(Commands.argument("player", StringArgumentType.word())
                    .then(Commands.argument("duration", StringArgumentType.word())
                        .executes(ctx -> TempBanCommand.withExpiry(ctx.getSource(),
                                StringArgumentType.getString(ctx, "duration"),
                                expiresAt -> MuteCommand.executeMute(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "player"),
                                        "You have been muted.", expiresAt)))
                        .then(Commands.argument("reason", StringArgumentType.greedyString())
                            .executes(ctx -> TempBanCommand.withExpiry(ctx.getSource(),
                                    StringArgumentType.getString(ctx, "duration"),
                                    expiresAt -> MuteCommand.executeMute(ctx.getSource(),
                                            StringArgumentType.getString(ctx, "player"),
                                            StringArgumentType.getString(ctx, "reason"), expiresAt)))
                        )
                    )
                )
        );
    }
}
