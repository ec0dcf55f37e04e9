// Stand-in for NeoForge (not served by any registry): where a payload came in.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {

    /** Runs the task on the main thread. */
    void enqueueWork(Runnable task);

    /**
     * On the server, the sender; on the client, the client's player. Typed Object, as Java 17
     * refuses the mod's pattern test against an expression of the pattern's own type.
     */
    Object player();
}
