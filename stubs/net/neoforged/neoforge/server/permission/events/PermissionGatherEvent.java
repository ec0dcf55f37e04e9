// Stand-in for NeoForge (not served by any registry): mods hand in their permission nodes.
package net.neoforged.neoforge.server.permission.events;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public abstract class PermissionGatherEvent extends Event {

    public static class Nodes extends PermissionGatherEvent {

        private final Set<PermissionNode<?>> nodes = new HashSet<>();

        public void addNodes(PermissionNode<?>... toAdd) {
            nodes.addAll(List.of(toAdd));
        }

        public Collection<PermissionNode<?>> getNodes() { return nodes; }
    }
}
