package com.alnora;

import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Receives the ModConfigEvent loading and reloading events that refresh the cached values below.
 */
@EventBusSubscriber(modid = NeoBansConstants.MODID)
public class NeoBansConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The validator rejects non-strings and blank entries. An empty list is allowed, and onLoad
     * then substitutes "Other".
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> BAN_REASONS_VALUE =
            BUILDER
                .comment(
                    "Preset ban reasons displayed in the /ban GUI.",
                    "You can add, remove, or rename any entry.",
                    "Changes take effect immediately after saving the config file."
                )
                .defineListAllowEmpty(
                    "banReasons",
                    List.of(
                        "Griefing",
                        "Hacking / Cheating",
                        "Harassment",
                        "Inappropriate Content",
                        "Spam",
                        "Exploiting",
                        "Racism / Hate Speech",
                        "Other"
                    ),
                    obj -> obj instanceof String s && !s.isBlank()
                );

    /**
     * onLoad trims this value, so an empty or whitespace-only link hides the appeal line.
     */
    private static final ModConfigSpec.ConfigValue<String> APPEAL_LINK_VALUE =
            BUILDER
                .comment(
                    "URL players should visit to appeal their ban.",
                    "Shown at the bottom of every ban disconnect message.",
                    "Set to \"\" (empty string) to hide the appeal line."
                )
                .define("appealLink", "");

    /**
     * The file holds literal backslash-n sequences. onLoad turns them into real newlines before
     * formatBanMessage splits on them.
     */
    private static final ModConfigSpec.ConfigValue<String> BAN_MESSAGE_VALUE =
            BUILDER
                .comment(
                    "The disconnect message shown to a banned player.",
                    "Supports Minecraft colour codes (§ or &).",
                    "Use \\n for newlines.",
                    "Available placeholders:",
                    "  {reason}       — the ban reason",
                    "  {banned_by}    — the staff member who issued the ban",
                    "  {expires}      — 'Permanent' or a human-readable time remaining",
                    "  {id}           — the internal punishment ID",
                    "  {appeal_link}  — the appeal URL (entire line is removed if appealLink is empty)"
                )
                .define(
                    "banMessage",
                    "§c§lYou are banned from this server!\\n\\n" +
                    "§fReason: §e{reason}\\n" +
                    "§fBanned by: §e{banned_by}\\n" +
                    "§fExpires: §e{expires}\\n\\n" +
                    "§7Punishment ID: {id}\\n\\n" +
                    "§eAppeal your ban: §b{appeal_link}"
                );

    /**
     * Must come after every define call, because static fields initialise top to bottom and later
     * defines would be missing from the spec.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    // ── Cached values (refreshed on every config load) ──────────────────────

    private static List<String> banReasons =
            List.of("Griefing", "Hacking / Cheating", "Harassment", "Inappropriate Content",
                    "Spam", "Exploiting", "Racism / Hate Speech", "Other");

    private static String appealLink = "";

    /**
     * Stays empty until the first config load, and formatBanMessage returns "" until then.
     */
    private static String banMessage = "";

    // ── Public accessors ────────────────────────────────────────────────────

    public static List<String> getBanReasons() { return banReasons; }
    public static String getAppealLink()       { return appealLink; }
    /**
     * Returns the template with real newlines and with placeholders unreplaced.
     */
    public static String getBanMessageTemplate() { return banMessage; }

    /**
     * Formats the ban disconnect message for a given punishment.
     * Replaces all placeholders and strips the appeal-link line when
     * the link is empty.
     *
     * @param reason   Ban reason string.
     * @param bannedBy Display name of who issued the ban.
     * @param expires  Human-readable expiry string.
     * @param id       Punishment ID string.
     * @return The message ready to send as a disconnect component.
     */
    public static String formatBanMessage(String reason, String bannedBy, String expires, String id) {
        // The field is read once, so the empty check and the final replacement see the same link.
        String link = appealLink;

        // Each replace substitutes every occurrence. A null argument throws a
        // NullPointerException.
        String msg = banMessage
                .replace("{reason}",      reason)
                .replace("{banned_by}",   bannedBy)
                .replace("{expires}",     expires)
                .replace("{id}",          id);

        if (link.isEmpty()) {
            // Drop every line holding the appeal placeholder, and leading blank lines.
            String[] lines = msg.split("\n", -1);
            StringBuilder sb = new StringBuilder();
            for (String line : lines) {
                // Lines are skipped while nothing has been kept yet, which drops leading blank
                // lines. Later blank lines stay. With the default template, the appeal line is
                // dropped and the blank line before it is left, then trimmed below.
                if (!line.contains("{appeal_link}") && (sb.length() > 0 || !line.isEmpty())) {
                    if (sb.length() > 0) sb.append("\n");
                    sb.append(line);
                }
            }
            // Trim trailing newlines introduced by removing the last line.
            msg = sb.toString().replaceAll("\\n+$", "");
        }

        // With an empty link, no placeholder is left at this point, so this does nothing.
        msg = msg.replace("{appeal_link}", link);

        return msg;
    }

    // ── Config event ─────────────────────────────────────────────────────────

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Config events for other mods share this bus.
        if (!event.getConfig().getModId().equals(NeoBansConstants.MODID)) return;
        // Skip unloading events.
        if (event instanceof ModConfigEvent.Unloading) return;

        // Ban reason list
        List<? extends String> loaded = BAN_REASONS_VALUE.get();
        // Never leaves the list empty. copyOf stores an unmodifiable snapshot that later config
        // edits can't change.
        banReasons = loaded.isEmpty() ? List.of("Other") : List.copyOf(loaded);

        // Appeal link — trim whitespace
        appealLink = APPEAL_LINK_VALUE.get().trim();

        // Ban message — convert literal \n sequences to real newlines and & colour codes to §
        banMessage = BAN_MESSAGE_VALUE.get().replace("\\n", "\n").replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }
}
