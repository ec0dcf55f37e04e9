/*
 * Builds /tempban and /tempban-ip from one builder, which differs only in the command name, the
 * target argument name, the default reason and the IP flag. Each run reads the duration and hands
 * it to withExpiry, which turns it into an absolute expiry and calls the ban routine. /tempmute
 * reuses withExpiry in the same way.
 */
package com.alnora.commands;

import com.alnora.NeoBansPermissions;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.function.Function;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * /tempban <player> <duration> [reason]
 * /tempban-ip <player|ip> <duration> [reason]
 * Durations like "30m" or "7d3h"; "perm" makes the ban permanent.
 */
public class TempBanCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(tempBan("tempban", "player", "You have been banned.", false));
        dispatcher.register(tempBan("tempban-ip", "target", "Your IP has been banned.", true));
    }

    /**
     * The target string is both the argument's name in the tree and the key that execute later
     * reads, so the two must stay the same.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> tempBan(String name, String target,
                                                                      String defaultReason, boolean ipBan) {
        return Commands.literal(name)
                .requires(src -> NeoBansPermissions.check(src, NeoBansPermissions.TEMPBAN))
                .then(Commands.argument(target, StringArgumentType.word())
                        .then(Commands.argument("duration", StringArgumentType.word())
                                .executes(ctx -> execute(ctx, target, defaultReason, ipBan))
                                .then(Commands.argument("reason", StringArgumentType.greedyString())
                                        .executes(ctx -> execute(ctx, target,
                                                StringArgumentType.getString(ctx, "reason"), ipBan))
                                )
                        )
                );
    }

    private static int execute(CommandContext<CommandSourceStack> ctx, String target, String reason,
                               boolean ipBan) {
        return withExpiry(ctx.getSource(), StringArgumentType.getString(ctx, "duration"),
                expiresAt -> BanCommand.executeBan(ctx.getSource(),
                        StringArgumentType.getString(ctx, target), reason, ipBan, expiresAt));
    }

    /**
     * Runs the punishment with the absolute expiry the duration gives (null when it is a permanent
     * keyword). A duration that parseDuration cannot read is refused and nothing is run.
     */
    static int withExpiry(CommandSourceStack source, String duration, Function<Long, Integer> punish) {
        long ms;
        try {
            // Only IllegalArgumentException is caught here; any other failure from the parser
            // propagates to the dispatcher.
            ms = CommandHelper.parseDuration(duration);
        } catch (IllegalArgumentException e) {
            CommandHelper.error(source, "Invalid duration '" + duration + "'. Use e.g. 30m, 7d3h or perm.");
            return 0;
        }
        // A parsed -1 is the permanent case and becomes null, which the punish functions read as
        // permanent. For example, "30m" gives 1800000 ms, so the expiry is now plus 1800000 epoch
        // ms.
        return punish.apply(ms == -1L ? null : System.currentTimeMillis() + ms);
    }
}
