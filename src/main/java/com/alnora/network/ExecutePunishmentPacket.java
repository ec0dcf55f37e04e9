/*
 * Carries a punishment request as a custom payload under the mod's execute_punishment ID: a target
 * player name, a duration in milliseconds and a reason. The codec writes a string, a long and a
 * string, and decode reads them back in that same order, so the two must change together.
 */
package com.alnora.network;

import com.alnora.NeoBansConstants;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ExecutePunishmentPacket(
        String targetName,
        long   durationMs,
        String reason
) implements CustomPacketPayload {

    public static final Type<ExecutePunishmentPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(NeoBansConstants.MODID, "execute_punishment"));

    public static final StreamCodec<FriendlyByteBuf, ExecutePunishmentPacket> CODEC =
            StreamCodec.of(ExecutePunishmentPacket::encode, ExecutePunishmentPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    private static ExecutePunishmentPacket decode(FriendlyByteBuf buf) {
        return new ExecutePunishmentPacket(buf.readUtf(), buf.readLong(), buf.readUtf());
    }

    private static void encode(FriendlyByteBuf buf, ExecutePunishmentPacket pkt) {
        buf.writeUtf(pkt.targetName());
        buf.writeLong(pkt.durationMs());
        buf.writeUtf(pkt.reason());
    }
}
