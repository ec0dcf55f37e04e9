/*
 * Encodes each network payload into a fresh heap buffer with its codec and decodes it again,
 * expecting an equal payload back.
 */
package com.alnora.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {

    private static <T> void assertRoundTrip(StreamCodec<FriendlyByteBuf, T> codec, T payload) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        assertEquals(payload, codec.decode(buf));
        // No bytes may be left over, so a codec that writes a field its decoder never reads fails
        // here too.
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void eachPayloadSurvivesItsCodec() {
        assertRoundTrip(OpenGuiPacket.CODEC, new OpenGuiPacket(OpenGuiPacket.GuiType.PLAYER_HISTORY, "Alex"));
        assertRoundTrip(ExecutePunishmentPacket.CODEC, new ExecutePunishmentPacket("Alex", 86_400_000L, "Griefing"));
        assertRoundTrip(PlayerListPacket.CODEC, new PlayerListPacket(
                List.of(new PlayerListPacket.PlayerEntry("Alex", "36532b5e-c442-3dbb-a24c-c7e55d0f979a"),
                        new PlayerListPacket.PlayerEntry("Bob", "faa5dca3-c3d4-354b-ae1b-dde9e5a14b3b")),
                List.of("Griefing", "Racism / Hate Speech")));
        // The non-ASCII reason, the -1 expiry and the false flag cover multi-byte text, a negative
        // long and both boolean values.
        assertRoundTrip(PunishmentListPacket.CODEC, new PunishmentListPacket(List.of(
                new PunishmentListPacket.PunishmentEntry("a1", "TEMP_BAN", "Alex", "Mod", "Grüße — spam", 1L, 2L, true),
                new PunishmentListPacket.PunishmentEntry("b2", "KICK", "Bob", "Console", "Loud", 3L, -1L, false)),
                "ban_list"));
        // Empty lists must come back equal and leave no bytes behind.
        assertRoundTrip(PlayerListPacket.CODEC, new PlayerListPacket(List.of(), List.of()));
    }
}
