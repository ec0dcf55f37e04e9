// Stand-in for NeoForge (not served by any registry): a named permission and its default resolver.
package net.neoforged.neoforge.server.permission.nodes;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class PermissionNode<T> {

    @FunctionalInterface
    public interface PermissionResolver<T> {
        T resolve(ServerPlayer player, UUID playerUUID, PermissionDynamicContextKey... context);
    }

    private final String nodeName;
    private final PermissionResolver<T> defaultResolver;

    /**
     * This stub drops the type and dynamic context keys, which NeoForge's node keeps and exposes.
     */
    public PermissionNode(String modId, String nodeName, PermissionType<T> type,
                          PermissionResolver<T> defaultResolver, PermissionDynamicContextKey... dynamics) {
        this.nodeName = modId + "." + nodeName;
        this.defaultResolver = defaultResolver;
    }

    public String getNodeName() { return nodeName; }
    public PermissionResolver<T> getDefaultResolver() { return defaultResolver; }
}
