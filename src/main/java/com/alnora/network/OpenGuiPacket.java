/*
 * Tells the receiver which of two screens to open, as a GuiType, together with a free-form string.
 * The codec sends the enum and then the string, and decode reads them back in that order.
 */
package com.alnora.network;

import com.alnora.NeoBansConstants;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Open a GUI */
public record OpenGuiPacket(
        GuiType guiType,
        String  extraData       // herhangi bir ek veri
) implements CustomPacketPayload {

    public static final Type<OpenGuiPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(NeoBansConstants.MODID, "open_gui"));

    public static final StreamCodec<FriendlyByteBuf, OpenGuiPacket> CODEC =
            StreamCodec.of(OpenGuiPacket::encode, OpenGuiPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * writeEnum sends the constant's ordinal, so reordering or inserting constants changes what
     * each ordinal means to the receiving side.
     */
    public enum GuiType { BAN_LIST, PLAYER_HISTORY }

    private static OpenGuiPacket decode(FriendlyByteBuf buf) {
        return new OpenGuiPacket(buf.readEnum(GuiType.class), buf.readUtf());
    }

    private static void encode(FriendlyByteBuf buf, OpenGuiPacket pkt) {
        buf.writeEnum(pkt.guiType());
        buf.writeUtf(pkt.extraData());
    }
}
