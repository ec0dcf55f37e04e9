/*
 * Holds the static helpers the commands share: converting duration text to milliseconds and back,
 * naming the issuer of a command, and sending chat lines with a coloured NeoBans prefix. The
 * private constructor prevents instances, and the compiled pattern is the only state.
 */
package com.alnora.commands;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

/**
 * Shared utilities used by all NeoBans commands.
 */
public final class CommandHelper {

    private CommandHelper() {}

    // ── Duration parsing ─────────────────────────────────────────────────────
    // Matches tokens like "7d", "3h", "30m", "2w", "1M", "1y" in sequence.

    private static final Pattern DURATION_PATTERN = Pattern.compile(
            "(\\d+)([smhdwMy])"
    );

    /**
     * Parses a compound duration string (e.g. "7d3h", "1w", "30m").
     *
     * @param raw the raw string from the command argument
     * @return duration in milliseconds, or -1 for permanent
     * @throws IllegalArgumentException if the string is unrecognised
     */
    public static long parseDuration(String raw) {
        // The keywords match in any letter case and return -1, the same permanent marker the ban
        // code stores, before any pattern matching.
        if (raw.equalsIgnoreCase("permanent") || raw.equalsIgnoreCase("perm")
                || raw.equalsIgnoreCase("forever")) return -1L;
        long totalMs = 0;
        Matcher m = DURATION_PATTERN.matcher(raw);
        boolean found = false;
        // find scans for tokens anywhere, so text around or between tokens is skipped. "7d3h" sums
        // 604,800,000 + 10,800,000 = 615,600,000 ms. Units are case-sensitive: m means minutes and
        // M means 30-day months.
        while (m.find()) {
            found = true;
            // A digit run too long for a long makes parseLong throw NumberFormatException, which
            // is itself an IllegalArgumentException.
            long amount = Long.parseLong(m.group(1));
            char unit = m.group(2).charAt(0);
            totalMs += switch (unit) {
                case 's' -> amount * 1_000L;
                case 'm' -> amount * 60_000L;
                case 'h' -> amount * 3_600_000L;
                case 'd' -> amount * 86_400_000L;
                case 'w' -> amount * 604_800_000L;
                case 'M' -> amount * 2_592_000_000L;   // 30 days
                case 'y' -> amount * 31_536_000_000L;  // 365 days
                default  -> throw new IllegalArgumentException("Unknown unit: " + unit);
            };
        }
        // Only input with no token at all gets here, such as "abc" or "7x".
        if (!found) throw new IllegalArgumentException("Cannot parse duration: " + raw);
        return totalMs;
    }

    /** Formats a duration in ms to a human-readable string, e.g. "2d 3h 15m". */
    public static String formatDuration(long ms) {
        // Zero or negative input, including the -1 marker, is shown as "permanent".
        if (ms <= 0) return "permanent";
        // Each unit is floored from the previous one, then hours and minutes keep only their
        // remainder and seconds are dropped. For example, 185,700,000 ms gives 2 days, 51 % 24 = 3
        // hours and 3095 % 60 = 35 minutes, so the result is "2d 3h 35m".
        long seconds = ms / 1000;
        long minutes = seconds / 60;
        long hours   = minutes / 60;
        long days    = hours / 24;
        hours   %= 24;
        minutes %= 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0)    sb.append(days).append("d ");
        if (hours > 0)   sb.append(hours).append("h ");
        if (minutes > 0) sb.append(minutes).append("m");
        // Under one minute nothing is appended, so "<1m" is returned instead of an empty string.
        return sb.toString().trim().isEmpty() ? "<1m" : sb.toString().trim();
    }

    // ── Issuer helpers ───────────────────────────────────────────────────────

    public static String getIssuerName(CommandSourceStack source) {
        // A player source reports its name, a player source with no player entity falls back to
        // "Unknown", and every other source is "Console".
        return source.isPlayer()
                ? (source.getPlayer() != null ? source.getPlayer().getName().getString() : "Unknown")
                : "Console";
    }

    public static UUID getIssuerUuid(CommandSourceStack source) {
        // Any non-player source gives null, so records issued from the console carry no issuer
        // UUID.
        return (source.isPlayer() && source.getPlayer() != null)
                ? source.getPlayer().getUUID() : null;
    }

    // ── Message helpers ──────────────────────────────────────────────────────

    public static void success(CommandSourceStack source, String msg) {
        // The false flag keeps this feedback from being relayed to other operators.
        source.sendSuccess(() -> Component.literal("§a[NeoBans] §f" + msg), false);
    }

    public static void error(CommandSourceStack source, String msg) {
        source.sendFailure(Component.literal("§c[NeoBans] §f" + msg));
    }

    public static void info(CommandSourceStack source, String msg) {
        source.sendSuccess(() -> Component.literal("§e[NeoBans] §f" + msg), false);
    }

    public static void broadcast(MinecraftServer server, String msg) {
        // Every online player gets the text unchanged and the server console gets a copy; callers
        // add their own prefix and colour codes.
        server.getPlayerList().getPlayers().forEach(
                p -> p.sendSystemMessage(Component.literal(msg))
        );
        server.sendSystemMessage(Component.literal(msg));
    }
}
