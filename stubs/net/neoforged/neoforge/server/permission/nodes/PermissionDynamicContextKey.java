// Stand-in for NeoForge (not served by any registry): a key for context passed to a permission check.
package net.neoforged.neoforge.server.permission.nodes;

public final class PermissionDynamicContextKey {}
