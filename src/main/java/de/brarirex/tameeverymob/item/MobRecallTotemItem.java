/*
 * Teleports the player's tamed pets to open spots around the player when the totem is used on the
 * server. use() gets the player's entries from PetDirectoryState and resolves each one.
 * findSafeDestination picks a point free of blocks and liquid, and the pet is teleported there.
 * The resolved handle is then released, and a pet that moved is looked up again and passed to
 * track. The counts of recalled and unavailable pets set the particle amount, whether durability
 * is spent and the action-bar message.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.TameHelper;
import de.brarirex.tameeverymob.util.PlayerMessageCompat;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class MobRecallTotemItem extends Item {
	public MobRecallTotemItem(Properties settings) {
		super(settings);
	}

	@Override
	public InteractionResult use(Level world, Player user, InteractionHand hand) {
		ItemStack stack = user.getItemInHand(hand);
		// Only the logical server with a ServerPlayer does any work; the client, or a non-server
		// player on the server, just reports success.
		if (world.isClientSide()||!(user instanceof ServerPlayer player)) {
			return world.isClientSide()?InteractionResult.SUCCESS:InteractionResult.SUCCESS_SERVER;
		}
		TameHelper.getLoadedOwnedPets(player);
		PetDirectoryState directory=PetDirectoryState.get(player.level().getServer());
		List<PetDirectoryState.PetEntry> entries=directory.getOwnedPets(player.getUUID());
		int recalled=0;
		int unavailable=0;
		// index advances only for entries that resolved, so each resolved pet gets its own angle
		// and radius slot, even when its teleport later fails.
		int index=0;
		for (PetDirectoryState.PetEntry entry:entries) {
			PetDirectoryState.ResolvedPet resolved=directory.resolve(player,entry,true);
			if (resolved==null) {
				unavailable++;
				continue;
			}
			Mob mob=resolved.mob();
			Vec3 destination=findSafeDestination(player.level(),player,mob,index++);
			boolean teleported=destination!=null&&mob.teleportTo(player.level(),destination.x,destination.y,destination.z,Set.of(),mob.getYRot(),mob.getXRot(),false);
			// The handle is released whether or not the teleport worked, so the next lines look
			// the pet up again by UUID in the player's level instead of reusing resolved.mob().
			PetDirectoryState.release(resolved);
			if (teleported) {
				recalled++;
				// If that lookup does not find a Mob, the pet still counts as recalled; it just
				// skips the target, path and velocity reset and the tracking call.
				if (player.level().getEntity(entry.petUuid()) instanceof Mob moved) {
					moved.setTarget(null);
					moved.getNavigation().stop();
					moved.setDeltaMovement(Vec3.ZERO);
					PetDirectoryState.track(moved);
				}
			} else unavailable++;
		}
		// The particle count is never below 16: 3 recalled gives max(16,12)=16, and 6 recalled
		// gives 24.
		player.level().sendParticles(ParticleTypes.PORTAL,player.getX(),player.getY(0.5),player.getZ(),Math.max(16,recalled*4),1.2,1.0,1.2,0.15);
		player.playSound(SoundEvents.ENDERMAN_TELEPORT,1.0f,1.0f);
		// Durability is spent only when at least one pet moved and the player is not in
		// instant-build (creative) mode.
		if (recalled>0&&!player.getAbilities().instabuild) stack.hurtAndBreak(1,player,hand==InteractionHand.MAIN_HAND?EquipmentSlot.MAINHAND:EquipmentSlot.OFFHAND);
		// The 100-tick cooldown is applied on every server use, even when nothing was recalled.
		player.getCooldowns().addCooldown(stack,100);
		PlayerMessageCompat.send(player,Component.literal("Recalled "+recalled+" tamed mobs near you."
				+(unavailable>0?" "+unavailable+" could not be loaded safely.":"")),true);
		return InteractionResult.SUCCESS_SERVER;
	}

	public boolean isEnchantable(ItemStack stack){return true;}

	public int getEnchantability(){return 12;}

	/**
	 * Tries up to 32 points around the player and returns the first where the mob's box, moved
	 * there, hits no blocks and holds no liquid; otherwise it returns null. Ghasts use radius 12
	 * and height 10, and the other listed flyers use radius 6 and height 5+index%3. Ground mobs
	 * use radius 3+index%4 at ground level, so index 5 gives radius 4. Each attempt turns by π/8
	 * and widens by 1/16 block.
	 */
	private static Vec3 findSafeDestination(ServerLevel world,ServerPlayer player,Mob mob,int index) {
		String path=BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
		boolean flying=path.equals("ghast")||path.equals("blaze")||path.equals("phantom")||path.equals("vex")||path.equals("allay")||path.equals("bat")||path.equals("bee")||path.equals("ender_dragon")||path.equals("wither");
		double radius=path.equals("ghast")?12.0:flying?6.0:3.0+(index%4);
		double height=path.equals("ghast")?10.0:flying?5.0+index%3:0.0;
		for (int attempt=0;attempt<32;attempt++) {
			double angle=index*1.7+attempt*(Math.PI/8.0);
			double x=player.getX()+Math.cos(angle)*(radius+attempt/16.0);
			double z=player.getZ()+Math.sin(angle)*(radius+attempt/16.0);
			double y;
			if (flying) y=player.getY()+height+(attempt%4);
			else {
				// For ground mobs the scan starts 4 blocks above the player's block and steps down
				// through air until it meets a non-air block or reaches min Y+1. The pet is placed
				// one block above that block.
				BlockPos.MutableBlockPos pos=new BlockPos.MutableBlockPos((int)Math.floor(x),player.getBlockY()+4,(int)Math.floor(z));
				while (pos.getY()>world.getMinY()+1&&world.getBlockState(pos).isAir()) pos.move(0,-1,0);
				y=pos.getY()+1.0;
			}
			// The current box is shifted by the offset from the mob's own position, so the test
			// uses the mob's real size at the candidate point.
			AABB movedBox=mob.getBoundingBox().move(x-mob.getX(),y-mob.getY(),z-mob.getZ());
			if (world.noCollision(mob,movedBox)&&!world.containsAnyLiquid(movedBox)) return new Vec3(x,y,z);
		}
		return null;
	}
}
