// Stand-in for NeoForge (not served by any registry): sends payloads through bytes to the other side's handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PacketDistributor {

    private record Channel<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec,
                                                          IPayloadHandler<T> handler) {}

    private record Context(Player player) implements IPayloadContext {
        /**
         * Runs the task at once on the calling thread, whereas NeoForge queues it onto the
         * receiving side's main thread.
         */
        @Override
        public void enqueueWork(Runnable task) { task.run(); }
    }

    private static final Map<CustomPacketPayload.Type<?>, Channel<?>> TO_CLIENT = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Channel<?>> TO_SERVER = new HashMap<>();

    private PacketDistributor() {}

    /** Called by PayloadRegistrar. */
    public static <T extends CustomPacketPayload> void register(boolean toClient, CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        (toClient ? TO_CLIENT : TO_SERVER).put(type, new Channel<>(codec, handler));
    }

    /** A player whose client lacks the channel gets nothing. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload... payloads) {
        for (CustomPacketPayload payload : payloads)
            if (player.connection.hasChannel(payload.type())) deliver(TO_CLIENT, payload, player);
    }

    /** Sent by the client's player, if it has joined. */
    public static void sendToServer(CustomPacketPayload... payloads) {
        Player sender = Minecraft.getInstance().player;
        if (sender == null) return;
        for (CustomPacketPayload payload : payloads) deliver(TO_SERVER, payload, sender);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<CustomPacketPayload.Type<?>, Channel<?>> side,
                                                                T payload, Player player) {
        Channel<T> channel = (Channel<T>) side.get(payload.type());
        if (channel == null) throw new IllegalStateException("No handler registered for payload " + payload.type().id());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        channel.codec().encode(buf, payload);
        // Encodes and decodes in memory and calls the handler right away on the sender's thread,
        // whereas NeoForge sends the bytes over the connection and handles them on the receiving
        // side.
        channel.handler().handle(channel.codec().decode(buf), new Context(player));
    }
}
