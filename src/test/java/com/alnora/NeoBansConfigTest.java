/*
 * Checks how NeoBansConfig turns an edited server config into ban messages and reason lists. Each
 * check calls load, which rewrites one line of neobans-server.toml in the test's temporary folder,
 * reloads the spec from that file and posts a Reloading event to onLoad, so the getters see the
 * new values. Later loads in the same test edit the text that earlier ones left behind.
 */
package com.alnora;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the config file as the host does, then reads what the mod made of it. */
class NeoBansConfigTest {

    @TempDir
    Path dir;

    private void load(String from, String to) throws Exception {
        Path file = dir.resolve("neobans-server.toml");
        // readString needs an existing file, so on first use the spec is loaded once to create it
        // before any edit.
        if (Files.notExists(file)) NeoBansConfig.SPEC.load(file);
        // The pattern is a regex and . stops at a line end, so "appealLink = .*" replaces only
        // that one line.
        Files.writeString(file, Files.readString(file).replaceAll(from, to));
        NeoBansConfig.SPEC.load(file);
        NeoBansConfig.onLoad(new ModConfigEvent.Reloading(
                new ModConfig(ModConfig.Type.SERVER, NeoBansConfig.SPEC, NeoBansConstants.MODID)));
    }

    @Test
    void banMessageDropsTheAppealLineOnlyWithoutALink() throws Exception {
        load("appealLink = .*", "appealLink = \"\"");
        assertEquals("§c§lYou are banned from this server!\n\n§fReason: §eGriefing\n§fBanned by: §eMod\n"
                        + "§fExpires: §ePermanent\n\n§7Punishment ID: abc",
                NeoBansConfig.formatBanMessage("Griefing", "Mod", "Permanent", "abc"));

        load("appealLink = .*", "appealLink = \"  https://appeal.example \"");
        assertEquals("§c§lYou are banned from this server!\n\n§fReason: §eSpam\n§fBanned by: §eConsole\n"
                        + "§fExpires: §e1h\n\n§7Punishment ID: x1\n\n§eAppeal your ban: §bhttps://appeal.example",
                NeoBansConfig.formatBanMessage("Spam", "Console", "1h", "x1"));
    }

    @Test
    void banMessageTurnsAmpersandCodesIntoColourCodesOnly() throws Exception {
        // replaceAll turns the four backslashes into one, so the file holds \n, which TOML reads
        // as a newline. &L still becomes §L, while "& appeals" keeps its ampersand because a space
        // follows it.
        load("banMessage = .*", "banMessage = \"&cBanned: {reason}\\\\n&7ID: {id} &L| Rules & appeals\"");
        assertEquals("§cBanned: Xray\n§7ID: a1 §L| Rules & appeals",
                NeoBansConfig.formatBanMessage("Xray", "Mod", "Permanent", "a1"));
    }

    @Test
    void banReasonsFallBackWhenEmptyOrInvalid() throws Exception {
        load("banReasons = .*", "banReasons = [\"Xray\", \"Spam\"]");
        assertEquals(List.of("Xray", "Spam"), NeoBansConfig.getBanReasons());
        load("banReasons = .*", "banReasons = []");
        assertEquals(List.of("Other"), NeoBansConfig.getBanReasons());
        load("banReasons = .*", "banReasons = [\"Xray\", \" \"]");
        assertEquals(8, NeoBansConfig.getBanReasons().size());
    }
}
