/*
 * Carries a titled list of punishment records, each with ID, type, target, issuer, reason, issue
 * and expiry times, and an active flag. The codec writes the title first, then an int count, then
 * each record's fields in declaration order. decode reads them in that order and passes the title
 * last to the constructor, to match the record's component order. PunishmentEntry also turns the
 * expiry time into a short remaining-time label.
 */
package com.alnora.network;

import com.alnora.NeoBansConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Geçmiş liste */
public record PunishmentListPacket(
        List<PunishmentEntry> entries,
        String                title
) implements CustomPacketPayload {

    public static final Type<PunishmentListPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(NeoBansConstants.MODID, "punishment_list"));

    public static final StreamCodec<FriendlyByteBuf, PunishmentListPacket> CODEC =
            StreamCodec.of(PunishmentListPacket::encode, PunishmentListPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public record PunishmentEntry(
            String id,
            String type,
            String targetName,
            String issuerName,
            String reason,
            long   issuedAt,
            long   expiresAt,   // -1 = perm
            boolean active
    ) {
        /**
         * An expiresAt of exactly -1 marks a permanent punishment; any other value is an
         * epoch-millisecond expiry compared against the local clock.
         */
        public boolean isPermanent() { return expiresAt == -1L; }

        public String formatRemaining() {
            if (isPermanent()) return "Permanent";
            // Remaining time, floored at 0, so any past expiry shows Expired.
            long ms = Math.max(0, expiresAt - System.currentTimeMillis());
            if (ms == 0) return "Expired";
            // Splits the time into whole days, hours and minutes, dropping seconds. For 90,061,000
            // ms: d = 1, h = 25 % 24 = 1 and m = 1501 % 60 = 1, giving 1d 1h 1m. Zero parts are
            // skipped, as in 1d 5m.
            long s  = ms / 1000; long m = s/60; long h = m/60; long d = h/24;
            h %= 24; m %= 60;
            StringBuilder sb = new StringBuilder();
            if (d > 0) sb.append(d).append("d ");
            if (h > 0) sb.append(h).append("h ");
            if (m > 0) sb.append(m).append("m");
            // Under a minute, such as 30,000 ms, every part is zero and the label becomes <1m.
            return sb.toString().trim().isEmpty() ? "<1m" : sb.toString().trim();
        }
    }

    private static PunishmentListPacket decode(FriendlyByteBuf buf) {
        String title = buf.readUtf();
        int count = buf.readInt();
        // The initial capacity is capped by the readable bytes and floored at 0, so a large or
        // negative count cannot force a big allocation; a negative count reads no entries.
        List<PunishmentEntry> list = new ArrayList<>(Math.max(0, Math.min(count, buf.readableBytes())));
        for (int i = 0; i < count; i++) {
            list.add(new PunishmentEntry(
                    buf.readUtf(), buf.readUtf(), buf.readUtf(),
                    buf.readUtf(), buf.readUtf(),
                    buf.readLong(), buf.readLong(),
                    buf.readBoolean()
            ));
        }
        return new PunishmentListPacket(list, title);
    }

    private static void encode(FriendlyByteBuf buf, PunishmentListPacket pkt) {
        buf.writeUtf(pkt.title());
        buf.writeInt(pkt.entries().size());
        for (PunishmentEntry e : pkt.entries()) {
            buf.writeUtf(e.id());
            buf.writeUtf(e.type());
            buf.writeUtf(e.targetName());
            buf.writeUtf(e.issuerName());
            buf.writeUtf(e.reason());
            buf.writeLong(e.issuedAt());
            buf.writeLong(e.expiresAt());
            buf.writeBoolean(e.active());
        }
    }
}
