/*
 * Exercises the punishment store by adding records, looking up active bans, IP bans and mutes,
 * lifting them, and writing the store to disk and reading it back. Each test first calls init with
 * its own temporary world folder, which points the shared instance at that folder's store. It then
 * feeds records through addPunishment and checks them through the lookup and deactivate calls.
 */
package com.alnora.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The storage is one instance per JVM: each test keeps to its own players and addresses. */
class PunishmentStorageTest {

    private final PunishmentStorage storage = PunishmentStorage.getInstance();

    @TempDir
    Path world;

    /**
     * Builds an active record with a fresh id, issued now. These tests pass -1 as expiresAt for
     * records that have no end.
     */
    private static Punishment record(PunishmentType type, UUID target, String ip, long expiresAt) {
        return new Punishment(PunishmentStorage.newId(), type, target, "Alex", ip, "Console", null,
                "reason", System.currentTimeMillis(), expiresAt);
    }

    @Test
    void accountAndIpBansAreFoundAndLiftedApart() {
        storage.init(world);
        UUID alex = UUID.randomUUID();
        Punishment ipBan = record(PunishmentType.IP_BAN, alex, "10.9.0.1", -1L);
        storage.addPunishment(ipBan);
        // An IP ban on Alex's record does not count as an account ban, and lifting the ban types
        // finds nothing to lift.
        assertTrue(storage.getActiveBan(alex).isEmpty());
        assertFalse(storage.deactivate(alex, "Mod", PunishmentType.BAN, PunishmentType.TEMP_BAN));

        // Expires a minute from now, so it stays active for the rest of the test.
        Punishment ban = record(PunishmentType.TEMP_BAN, alex, null, System.currentTimeMillis() + 60_000L);
        storage.addPunishment(ban);
        assertSame(ban, storage.getActiveBan(alex).orElseThrow());
        assertSame(ipBan, storage.getActiveIpBan("10.9.0.1").orElseThrow());
        assertTrue(storage.getActiveIpBan("10.9.0.2").isEmpty());

        // Only the listed types are lifted, so the IP ban on the same player stays.
        assertTrue(storage.deactivate(alex, "Mod", PunishmentType.BAN, PunishmentType.TEMP_BAN));
        assertTrue(storage.getActiveBan(alex).isEmpty());
        assertSame(ipBan, storage.getActiveIpBan("10.9.0.1").orElseThrow());
        assertTrue(storage.deactivateIpBan("10.9.0.1", "Mod"));
        assertFalse(storage.deactivateIpBan("10.9.0.1", "Mod"));
    }

    @Test
    void expiredRecordsAreNotActive() {
        storage.init(world);
        UUID dan = UUID.randomUUID();
        // Its end is one millisecond in the past, so it counts as expired at once even though it
        // was never lifted.
        Punishment expired = record(PunishmentType.TEMP_MUTE, dan, null, System.currentTimeMillis() - 1);
        storage.addPunishment(expired);
        assertEquals("Expired", expired.formatRemaining());
        assertTrue(storage.getActiveMute(dan).isEmpty());
        assertFalse(storage.getActivePunishments().contains(expired));
        assertFalse(storage.deactivate(dan, "Mod", PunishmentType.TEMP_MUTE));
    }

    @Test
    void storeIsWrittenAndReadBackWithAnInactiveRecord() throws Exception {
        storage.init(world);
        UUID dan = UUID.randomUUID();
        // Fixed ids and times let the record be found and compared after reloading. The expiry is
        // far in the future.
        Punishment mute = new Punishment("mute-" + dan, PunishmentType.TEMP_MUTE, dan, "Dan", null, "Mod",
                UUID.randomUUID(), "Caps", 1_000L, 4_102_444_800_000L);
        Punishment lifted = new Punishment("ip-" + dan, PunishmentType.IP_BAN, null, "10.8.0.1", "10.8.0.1",
                "Console", null, "Proxy", 2_000L, -1L);
        storage.addPunishment(mute);
        storage.addPunishment(lifted);
        storage.deactivateIpBan("10.8.0.1", "Mod");
        Thread.sleep(20);

        // A second init reads the written file back into the same instance, and records are then
        // matched by id.
        storage.init(world);
        List<Punishment> all = storage.getAllPunishments();
        Punishment mute2 = all.stream().filter(p -> p.getId().equals(mute.getId())).findFirst().orElseThrow();
        Punishment lifted2 = all.stream().filter(p -> p.getId().equals(lifted.getId())).findFirst().orElseThrow();
        for (Punishment[] pair : new Punishment[][] {{mute, mute2}, {lifted, lifted2}}) {
            // List.of throws on null elements, so only fields set in both records go into the
            // lists. The nullable UUIDs and the remover are checked one by one below.
            assertEquals(List.of(pair[0].getType(), pair[0].getTargetName(), pair[0].getReason(),
                            pair[0].getIssuerName(), pair[0].getIssuedAt(), pair[0].getExpiresAt(),
                            pair[0].isActive(), pair[0].getRemovedAt()),
                    List.of(pair[1].getType(), pair[1].getTargetName(), pair[1].getReason(),
                            pair[1].getIssuerName(), pair[1].getIssuedAt(), pair[1].getExpiresAt(),
                            pair[1].isActive(), pair[1].getRemovedAt()));
        }
        assertEquals(dan, mute2.getTargetUuid());
        assertEquals(mute.getIssuerUuid(), mute2.getIssuerUuid());
        assertTrue(mute2.isCurrentlyActive());
        assertNull(lifted2.getTargetUuid());
        assertEquals("10.8.0.1", lifted2.getTargetIp());
        assertEquals("Mod", lifted2.getRemovedBy());
        assertFalse(lifted2.isCurrentlyActive());
    }

    @Test
    void anUnreadableStoreIsKeptAsideInsteadOfOverwritten() throws Exception {
        Path file = Files.createDirectories(world.resolve("neobans")).resolve("punishments.json");
        // The second entry names an unknown type, which makes the whole file unreadable for the
        // store.
        String old = "[{\"id\": \"a1\", \"type\": \"BAN\", \"targetName\": \"Old\", \"expiresAt\": -1, \"active\": true},"
                + " {\"id\": \"a2\", \"type\": \"NOT_A_TYPE\", \"targetName\": \"Odd\"}]";
        Files.writeString(file, old);
        storage.init(world);
        // The add makes the store write its file. The old text must survive in
        // punishments.json.bad, and the new file holds the WARN record.
        storage.addPunishment(record(PunishmentType.WARN, UUID.randomUUID(), null, -1L));
        assertEquals(old, Files.readString(world.resolve("neobans/punishments.json.bad")));
        assertTrue(Files.readString(file).contains("\"type\": \"WARN\""));
    }
}
