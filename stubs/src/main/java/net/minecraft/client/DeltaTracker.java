// Stand-in for the host class net.minecraft.client.DeltaTracker.
package net.minecraft.client;

public interface DeltaTracker {}
