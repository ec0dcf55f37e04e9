/*
 * Sets up the mod when it is loaded. The constructor registers the server config spec, hooks
 * payload registration onto the mod event bus and puts the lifecycle, command, login, chat and
 * permission listeners on the game event bus. Three server-to-client packets are routed to
 * ClientPacketHandlers on the client thread. One client-to-server packet lets a sender with
 * permission level 2 issue a ban through BanCommand. Punishment storage is initialised from the
 * world folder when the server starts and saved when it stops.
 */
package com.alnora;

import com.alnora.commands.BanCommand;
import com.alnora.commands.BanListCommand;
import com.alnora.commands.HistoryCommand;
import com.alnora.commands.KickCommand;
import com.alnora.commands.MuteCommand;
import com.alnora.commands.TempBanCommand;
import com.alnora.commands.TempMuteCommand;
import com.alnora.commands.UnbanCommand;
import com.alnora.commands.UnmuteCommand;
import com.alnora.commands.WarnCommand;
import com.alnora.data.PunishmentStorage;
import com.alnora.events.ChatHandler;
import com.alnora.events.PlayerLoginHandler;
import com.alnora.network.ExecutePunishmentPacket;
import com.alnora.network.OpenGuiPacket;
import com.alnora.network.PlayerListPacket;
import com.alnora.network.PunishmentListPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.logging.LogUtils;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

/**
 * NeoBans — main mod entry point.
 *
 * Registers:
 * - Persistent JSON storage (punishments.json in world save)
 * - All /ban /tempban /unban /mute /tempmute /unmute /warn /kick /history /banlist commands
 * - Login-blocking handler for banned players
 * - Chat-blocking handler for muted players
 * - Client packet payloads (server→client screen data, client→server execute)
 *
 * Uses PayloadRegistrar for networking.
 */
@Mod(NeoBansConstants.MODID)
public class Neobans {

    /**
     * Mirrors the shared constant so annotations in this class, such as the nested client
     * subscriber, can refer to it.
     */
    public static final String MODID = NeoBansConstants.MODID;
    private static final Logger LOGGER = LogUtils.getLogger();

    public Neobans(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("[NeoBans] Initialising...");

        // Register config
        modContainer.registerConfig(ModConfig.Type.SERVER, NeoBansConfig.SPEC);

        // Payload types must be registered through this mod-bus event, not the game bus, so the
        // listener is added here instead of using a subscriber annotation.
        modEventBus.addListener(this::registerPayloads);

        // Registering the instance subscribes its non-static event methods: server starting,
        // server stopping and command registration.
        NeoForge.EVENT_BUS.register(this);
        NeoForge.EVENT_BUS.register(new PlayerLoginHandler());
        NeoForge.EVENT_BUS.register(new ChatHandler());
        // Passing the class rather than an instance subscribes its static event methods, which
        // gather the permission nodes.
        NeoForge.EVENT_BUS.register(NeoBansPermissions.class); // permission node registration
    }

    // ── Networking registration ──────────────────────────────────────────────

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Marking the payloads optional lets a client without this mod still connect; it just
        // never receives these packets.
        PayloadRegistrar registrar = event.registrar(NeoBansConstants.MODID).optional();

        // Server → Client: open a GUI (screen type identifier)
        registrar.playToClient(
                OpenGuiPacket.TYPE,
                OpenGuiPacket.CODEC,
                (pkt, ctx) -> ctx.enqueueWork(() ->
                        ClientPacketHandlers.handleOpenGui(pkt))
        );

        // Server → Client: send punishment list
        registrar.playToClient(
                PunishmentListPacket.TYPE,
                PunishmentListPacket.CODEC,
                (pkt, ctx) -> ctx.enqueueWork(() ->
                        ClientPacketHandlers.handlePunishmentList(pkt))
        );

        // Server → Client: send player list (for ban screen)
        registrar.playToClient(
                PlayerListPacket.TYPE,
                PlayerListPacket.CODEC,
                (pkt, ctx) -> ctx.enqueueWork(() ->
                        ClientPacketHandlers.handlePlayerList(pkt))
        );

        // Client → Server: execute a punishment from the ban screen
        registrar.playToServer(
                ExecutePunishmentPacket.TYPE,
                ExecutePunishmentPacket.CODEC,
                (pkt, ctx) -> ctx.enqueueWork(() -> {
                    // Work is queued onto the main thread. A packet with no player attached is
                    // ignored.
                    if (!(ctx.player() instanceof Player sender)) return;
                    // The sender needs operator level 2, checked directly on the player. If the
                    // level is lower, the packet is dropped silently.
                    if (!sender.hasPermissions(2)) return;

                    // A duration of -1 means permanent. Otherwise the duration is added to the
                    // current time: 3600000 ms sent at time T gives an expiry of T + 3600000.
                    // Further down, -1 becomes a null expiry.
                    long expiresAt = pkt.durationMs() == -1L ? -1L
                            : System.currentTimeMillis() + pkt.durationMs();

                    // Execute the ban through BanCommand
                    // A null expiry is passed for a permanent ban. The command source carries the
                    // sender's identity and permission level.
                    BanCommand.executeBan(
                            sender.createCommandSourceStack(),
                            pkt.targetName(),
                            pkt.reason(),
                            false,
                            expiresAt == -1L ? null : expiresAt
                    );
                })
        );
    }

    // ── Server lifecycle ─────────────────────────────────────────────────────

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // The absolute world root is passed to storage, which resolves its own file beneath it.
        Path worldPath = event.getServer().getWorldPath(LevelResource.ROOT).toAbsolutePath();
        PunishmentStorage.getInstance().init(worldPath);
        // Logs the path where storage is expected to live under the world root; this line only
        // reports it.
        LOGGER.info("[NeoBans] Storage ready at: {}", worldPath.resolve("neobans/punishments.json"));
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Saving here writes punishments that are still in memory before the server stops.
        PunishmentStorage.getInstance().save();
        LOGGER.info("[NeoBans] Punishments saved on shutdown.");
    }

    // ── Command registration ─────────────────────────────────────────────────

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Each command adds its own literal tree to the same dispatcher, so every command shares
        // one registration pass.
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();
        BanCommand.register(d);
        TempBanCommand.register(d);
        UnbanCommand.register(d);
        MuteCommand.register(d);
        TempMuteCommand.register(d);
        UnmuteCommand.register(d);
        KickCommand.register(d);
        WarnCommand.register(d);
        HistoryCommand.register(d);
        BanListCommand.register(d);
        LOGGER.info("[NeoBans] Commands registered.");
    }

    // ── Client-only setup ────────────────────────────────────────────────────

    @EventBusSubscriber(modid = MODID, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Client setup only logs. The screens are opened by the packet handlers, not
            // registered here.
            LOGGER.info("[NeoBans] Client setup complete.");
        }
    }
}
