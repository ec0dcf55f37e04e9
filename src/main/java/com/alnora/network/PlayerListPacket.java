/*
 * Carries a list of player name and UUID string pairs together with a list of ban reason strings
 * as one payload. On the wire, each list is an int count followed by its elements: each player as
 * two strings, name then UUID, and each reason as one string. decode reads the counts and elements
 * back in the same order into new lists.
 */
package com.alnora.network;

import com.alnora.NeoBansConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Online oyuncular + ban sebepleri listesi */
public record PlayerListPacket(
        List<PlayerEntry> players,
        List<String>      banReasons
) implements CustomPacketPayload {

    public static final Type<PlayerListPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(NeoBansConstants.MODID, "player_list"));

    public static final StreamCodec<FriendlyByteBuf, PlayerListPacket> CODEC =
            StreamCodec.of(PlayerListPacket::encode, PlayerListPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public record PlayerEntry(String name, String uuid) {}

    private static PlayerListPacket decode(FriendlyByteBuf buf) {
        int playerCount = buf.readInt();
        // A negative count yields an empty list, because the capacity is floored at 0 and the loop
        // never runs. An oversized count only limits the upfront allocation; the loop still
        // attempts count reads.
        List<PlayerEntry> players = new ArrayList<>(initialCapacity(playerCount, buf));
        for (int i = 0; i < playerCount; i++)
            players.add(new PlayerEntry(buf.readUtf(), buf.readUtf()));

        int reasonCount = buf.readInt();
        List<String> reasons = new ArrayList<>(initialCapacity(reasonCount, buf));
        for (int i = 0; i < reasonCount; i++)
            reasons.add(buf.readUtf());

        return new PlayerListPacket(players, reasons);
    }

    /** Each element takes at least one byte, so the remaining bytes bound the element count. */
    private static int initialCapacity(int count, FriendlyByteBuf buf) {
        return Math.max(0, Math.min(count, buf.readableBytes()));
    }

    private static void encode(FriendlyByteBuf buf, PlayerListPacket pkt) {
        buf.writeInt(pkt.players().size());
        for (PlayerEntry e : pkt.players()) {
            buf.writeUtf(e.name());
            buf.writeUtf(e.uuid());
        }
        buf.writeInt(pkt.banReasons().size());
        for (String r : pkt.banReasons()) buf.writeUtf(r);
    }
}
