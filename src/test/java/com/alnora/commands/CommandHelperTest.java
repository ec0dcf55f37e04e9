/*
 * Pins down parseDuration and formatDuration with worked values in milliseconds.
 */
package com.alnora.commands;

import static com.alnora.commands.CommandHelper.formatDuration;
import static com.alnora.commands.CommandHelper.parseDuration;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CommandHelperTest {

    @Test
    void parseDurationSumsTokensKnowsPermanentAndRefusesTheRest() {
        // Tokens are summed: 1w2d is nine days, and 9 × 86,400,000 = 777,600,000.
        assertEquals(777_600_000L, parseDuration("1w2d"));
        assertEquals(7 * 86_400_000L + 3 * 3_600_000L, parseDuration("7d3h"));
        // Case matters here: M is 30 days (2,592,000,000 ms) and m is a minute. A year counts 365
        // days.
        assertEquals(2_592_000_000L, parseDuration("1M"));
        assertEquals(60_000L, parseDuration("1m"));
        assertEquals(31_536_000_000L + 30_000L, parseDuration("1y30s"));
        for (String permanent : new String[] {"perm", "PERMANENT", "Forever"})
            assertEquals(-1L, parseDuration(permanent));
        // A bare number, an unknown unit, empty text and a count too large for a long each throw.
        for (String bad : new String[] {"soon", "5", "3x", "", "99999999999999999999d"})
            assertThrows(IllegalArgumentException.class, () -> parseDuration(bad), bad);
    }

    @Test
    void formatDurationDropsSecondsAndEmptyUnits() {
        // 93,784,000 ms is 1d 2h 3m 4s, and the seconds are dropped.
        assertEquals("1d 2h 3m", formatDuration(93_784_000L));
        assertEquals("2d", formatDuration(2 * 86_400_000L));
        assertEquals("1h 1m", formatDuration(3_660_000L));
        assertEquals("<1m", formatDuration(59_999L));
        assertEquals("permanent", formatDuration(0));
    }
}
