package com.alnora;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContextKey;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

/**
 * Permission nodes for every NeoBans command, registered under the
 * {@code neobans} namespace.
 *
 * <p><b>Default rule:</b> unless a permission handler resolves a node
 * differently, the node is granted to players with permission level 2
 * (operators) and denied to everyone else.</p>
 */
@EventBusSubscriber(modid = NeoBansConstants.MODID)
public final class NeoBansPermissions {

    // ── Node definitions ────────────────────────────────────────────────────

    public static final PermissionNode<Boolean> BAN       = node("ban");
    public static final PermissionNode<Boolean> TEMPBAN   = node("tempban");
    public static final PermissionNode<Boolean> UNBAN     = node("unban");
    public static final PermissionNode<Boolean> MUTE      = node("mute");
    public static final PermissionNode<Boolean> TEMPMUTE  = node("tempmute");
    public static final PermissionNode<Boolean> UNMUTE    = node("unmute");
    public static final PermissionNode<Boolean> KICK      = node("kick");
    public static final PermissionNode<Boolean> WARN      = node("warn");
    public static final PermissionNode<Boolean> HISTORY   = node("history");
    public static final PermissionNode<Boolean> BANLIST   = node("banlist");

    private NeoBansPermissions() {}

    // ── Helper ───────────────────────────────────────────────────────────────

    private static PermissionNode<Boolean> node(String name) {
        // The default resolver denies a null player, for example an offline lookup by UUID, and
        // grants permission level 2 or above. No dynamic context keys are used.
        return new PermissionNode<>(
                NeoBansConstants.MODID,
                name,
                PermissionTypes.BOOLEAN,
                (player, uuid, ctx) -> player != null && player.hasPermissions(2),
                new PermissionDynamicContextKey[0]
        );
    }

    // ── Registration event ───────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPermissionGather(PermissionGatherEvent.Nodes event) {
        // A new node has to be listed here as well as declared above, or it is never registered
        // with the permission API.
        event.addNodes(
                BAN, TEMPBAN, UNBAN,
                MUTE, TEMPMUTE, UNMUTE,
                KICK, WARN, HISTORY, BANLIST
        );
    }

    // ── Convenience check ────────────────────────────────────────────────────

    /**
     * Returns {@code true} if the command source has permission for the given node.
     * Non-player sources (console, command blocks) always return {@code true}.
     *
     * @param source The command source to check.
     * @param node   The permission node to evaluate.
     * @return {@code true} when allowed, {@code false} otherwise.
     */
    public static boolean check(CommandSourceStack source,
                                PermissionNode<Boolean> node) {
        // getPlayer returns null for non-player sources, such as the console or command blocks.
        ServerPlayer player = source.getPlayer();
        if (player == null) return true; // console / command block — always allowed
        // Goes through the active permission handler, which may override the level-2 default in
        // node().
        return PermissionAPI.getPermission(player, node);
    }
}
