/*
 * Keeps every punishment record in one shared in-memory list and mirrors it to a JSON file. init
 * points the store at neobans/punishments.json under a world save directory and loads it.
 * addPunishment and both deactivate methods change the list and then call save, which rewrites the
 * whole file through the flat PunishmentData form; load rebuilds records from that form. The query
 * methods filter the same list by target, type and isCurrentlyActive. Until init has set the file,
 * save writes nothing, so records added before then live only in memory.
 */
package com.alnora.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persists all punishment records to a JSON file in the world save directory.
 * Records are held in a CopyOnWriteArrayList; the file is rewritten after every state change.
 */
public class PunishmentStorage {

    private static final Logger LOGGER = LoggerFactory.getLogger("NeoBans/Storage");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Created lazily by getInstance, giving one store that the chat and login handlers share.
     */
    private static PunishmentStorage INSTANCE;

    /**
     * A CopyOnWriteArrayList lets the query streams and the deactivate loops iterate over a
     * snapshot while another thread adds a record, without a ConcurrentModificationException.
     */
    private final List<Punishment> punishments = new CopyOnWriteArrayList<>();
    /**
     * Null until init runs; load and save both return early while it is null.
     */
    private Path saveFile;

    private PunishmentStorage() {}

    public static PunishmentStorage getInstance() {
        if (INSTANCE == null) INSTANCE = new PunishmentStorage();
        return INSTANCE;
    }

    // -------------------------------------------------------------------------
    // Initialization
    // -------------------------------------------------------------------------

    /**
     * Sets up the data file under the given world save root path and loads it.
     */
    public void init(Path worldSaveDir) {
        // Example: a save root of world gives the file world/neobans/punishments.json.
        Path dir = worldSaveDir.resolve("neobans");
        try {
            // If creation fails, the error is only logged and saveFile is still set. load then
            // finds no file, and each later save logs its own failure.
            Files.createDirectories(dir);
        } catch (IOException e) {
            LOGGER.error("Failed to create NeoBans data directory", e);
        }
        saveFile = dir.resolve("punishments.json");
        load();
    }

    // -------------------------------------------------------------------------
    // Persistence
    // -------------------------------------------------------------------------

    public void load() {
        // A missing file leaves the list as it is, which is how a fresh world starts with no
        // records.
        if (saveFile == null || !Files.exists(saveFile)) return;
        try (Reader reader = Files.newBufferedReader(saveFile, StandardCharsets.UTF_8)) {
            Type listType = new TypeToken<List<PunishmentData>>() {}.getType();
            // Gson fills keys absent from the JSON with defaults (null strings, zero longs, false
            // for active), so a record without an active key loads as removed.
            List<PunishmentData> dataList = GSON.fromJson(reader, listType);
            // A file that parses to null, such as one holding only the JSON literal null, also
            // leaves the current list untouched.
            if (dataList != null) {
                // Clearing before the loop makes load replace the list rather than append to it,
                // so calling load twice does not duplicate records.
                punishments.clear();
                for (PunishmentData d : dataList) {
                    punishments.add(d.toPunishment());
                }
                LOGGER.info("Loaded {} punishment(s) from disk.", punishments.size());
            }
        } catch (Exception e) {
            // The unreadable file is moved aside, so the next save() cannot overwrite the records in it.
            LOGGER.error("Failed to load punishments.json; it is kept as punishments.json.bad", e);
            try {
                // This is also reached when a stored type name is not a PunishmentType constant or
                // a UUID string is malformed, because valueOf and fromString throw.
                // REPLACE_EXISTING means only the latest bad file is kept.
                Files.move(saveFile, saveFile.resolveSibling("punishments.json.bad"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException moveError) {
                LOGGER.error("Failed to keep punishments.json aside", moveError);
            }
        }
    }

    /**
     * synchronized so two writers cannot interleave output to the same file; it does not lock the
     * list, which the stream below snapshots.
     */
    public synchronized void save() {
        if (saveFile == null) return;
        List<PunishmentData> dataList = punishments.stream()
                .map(PunishmentData::from)
                .collect(Collectors.toList());
        // newBufferedWriter truncates the existing file first, and the whole list is written each
        // time, so the cost of each change grows with the number of stored records.
        try (Writer writer = Files.newBufferedWriter(saveFile, StandardCharsets.UTF_8)) {
            GSON.toJson(dataList, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save punishments.json", e);
        }
    }

    // -------------------------------------------------------------------------
    // Query helpers
    // -------------------------------------------------------------------------

    public void addPunishment(Punishment punishment) {
        punishments.add(punishment);
        save();
    }

    public List<Punishment> getAllPunishments() {
        // This is a read-only view, not a copy: it reflects later additions, and callers cannot
        // add or remove records through it.
        return Collections.unmodifiableList(punishments);
    }

    public List<Punishment> getActivePunishments() {
        // Each query builds a new list or Optional from the current contents, so editing a
        // returned list does not touch the store.
        return punishments.stream()
                .filter(Punishment::isCurrentlyActive)
                .collect(Collectors.toList());
    }

    public List<Punishment> getPunishmentsForPlayer(UUID uuid) {
        return punishments.stream()
                .filter(p -> uuid.equals(p.getTargetUuid()))
                .collect(Collectors.toList());
    }

    public List<Punishment> getActivePunishmentsForPlayer(UUID uuid) {
        return punishments.stream()
                .filter(p -> uuid.equals(p.getTargetUuid()) && p.isCurrentlyActive())
                .collect(Collectors.toList());
    }

    public Optional<Punishment> getActiveBan(UUID uuid) {
        // IP_BAN and TEMP_IP_BAN pass isBan, so the name check drops them and only BAN and
        // TEMP_BAN records match. findFirst returns the earliest match in list order.
        return punishments.stream()
                .filter(p -> uuid.equals(p.getTargetUuid()) && p.getType().isBan()
                        && !p.getType().name().contains("IP") && p.isCurrentlyActive())
                .findFirst();
    }

    /**
     * Matches the stored target IP string exactly, in the form PlayerLoginHandler passes from
     * getHostAddress.
     */
    public Optional<Punishment> getActiveIpBan(String ip) {
        return punishments.stream()
                .filter(p -> ip.equals(p.getTargetIp())
                        && (p.getType() == PunishmentType.IP_BAN || p.getType() == PunishmentType.TEMP_IP_BAN)
                        && p.isCurrentlyActive())
                .findFirst();
    }

    /**
     * isMute covers both MUTE and TEMP_MUTE.
     */
    public Optional<Punishment> getActiveMute(UUID uuid) {
        return punishments.stream()
                .filter(p -> uuid.equals(p.getTargetUuid()) && p.getType().isMute() && p.isCurrentlyActive())
                .findFirst();
    }

    /**
     * Only the first active record that matches the UUID and one of the given types is deactivated
     * and saved; any further matches stay active. Passing no types builds an empty set, so nothing
     * matches and the result is false.
     */
    public boolean deactivate(UUID uuid, String removedBy, PunishmentType... types) {
        Set<PunishmentType> typeSet = new HashSet<>(Arrays.asList(types));
        for (Punishment p : punishments) {
            if (uuid.equals(p.getTargetUuid()) && typeSet.contains(p.getType()) && p.isCurrentlyActive()) {
                p.deactivate(removedBy);
                save();
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same single-record rule as deactivate, keyed on the stored IP and limited to the
     * two IP ban types.
     */
    public boolean deactivateIpBan(String ip, String removedBy) {
        for (Punishment p : punishments) {
            if (ip.equals(p.getTargetIp())
                    && (p.getType() == PunishmentType.IP_BAN || p.getType() == PunishmentType.TEMP_IP_BAN)
                    && p.isCurrentlyActive()) {
                p.deactivate(removedBy);
                save();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a short random ID for display / revocation.
     */
    public static String newId() {
        // Removing the dashes leaves 32 hex digits, and only the first 12 are kept.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    // -------------------------------------------------------------------------
    // Internal data class for JSON serialization
    // -------------------------------------------------------------------------

    private static class PunishmentData {
        /**
         * The fields mirror Punishment, with the UUIDs and the type held as strings so Gson writes
         * plain JSON values. The field names are the JSON keys, so renaming one stops existing
         * files from filling it.
         */
        String id;
        String type;
        String targetUuid;
        String targetName;
        String targetIp;
        String issuerName;
        String issuerUuid;
        String reason;
        long issuedAt;
        long expiresAt;
        boolean active;
        String removedBy;
        long removedAt;

        /**
         * Null UUIDs stay null rather than becoming text, and toPunishment converts them back the
         * same way.
         */
        static PunishmentData from(Punishment p) {
            PunishmentData d = new PunishmentData();
            d.id = p.getId();
            d.type = p.getType().name();
            d.targetUuid = p.getTargetUuid() != null ? p.getTargetUuid().toString() : null;
            d.targetName = p.getTargetName();
            d.targetIp = p.getTargetIp();
            d.issuerName = p.getIssuerName();
            d.issuerUuid = p.getIssuerUuid() != null ? p.getIssuerUuid().toString() : null;
            d.reason = p.getReason();
            d.issuedAt = p.getIssuedAt();
            d.expiresAt = p.getExpiresAt();
            d.active = p.isActive();
            d.removedBy = p.getRemovedBy();
            d.removedAt = p.getRemovedAt();
            return d;
        }

        Punishment toPunishment() {
            // The record is rebuilt with its stored id and its stored issued and expiry times
            // rather than fresh ones.
            Punishment p = new Punishment(
                    id,
                    PunishmentType.valueOf(type),
                    targetUuid != null ? UUID.fromString(targetUuid) : null,
                    targetName, targetIp,
                    issuerName,
                    issuerUuid != null ? UUID.fromString(issuerUuid) : null,
                    reason, issuedAt, expiresAt
            );
            // Records stored as inactive are rebuilt active and then deactivated, passing the
            // stored removedBy and restoring the stored removedAt.
            if (!active) {
                p.deactivate(removedBy);
                p.removedAt = removedAt;
            }
            return p;
        }
    }
}
