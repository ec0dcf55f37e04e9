// Stand-in for NeoForge (not served by any registry): the permission value types.
package net.neoforged.neoforge.server.permission.nodes;

public final class PermissionTypes {

    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>();

    private PermissionTypes() {}
}
