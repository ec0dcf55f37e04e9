/*
 * Shows one player's punishment history, either in a client GUI or as paged chat lines. Both paths
 * first turn the typed name into a UUID through resolveUuid, then read getPunishmentsForPlayer for
 * that UUID. The GUI path sends an OpenGuiPacket and a PunishmentListPacket, both carrying the
 * name as typed. The chat path prints PAGE_SIZE entries per page with status, type, issuer, date,
 * reason, duration and id. The HISTORY permission gates the whole tree.
 */
package com.alnora.commands;

import com.alnora.NeoBansPermissions;
import com.alnora.data.Punishment;
import com.alnora.data.PunishmentStorage;
import com.alnora.network.OpenGuiPacket;
import com.alnora.network.PunishmentListPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * /history gui <player>   (opens GUI with the player's punishment history)
 * /history <player>       (chat output, page 1)
 * /history <player> <n>   (chat output, page n)
 */
public class HistoryCommand {

    /**
     * Entries per chat page; 12 records give ceil(12/5) = 3 pages.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Formats each entry's issue time in the JVM's default time zone.
     */
    private static final SimpleDateFormat DATE_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The gui branch requires a player source, so other sources only reach the chat form; the
        // optional page argument must be at least 1.
        dispatcher.register(
            Commands.literal("history")
                .requires(src -> NeoBansPermissions.check(src, NeoBansPermissions.HISTORY))
                // /history gui <player> — open GUI
                .then(Commands.literal("gui")
                    .requires(CommandSourceStack::isPlayer)
                    .then(Commands.argument("player", StringArgumentType.word())
                        .executes(ctx -> executeGui(ctx.getSource(),
                                StringArgumentType.getString(ctx, "player")))
                    )
                )
                // /history <player> [page]
                .then(Commands.argument("player", StringArgumentType.word())
                    .executes(ctx -> execute(ctx.getSource(),
                            StringArgumentType.getString(ctx, "player"), 1))
                    .then(Commands.argument("page", IntegerArgumentType.integer(1))
                        .executes(ctx -> execute(ctx.getSource(),
                                StringArgumentType.getString(ctx, "player"),
                                IntegerArgumentType.getInteger(ctx, "page")))
                    )
                )
        );
    }

    private static int executeGui(CommandSourceStack source, String targetName) {
        ServerPlayer player = source.getPlayer();
        // A non-player source ends with 0 and no message.
        if (player == null) return 0;

        PunishmentStorage storage = PunishmentStorage.getInstance();
        UUID uuid = resolveUuid(source, storage, targetName);
        // A name that is neither online nor found in stored records gets the same error the chat
        // path gives.
        if (uuid == null) {
            CommandHelper.error(source, "No punishment history found for " + targetName + ".");
            return 0;
        }

        // Every record for the UUID is sent, active or not, each with its active flag.
        List<PunishmentListPacket.PunishmentEntry> entries = storage.getPunishmentsForPlayer(uuid)
                .stream()
                .map(p -> new PunishmentListPacket.PunishmentEntry(
                        p.getId(), p.getType().name(), p.getTargetName(), p.getIssuerName(),
                        p.getReason(), p.getIssuedAt(), p.getExpiresAt(), p.isActive()))
                .collect(Collectors.toList());

        // Both packets go in one call: OpenGuiPacket first, selecting PLAYER_HISTORY, then the
        // entries; both carry the typed name.
        PacketDistributor.sendToPlayer(player,
                new OpenGuiPacket(OpenGuiPacket.GuiType.PLAYER_HISTORY, targetName),
                new PunishmentListPacket(entries, targetName));
        return 1;
    }

    private static int execute(CommandSourceStack source, String targetName, int page) {
        PunishmentStorage storage = PunishmentStorage.getInstance();
        UUID uuid = resolveUuid(source, storage, targetName);

        if (uuid == null) {
            CommandHelper.error(source, "No punishment history found for " + targetName + ".");
            return 0;
        }

        List<Punishment> history = storage.getPunishmentsForPlayer(uuid);
        // A UUID can resolve, for example because the player is online, while no records exist;
        // this is reported as success rather than as an error.
        if (history.isEmpty()) {
            CommandHelper.info(source, targetName + " has no punishment history.");
            return 1;
        }

        int totalPages = (int) Math.ceil(history.size() / (double) PAGE_SIZE);
        // The page clamps to the last page: with 12 records, "/history <name> 9" becomes page 3,
        // with from 10 and to 12.
        page = Math.min(page, totalPages);
        int from = (page - 1) * PAGE_SIZE;
        int to   = Math.min(from + PAGE_SIZE, history.size());

        CommandHelper.info(source, "=== Punishment history for " + targetName
                + " (page " + page + "/" + totalPages + ") ===");
        for (int i = from; i < to; i++) {
            Punishment p = history.get(i);
            // The status tag comes from isCurrentlyActive, while the duration column checks
            // permanence first, then expiry, and otherwise shows the time left.
            String status = p.isCurrentlyActive() ? "§aACTIVE" : "§7INACTIVE";
            String expires = p.isPermanent() ? "Permanent"
                    : p.isExpired() ? "Expired"
                    : p.formatRemaining() + " left";
            String date = DATE_FMT.format(new Date(p.getIssuedAt()));
            // Numbering uses the list index plus one, so it continues across pages; page 3 above
            // starts at #11.
            CommandHelper.info(source,
                    "§f#" + (i + 1) + " [" + status + "§f] §e" + p.getType().getDisplayName()
                    + " §fby §e" + p.getIssuerName() + " §fon §e" + date
                    + "\n   §fReason: §e" + p.getReason()
                    + " §f| Duration: §e" + expires
                    + " §f| ID: §7" + p.getId());
        }

        if (page < totalPages)
            CommandHelper.info(source, "Use §e/history " + targetName + " " + (page + 1)
                    + " §ffor next page.");
        return 1;
    }

    /**
     * An online player takes precedence over stored records. A null from the stored search is
     * passed back to the callers, who report it as no history.
     */
    static UUID resolveUuid(CommandSourceStack source, PunishmentStorage storage,
                                    String name) {
        // Check online first
        ServerPlayer online = source.getServer().getPlayerList().getPlayerByName(name);
        if (online != null) return online.getUUID();
        // Search history for name
        return UnbanCommand.findUuidByName(storage, name);
    }
}
