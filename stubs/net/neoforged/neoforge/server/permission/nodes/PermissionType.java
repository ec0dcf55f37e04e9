// Stand-in for NeoForge (not served by any registry): the value type of a permission node.
package net.neoforged.neoforge.server.permission.nodes;

public final class PermissionType<T> {}
