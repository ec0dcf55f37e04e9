/*
 * Serves /banlist, which lists the punishments returned by getActivePunishments whose type counts
 * as a ban. A player who runs the bare command gets a GUI fed by two packets, one selecting the
 * screen and one carrying the entries. The console, or anyone using /banlist page n, gets a chat
 * listing of PAGE_SIZE rows per page. Both paths rebuild the filtered list from PunishmentStorage
 * on every call.
 */
package com.alnora.commands;

import com.alnora.NeoBansPermissions;
import com.alnora.data.Punishment;
import com.alnora.data.PunishmentStorage;
import com.alnora.network.OpenGuiPacket;
import com.alnora.network.PunishmentListPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * /banlist               — open ban list GUI (player) or show page 1 (console)
 * /banlist gui           — force open GUI
 * /banlist page <n>      — go to page n (chat / console)
 */
public class BanListCommand {

    /**
     * Rows per chat page; 17 bans give ceil(17/8) = 3 pages.
     */
    private static final int PAGE_SIZE = 8;
    private static final SimpleDateFormat DATE_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.literal("banlist")
                .requires(src -> NeoBansPermissions.check(src, NeoBansPermissions.BANLIST))
                .executes(ctx -> {
                    CommandSourceStack src = ctx.getSource();
                    // The bare command branches on source type, so only players reach openGui and
                    // every other source gets page 1 in chat.
                    if (src.isPlayer()) return openGui(src);
                    return listChat(src, 1);
                })
                // /banlist gui
                .then(Commands.literal("gui")
                    .requires(CommandSourceStack::isPlayer)
                    .executes(ctx -> openGui(ctx.getSource()))
                )
                // /banlist page <n>
                .then(Commands.literal("page")
                    .then(Commands.argument("page", IntegerArgumentType.integer(1))
                        .executes(ctx -> listChat(ctx.getSource(),
                                IntegerArgumentType.getInteger(ctx, "page")))
                    )
                )
        );
    }

    /**
     * A non-player source ends with 0 and no message.
     */
    private static int openGui(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) return 0;

        List<Punishment> bans = PunishmentStorage.getInstance().getActivePunishments()
                .stream().filter(p -> p.getType().isBan()).collect(Collectors.toList());

        List<PunishmentListPacket.PunishmentEntry> entries = bans.stream()
                .map(p -> new PunishmentListPacket.PunishmentEntry(
                        p.getId(), p.getType().name(), p.getTargetName(), p.getIssuerName(),
                        p.getReason(), p.getIssuedAt(), p.getExpiresAt(), p.isActive()))
                .collect(Collectors.toList());

        // Both packets go in a single sendToPlayer call: OpenGuiPacket first, selecting BAN_LIST
        // with an empty argument, then the entries tagged "ban_list".
        PacketDistributor.sendToPlayer(player,
                new OpenGuiPacket(OpenGuiPacket.GuiType.BAN_LIST, ""),
                new PunishmentListPacket(entries, "ban_list"));
        return 1;
    }

    private static int listChat(CommandSourceStack source, int page) {
        List<Punishment> bans = PunishmentStorage.getInstance().getActivePunishments()
                .stream().filter(p -> p.getType().isBan()).collect(Collectors.toList());

        // Returning here also keeps the paging below away from zero pages, where from would become
        // -8 and the loop would index below zero.
        if (bans.isEmpty()) {
            CommandHelper.info(source, "No active bans.");
            return 1;
        }

        int totalPages = (int) Math.ceil(bans.size() / (double) PAGE_SIZE);
        // Pages past the end clamp to the last page: with 17 bans, /banlist page 5 becomes page 3,
        // with from 16 and to 17, so one row prints. The argument's minimum of 1 keeps from
        // non-negative.
        page = Math.min(page, totalPages);
        int from = (page - 1) * PAGE_SIZE;
        int to   = Math.min(from + PAGE_SIZE, bans.size());

        CommandHelper.info(source, "=== Active Bans (page " + page + "/" + totalPages + ") ===");
        for (int i = from; i < to; i++) {
            Punishment p = bans.get(i);
            String expires = p.isPermanent() ? "Permanent" : p.formatRemaining() + " left";
            CommandHelper.info(source, "§e" + p.getTargetName() + " §f| " + p.getType().getDisplayName()
                    + " | by §e" + p.getIssuerName() + " §f| " + expires
                    + " | Reason: §e" + p.getReason());
        }
        // The hint appears only while later pages remain.
        if (page < totalPages)
            CommandHelper.info(source, "Use §e/banlist page " + (page + 1) + " §ffor next page.");
        return 1;
    }
}
