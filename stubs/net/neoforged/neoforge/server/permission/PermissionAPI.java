// Stand-in for NeoForge (not served by any registry): answers permission checks by each gathered node's resolver.
package net.neoforged.neoforge.server.permission;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {

    private static final Set<PermissionNode<?>> NODES = new HashSet<>();

    private PermissionAPI() {}

    /** Gathers the nodes of every mod; called once the server starts. */
    public static void initializePermissionAPI() {
        NODES.clear();
        NODES.addAll(NeoForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes()).getNodes());
    }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node) {
        if (!NODES.contains(node))
            throw new IllegalStateException("Permission node " + node.getNodeName() + " was never registered");
        return node.getDefaultResolver().resolve(player, player.getUUID());
    }
}
