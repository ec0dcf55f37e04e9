// Stand-in for NeoForge's loader (not served by any registry): marks the events that go on the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {}
