// Stand-in for the host class net.minecraft.world.item.SpawnEggItem.
package net.minecraft.world.item;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** An egg that spawns one entity type; used on a mob of that type, it spawns a baby of it. */
public class SpawnEggItem extends Item {
	private final EntityType<?> type;

	public SpawnEggItem(EntityType<?> type, Item.Properties properties) {
		super(properties);
		this.type = type;
	}

	/** The entity type this egg spawns. */
	public EntityType<?> getType() {
		return type;
	}

	/** The registered spawn egg of the entity type, if there is one. */
	public static Optional<Holder<Item>> byId(EntityType<?> type) {
		if (type == null) {
			return Optional.empty();
		}
		for (Item item : BuiltInRegistries.ITEM) {
			if (item instanceof SpawnEggItem egg && egg.type == type) {
				return Optional.of(BuiltInRegistries.ITEM.wrapAsHolder(item));
			}
		}
		return Optional.empty();
	}

	/**
	 * Spawns a baby of the type at pos, as when a player uses the egg on a mob of that type. Empty
	 * when the stack is not this type's egg or the type cannot be a baby. The new mob takes the
	 * egg's custom name, and one egg is used up (not in creative).
	 */
	public static Optional<Mob> spawnOffspringFromSpawnEgg(Player player, Mob mob, EntityType<? extends Mob> type, ServerLevel level, Vec3 pos, ItemStack stack) {
		if (!(stack.getItem() instanceof SpawnEggItem egg) || egg.type != type) {
			return Optional.empty();
		}
		Mob baby = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
		if (baby == null) {
			return Optional.empty();
		}
		baby.setBaby(true);
		if (!baby.isBaby()) {
			return Optional.empty();
		}
		baby.snapTo(pos.x, pos.y, pos.z, 0.0F, 0.0F);
		Component name = stack.get(DataComponents.CUSTOM_NAME);
		if (name != null) {
			baby.setCustomName(name);
		}
		level.addFreshEntity(baby);
		stack.consume(1, player);
		return Optional.of(baby);
	}
}
