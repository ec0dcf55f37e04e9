/*
 * Registers /tempmute, which turns the duration into an expiry through withExpiry and then runs
 * the shared mute routine with it.
 */
package com.alnora.commands;

import com.alnora.NeoBansPermissions;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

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
                        .executes(ctx -> execute(ctx, "You have been muted."))
                        .then(Commands.argument("reason", StringArgumentType.greedyString())
                            .executes(ctx -> execute(ctx, StringArgumentType.getString(ctx, "reason")))
                        )
                    )
                )
        );
    }

    /**
     * The duration is parsed before anything else, so a bad duration is refused on its own. The
     * name is never looked up and no "Unknown player" error can appear alongside it.
     */
    private static int execute(CommandContext<CommandSourceStack> ctx, String reason) {
        return TempBanCommand.withExpiry(ctx.getSource(), StringArgumentType.getString(ctx, "duration"),
                expiresAt -> MuteCommand.executeMute(ctx.getSource(),
                        StringArgumentType.getString(ctx, "player"), reason, expiresAt));
    }
}
