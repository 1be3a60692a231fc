// Stand-in for the host class net.minecraft.world.entity.EntitySpawnReason.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
	NATURAL,
	COMMAND,
	LOAD,
	MOB_SUMMONED,
	SPAWN_ITEM_USE,
	BREEDING,
	DIMENSION_TRAVEL
}
