/*
 * Each test starts the example host on a fresh world folder and types console, join, chat and
 * click lines as a user would. It then checks the combined printed output, and in some tests the
 * stored punishment file as well. Host.run types all lines and stops the host. Tests that need
 * timing build a Host themselves and await a printed line before going on.
 */
package com.alnora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of the mod, typed into the example host as a user types it. */
class JobsTest {

    /**
     * JUnit gives every test a new empty folder, so config and stored punishments never leak from
     * one test into another.
     */
    @TempDir
    Path world;

    private static void assertHas(String out, String... expected) {
        for (String text : expected) assertTrue(out.contains(text), "missing <" + text + "> in:\n" + out);
    }

    /**
     * The (?s) flag lets "." match line breaks, so the pattern can sit anywhere in multi-line
     * output. Regexes are used where a minute count can come out one lower because time has
     * passed.
     */
    private static void assertMatches(String out, String regex) {
        assertTrue(out.matches("(?s).*" + regex + ".*"), "missing /" + regex + "/ in:\n" + out);
    }

    private static int count(String out, String text) {
        // The -1 limit keeps trailing empty parts, so a match at the very end still counts. For
        // example, "x,y," split on "," gives three parts, which is two matches.
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    private String store() throws Exception {
        return Files.readString(world.resolve("neobans/punishments.json"));
    }

    @Test
    void modStartsWithConfigStorageAndCommands() throws Exception {
        String out = Host.run(world, "/banlist");
        assertHas(out, "[NeoBans] Initialising...", "[NeoBans] Client setup complete.", "[NeoBans] Commands registered.",
                "Storage ready at: " + world.toAbsolutePath().resolve("neobans/punishments.json"),
                "[server] [NeoBans] No active bans.");
        // Startup must create the storage folder and write the server config with its default
        // reasons, an empty appeal link and a ban message.
        assertTrue(Files.isDirectory(world.resolve("neobans")));
        assertHas(Files.readString(world.resolve("serverconfig/neobans-server.toml")),
                "banReasons = [\"Griefing\"", "appealLink = \"\"", "banMessage = ");
    }

    @Test
    void configIsReadAgainWhenSaved() throws Exception {
        Host host = new Host(world).type("join Mod 127.0.0.2 op client", "join Alex 127.0.0.3", "/ban Alex")
                .await("[disconnect Alex]");
        Path file = world.resolve("serverconfig/neobans-server.toml");
        Files.writeString(file, Files.readString(file)
                .replace("appealLink = \"\"", "appealLink = \"https://appeal.example\"")
                .replaceAll("banReasons = .*", "banReasons = [\"Xray\", \"Spam\"]"));
        // Setting the modification time five seconds ahead makes it plainly differ from the time
        // written at startup, however fine the file system's clock is.
        Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + 5000));
        String out = host.type("join Bob 127.0.0.4", "as Mod /ban", "click Bob", "/ban Bob").stop();

        // Output before the second join was printed under the old config, so it must lack the
        // appeal text; the rest must show the new reasons and link.
        String before = out.substring(0, out.indexOf("join Bob"));
        assertFalse(before.contains("Appeal your ban"), before);
        assertHas(out.substring(out.indexOf("join Bob")), "[Xray]  [Spam]", "Appeal your ban: https://appeal.example");
    }

    @Test
    void banDisconnectsTheOnlineTargetAndBroadcasts() throws Exception {
        String out = Host.run(world, "join Mod 127.0.0.2 op", "join Alex 127.0.0.3", "/ban Alex Griefing");
        assertHas(out, "[disconnect Alex] You are banned from this server!", "Reason: Griefing", "Banned by: Console",
                "Expires: Permanent", "[to Mod] [NeoBans] Alex has been banned permanently. Reason: Griefing",
                "[server] [NeoBans] Alex has been banned permanently. Reason: Griefing");
    }

    @Test
    void ipBanTakesTheOnlinePlayersAddressAndRefusesASecondBan() throws Exception {
        String out = Host.run(world, "join Bob 127.0.0.4", "/ban-ip Bob Alts", "/ban-ip 127.0.0.4",
                "join Carl 127.0.0.5");
        assertHas(out, "[disconnect Bob] You are banned from this server!",
                "[server] [NeoBans] Bob has been IP banned permanently. Reason: Alts", "IP 127.0.0.4 is already banned.");
        // The second IP ban on the same address is refused, and a player joining later from a
        // different address is not disconnected.
        assertFalse(out.contains("[disconnect Carl]") || out.contains("127.0.0.4 has been"), out);
    }

    @Test
    void tempBansTakeADurationAndRefuseABadOne() throws Exception {
        String out = Host.run(world, "join Carl 127.0.0.5", "/tempban Carl 30m Spam", "/tempban Dave perm",
                "/tempban-ip 10.1.1.1 1h Proxy", "/tempban Eve soon");
        assertMatches(out, "\\[disconnect Carl\\] .*Expires: (29|30)m");
        assertMatches(out, "Carl has been banned for (29|30)m\\. Reason: Spam");
        assertHas(out, "Dave has been banned permanently.", "10.1.1.1 has been IP banned for ",
                "Invalid duration 'soon'");
        String store = store();
        assertHas(store, "\"type\": \"TEMP_BAN\"", "\"type\": \"BAN\"", "\"type\": \"TEMP_IP_BAN\"");
        // The bad-duration command stored nothing, because the duration is refused before any
        // record is made.
        assertFalse(store.contains("Eve"), store);
    }

    @Test
    void unbanLiftsAccountAndIpBans() throws Exception {
        String out = Host.run(world, "join Alex 127.0.0.3", "/ban Alex", "/unban Alex", "join Alex 127.0.0.3",
                "/unban Alex", "/ban-ip 10.0.0.9", "/unban-ip 10.0.0.9", "join Zed 10.0.0.9", "/unban-ip 10.0.0.9");
        assertHas(out, "Alex has been unbanned.", "Alex is not banned.", "IP 10.0.0.9 has been unbanned.",
                "IP 10.0.0.9 is not banned.");
        // After the unban the target rejoins without being disconnected, so exactly one disconnect
        // appears.
        assertEquals(1, count(out, "[disconnect Alex]"), out);
        assertFalse(out.contains("[disconnect Zed]"), out);
    }

    @Test
    void muteTempMuteAndUnmute() throws Exception {
        String out = Host.run(world, "join Dan 127.0.0.6", "/mute Dan Rude", "/mute Dan", "/unmute Dan",
                "/unmute Dan", "/tempmute Dan 10m Caps", "/tempmute Dan x", "/mute Ghost");
        assertHas(out, "[to Dan] [NeoBans] You have been muted permanently. Reason: Rude", "Dan is already muted.",
                "[to Dan] [NeoBans] You have been unmuted.", "Dan is not muted.", "Invalid duration 'x'",
                "Unknown player Ghost.");
        assertMatches(out, "\\[server\\] \\[NeoBans\\] Dan has been muted for (9|10)m\\. Reason: Caps");
    }

    @Test
    void kickDisconnectsAndIsRecorded() throws Exception {
        String out = Host.run(world, "join Alex 127.0.0.3", "/kick Alex Loud", "/kick Ghost");
        assertHas(out, "[disconnect Alex] You have been kicked!", "Reason: Loud",
                "Alex was kicked by Console. Reason: Loud", "Ghost is not online.");
        // A kick is stored as an already inactive record.
        assertHas(store(), "\"type\": \"KICK\"", "\"active\": false");
    }

    @Test
    void warnTellsThePlayerAndIsRecorded() throws Exception {
        String out = Host.run(world, "join Alex 127.0.0.3", "/warn Alex Language", "/warn Ghost");
        assertHas(out, "[to Alex] [NeoBans] You have been warned by Console. Reason: Language",
                "Alex has been warned.", "Unknown player Ghost.");
        assertHas(store(), "\"type\": \"WARN\"", "\"reason\": \"Language\"");
    }

    @Test
    void historyPagesInChatAndClampsPastTheLastPage() throws Exception {
        String out = Host.run(world, "join Alex 127.0.0.3", "/warn Alex w1", "/warn Alex w2", "/warn Alex w3",
                "/warn Alex w4", "/warn Alex w5", "/kick Alex k6", "/history Alex", "/history Alex 9",
                "/history Nobody");
        // Six records are made, and page one shows the fifth but not the sixth, so a chat page
        // holds five. Asking for page 9 clamps to the last page, 2.
        String page1 = out.substring(out.indexOf("> /history Alex"), out.indexOf("> /history Alex 9"));
        assertHas(page1, "Punishment history for Alex (page 1/2)", "#5 [INACTIVE] Warning by Console",
                "Use /history Alex 2 for next page.");
        assertFalse(page1.contains("#6"), page1);
        assertHas(out.substring(out.indexOf("> /history Alex 9")), "Punishment history for Alex (page 2/2)",
                "#6 [INACTIVE] Kick by Console", "No punishment history found for Nobody.");
    }

    @Test
    void historyScreenShowsThePlayersRecords() throws Exception {
        String out = Host.run(world, "join Mod 127.0.0.2 op client", "join Alex 127.0.0.3",
                "/warn Alex Language", "as Mod /history gui Alex");
        assertHas(out, "[screen] NeoBans — History: Alex", "History: Alex (1 records)",
                "[INACTIVE] WARN  Language  Permanent  Console");
    }

    @Test
    void banListPagesInChatAndClampsPastTheLastPage() throws Exception {
        // Eleven lines in all: nine IP bans followed by two /banlist commands.
        String[] lines = new String[11];
        for (int i = 1; i <= 9; i++) lines[i - 1] = "/ban-ip 10.0.0." + i;
        lines[9] = "/banlist";
        lines[10] = "/banlist page 7";
        String out = Host.run(world, lines);
        String page1 = out.substring(out.indexOf("> /banlist"), out.indexOf("> /banlist page 7"));
        // The eighth ban is on page one and the ninth is not, so a ban-list page holds eight. Page
        // 7 clamps to page 2.
        assertHas(page1, "Active Bans (page 1/2)", "10.0.0.8 | IP Ban", "Use /banlist page 2 for next page.");
        assertFalse(page1.contains("10.0.0.9 |"), page1);
        assertHas(out.substring(out.indexOf("> /banlist page 7")), "Active Bans (page 2/2)", "10.0.0.9 | IP Ban");
    }

    @Test
    void banListScreenScrollsThroughActiveBans() throws Exception {
        String out = Host.run(world, "join Mod 127.0.0.2 op client", "join Alex 127.0.0.3", "/ban Alex Griefing",
                "/ban-ip 10.0.0.1", "/ban-ip 10.0.0.2", "/ban-ip 10.0.0.3", "/ban-ip 10.0.0.4", "/ban-ip 10.0.0.5",
                "/ban-ip 10.0.0.6", "/ban-ip 10.0.0.7", "/mute Mod", "as Mod /banlist",
                "scroll down", "scroll down", "scroll down", "click Close", "as Mod /banlist gui");
        // Eight bans exist, one player ban and seven IP bans; the mute is not listed. The screen
        // shows six rows, so the first two scrolls move the window to 2-7 and then 3-8.
        assertHas(out, "[screen] NeoBans — Active Ban List", "Active Bans (8)",
                "Alex  BAN  Griefing  Permanent  Console", "1-6 / 8", "2-7 / 8", "[screen] closed");
        // The third scroll is already at the end, so its output still reads 3-8 and the down arrow
        // is inactive.
        String last = out.substring(out.lastIndexOf("> scroll down"), out.indexOf("> click Close"));
        assertHas(last, "3-8 / 8", "[▼] (inactive)");
        assertHas(out.substring(out.indexOf("> as Mod /banlist gui")), "[screen] NeoBans — Active Ban List");
    }

    @Test
    void banScreenPicksPlayerDurationAndReasonThenBans() throws Exception {
        String out = Host.run(world, "/ban", "join Mod 127.0.0.2 op client", "join Op 127.0.0.4 op",
                "join Alex 127.0.0.3", "as Op /ban", "as Mod /ban", "click Alex", "click Ban Alex", "click 1 Day",
                "click Griefing", "click Ban Alex", "join Alex 127.0.0.3");
        // The console and an op without the client mod are both refused the ban screen. The ban
        // button stays inactive until a duration and a reason are picked. "1 Day" shows as 23h 59m
        // because some milliseconds pass before the ban message is built.
        assertHas(out, "[server] [NeoBans] The ban GUI can only be opened by a player, not the console.",
                "[to Op] [NeoBans] The ban GUI requires NeoBans on your client.",
                "Select Player to Ban (2 online)", "Ban Player: Alex", "[Ban Alex] (inactive)", "Ban Alex is inactive",
                "Reason: Griefing", "Banned by: Mod", "Expires: 23h 59m", "[screen] closed");
        // Two disconnects come from the ban itself and from the refused rejoin.
        assertEquals(2, count(out, "[disconnect Alex] You are banned from this server!"), out);
    }

    @Test
    void bannedPlayersAreRefusedAtLoginUntilATempBanExpires() throws Exception {
        Host host = new Host(world).type("join Alex 127.0.0.3", "/tempban Alex 1s", "join Carl 127.0.0.5",
                "/ban Carl Xray", "/ban-ip 10.0.0.7 Proxy").await("10.0.0.7 has been IP banned");
        // The await makes sure all bans are stored first. The extra 100 ms on top of the 1s temp
        // ban lets it expire before the rejoin.
        Thread.sleep(1100);
        String out = host.type("join Alex 127.0.0.3", "join Carl 127.0.0.5", "join Dora 10.0.0.7").stop();
        // The expired temp ban lets its target back in, so only the original disconnect is
        // counted, while the permanent ban refuses the rejoin as well.
        assertEquals(1, count(out, "[disconnect Alex]"), out);
        assertEquals(2, count(out, "[disconnect Carl] You are banned from this server!"), out);
        assertHas(out, "[disconnect Dora] You are banned from this server!", "Reason: Proxy");
    }

    @Test
    void mutedChatIsBlockedWithReasonAndTimeLeft() throws Exception {
        String out = Host.run(world, "join Dan 127.0.0.6", "join Eve 127.0.0.7", "/tempmute Dan 10m Caps",
                "chat Dan HELLO", "/unmute Dan", "chat Dan hi");
        assertMatches(out, "\\[to Dan\\] \\[NeoBans\\] You are muted for (9|10)m\\. Reason: Caps");
        assertHas(out, "[to Eve] <Dan> hi", "[server] <Dan> hi");
        // The blocked message must reach no one, while after /unmute the same sender's chat
        // reaches other players and the server log.
        assertFalse(out.contains("<Dan> HELLO"), out);
    }

    @Test
    void punishmentsAreSavedAndLoadedAtTheNextStart() throws Exception {
        String first = Host.run(world, "join Alex 127.0.0.3", "/ban Alex Griefing", "join Dan 127.0.0.6",
                "/mute Dan", "/unmute Dan");
        assertHas(first, "Punishments saved on shutdown.");
        assertHas(store(), "\"targetName\": \"Alex\"", "\"removedBy\": \"Console\"");
        String out = Host.run(world, "/banlist", "join Alex 127.0.0.3", "/history Dan");
        // The second start loads both records, the ban and the lifted mute. The ban still refuses
        // login, and the mute shows as inactive in history.
        assertHas(out, "Loaded 2 punishment(s) from disk.", "Alex | Ban | by Console | Permanent | Reason: Griefing",
                "[disconnect Alex]", "[INACTIVE] Mute");
    }

    @Test
    void eachCommandNeedsItsNodeButTheConsoleIsAllowed() throws Exception {
        String out = Host.run(world, "join Zed 127.0.0.9", "join Op 127.0.0.10 op", "as Zed /kick Op",
                "as Zed /banlist", "as Op /kick Zed", "/warn Op");
        // A player without the node sees the command as unknown, because the permission check
        // hides it. An op can run it, and the console passes every check.
        assertHas(out, "[to Zed] Unknown or incomplete command: /kick Op",
                "[to Zed] Unknown or incomplete command: /banlist", "[disconnect Zed] You have been kicked!",
                "Op has been warned.");
    }
}
