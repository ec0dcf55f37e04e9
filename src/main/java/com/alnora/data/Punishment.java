package com.alnora.data;

import com.alnora.commands.CommandHelper;

import java.util.UUID;

/**
 * One punishment record, as kept by PunishmentStorage. A new record is active until
 * deactivate() lifts it.
 */
public class Punishment {

    private final String id;
    private final PunishmentType type;
    /** Null for IP-only records and for bans of an offline name. */
    private final UUID targetUuid;
    private final String targetName;
    private final String targetIp;
    private final String issuerName;
    /** Null for the console and other non-player issuers. */
    private final UUID issuerUuid;
    private final String reason;
    private final long issuedAt;
    /** Epoch ms, or -1 for permanent. */
    private final long expiresAt;

    private boolean active = true;
    private String removedBy;
    /** Package-private so that PunishmentStorage can restore the stored time on load. */
    long removedAt;

    public Punishment(String id, PunishmentType type, UUID targetUuid, String targetName,
                      String targetIp, String issuerName, UUID issuerUuid, String reason,
                      long issuedAt, long expiresAt) {
        this.id = id;
        this.type = type;
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        this.targetIp = targetIp;
        this.issuerName = issuerName;
        this.issuerUuid = issuerUuid;
        this.reason = reason;
        this.issuedAt = issuedAt;
        this.expiresAt = expiresAt;
    }

    public String getId()            { return id; }
    public PunishmentType getType()  { return type; }
    public UUID getTargetUuid()      { return targetUuid; }
    public String getTargetName()    { return targetName; }
    public String getTargetIp()      { return targetIp; }
    public String getIssuerName()    { return issuerName; }
    public UUID getIssuerUuid()      { return issuerUuid; }
    public String getReason()        { return reason; }
    public long getIssuedAt()        { return issuedAt; }
    public long getExpiresAt()       { return expiresAt; }
    public boolean isActive()        { return active; }
    public String getRemovedBy()     { return removedBy; }
    public long getRemovedAt()       { return removedAt; }

    /** Lifts the punishment, recording who lifted it and when. */
    public void deactivate(String removedBy) {
        this.active = false;
        this.removedBy = removedBy;
        this.removedAt = System.currentTimeMillis();
    }

    public boolean isPermanent() {
        return expiresAt == -1L;
    }

    /** A non-permanent record whose time has passed. */
    public boolean isExpired() {
        return !isPermanent() && System.currentTimeMillis() >= expiresAt;
    }

    public boolean isCurrentlyActive() {
        return active && !isExpired();
    }

    /** "Permanent", "Expired", or the time left, e.g. "2d 3h 15m". */
    public String formatRemaining() {
        if (isPermanent()) return "Permanent";
        long ms = expiresAt - System.currentTimeMillis();
        return ms <= 0 ? "Expired" : CommandHelper.formatDuration(ms);
    }
}
