// Stand-in for the host class net.minecraft.world.entity.EntityTypes.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.creaking.Creaking;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.monster.illager.Pillager;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.monster.skeleton.WitherSkeleton;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.monster.zombie.Drowned;
import net.minecraft.world.entity.monster.zombie.Husk;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.DragonFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg;
import net.minecraft.world.level.Level;

/**
 * The entity types, registered in BuiltInRegistries.ENTITY_TYPE under minecraft:&lt;path&gt; when
 * this class is first used. Types for mobs without their own stand-in class build a plain
 * animal or monster.
 */
public final class EntityTypes {
	/**
	 * Building a player from this type throws here, while the game's player type has a factory
	 * that yields null; EntityType.create(ValueInput, …) turns the throw into an empty result.
	 */
	public static final EntityType<Player> PLAYER = register("player", (type, level) -> {
		throw new UnsupportedOperationException("players are not created from their entity type");
	}, EntityDimensions.scalable(0.6F, 1.8F).withEyeHeight(1.62F), false);
	public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6F, 1.95F);
	public static final EntityType<Husk> HUSK = register("husk", Husk::new, 0.6F, 1.95F);
	public static final EntityType<Drowned> DROWNED = register("drowned", Drowned::new, 0.6F, 1.95F);
	public static final EntityType<ZombifiedPiglin> ZOMBIFIED_PIGLIN = register("zombified_piglin", ZombifiedPiglin::new, EntityDimensions.scalable(0.6F, 1.95F), true);
	public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new, 0.6F, 1.99F);
	public static final EntityType<WitherSkeleton> WITHER_SKELETON = register("wither_skeleton", WitherSkeleton::new, EntityDimensions.scalable(0.7F, 2.4F), true);
	public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, 0.6F, 1.7F);
	public static final EntityType<Enderman> ENDERMAN = register("enderman", Enderman::new, 0.6F, 2.9F);
	public static final EntityType<Slime> SLIME = register("slime", Slime::new, 0.52F, 0.52F);
	public static final EntityType<SulfurCube> SULFUR_CUBE = register("sulfur_cube", SulfurCube::new, 0.52F, 0.52F);
	public static final EntityType<Creaking> CREAKING = register("creaking", Creaking::new, 0.9F, 2.7F);
	public static final EntityType<Pillager> PILLAGER = register("pillager", Pillager::new, 0.6F, 1.95F);
	public static final EntityType<Warden> WARDEN = register("warden", Warden::new, EntityDimensions.scalable(0.9F, 2.9F), true);
	public static final EntityType<WitherBoss> WITHER = register("wither", WitherBoss::new, EntityDimensions.scalable(0.9F, 3.5F), true);
	public static final EntityType<ElderGuardian> ELDER_GUARDIAN = register("elder_guardian", ElderGuardian::new, 1.9975F, 1.9975F);
	public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon", EnderDragon::new, EntityDimensions.scalable(16.0F, 8.0F), true);
	public static final EntityType<EndCrystal> END_CRYSTAL = register("end_crystal", EndCrystal::new, EntityDimensions.scalable(2.0F, 2.0F), true);
	public static final EntityType<Bee> BEE = register("bee", Bee::new, 0.7F, 0.6F);
	public static final EntityType<Chicken> CHICKEN = register("chicken", Chicken::new, 0.4F, 0.7F);
	public static final EntityType<Villager> VILLAGER = register("villager", Villager::new, 0.6F, 1.95F);
	/**
	 * Cows and pigs build a bare animal here, with none of the behaviour of the game's own Cow and
	 * Pig classes.
	 */
	public static final EntityType<PlainAnimal> COW = register("cow", PlainAnimal::new, 0.9F, 1.4F);
	public static final EntityType<PlainAnimal> PIG = register("pig", PlainAnimal::new, 0.9F, 0.9F);
	public static final EntityType<PlainMonster> SPIDER = register("spider", PlainMonster::new, 1.4F, 0.9F);
	public static final EntityType<PlainMonster> BLAZE = register("blaze", PlainMonster::new, EntityDimensions.scalable(0.6F, 1.8F), true);
	public static final EntityType<PlainMob> GHAST = register("ghast", PlainMob::new, EntityDimensions.scalable(4.0F, 4.0F), true);
	public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, 0.5F, 1.975F);
	public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F);
	public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", ExperienceOrb::new, 0.5F, 0.5F);
	public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, 0.5F, 0.5F);
	public static final EntityType<SmallFireball> SMALL_FIREBALL = register("small_fireball", SmallFireball::new, 0.3125F, 0.3125F);
	public static final EntityType<LargeFireball> LARGE_FIREBALL = register("fireball", LargeFireball::new, 1.0F, 1.0F);
	public static final EntityType<DragonFireball> DRAGON_FIREBALL = register("dragon_fireball", DragonFireball::new, 1.0F, 1.0F);
	public static final EntityType<ThrownEgg> EGG = register("egg", ThrownEgg::new, 0.25F, 0.25F);

	private EntityTypes() {
	}

	/**
	 * Every type gets the default eye height of 0.85 × height (the player aside), whereas the game
	 * sets its own for several types: a zombie has 1.74 there rather than 1.95 × 0.85 = 1.6575,
	 * and an enderman has 2.55.
	 */
	private static <T extends Entity> EntityType<T> register(String path, EntityType.EntityFactory<T> factory, float width, float height) {
		return register(path, factory, EntityDimensions.scalable(width, height), false);
	}

	private static <T extends Entity> EntityType<T> register(String path, EntityType.EntityFactory<T> factory, EntityDimensions dimensions, boolean fireImmune) {
		EntityType<T> type = new EntityType<>(factory, dimensions, fireImmune);
		Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(path), type);
		return type;
	}

	/** An animal of a type that has no stand-in class of its own (cow, pig). */
	public static class PlainAnimal extends Animal {
		public PlainAnimal(EntityType<? extends PlainAnimal> type, Level level) {
			super(type, level);
		}
	}

	/** A monster of a type that has no stand-in class of its own (spider, blaze). */
	public static class PlainMonster extends Monster {
		public PlainMonster(EntityType<? extends PlainMonster> type, Level level) {
			super(type, level);
		}
	}

	/** A mob of a type that is neither an animal nor a monster and has no stand-in class of its own (ghast). */
	public static class PlainMob extends Mob {
		public PlainMob(EntityType<? extends PlainMob> type, Level level) {
			super(type, level);
		}
	}

	/** The armor stand: a living entity that neither moves by itself nor despawns. */
	public static class ArmorStand extends LivingEntity {
		public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
			super(type, level);
		}
	}
}
