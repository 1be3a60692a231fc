/*
 * Changes what thrown eggs do on impact. For eggs tagged as pet attack eggs, the head hook deals a
 * small hit on behalf of the tamed pet that threw them, and usually discards the egg before
 * vanilla hatching runs. For any egg that reaches the end of onHit, the tail hook tames nearby
 * newborn chickens to the owner that TameHelper.getPetOwnerFromSource returns for the egg's
 * thrower.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ThrownEgg.class)
public abstract class EggTameMixin {
    @Unique private static final String PET_ATTACK_EGG_TAG = "tameeverymob:pet_attack_egg";

    @Inject(method = "onHit", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$greatlyReduceAttackEggHatching(HitResult hitResult, CallbackInfo ci) {
        ThrownEgg egg = (ThrownEgg) (Object) this;
        if (!egg.entityTags().contains(PET_ATTACK_EGG_TAG)) {
            return;
        }
        if (!egg.level().isClientSide()
            && hitResult instanceof EntityHitResult entityHit
            && egg.getOwner() instanceof Mob pet
            && TameHelper.isTamed(pet)
            && entityHit.getEntity() instanceof LivingEntity target
            && !TameHelper.shouldNotAttackOwnedTarget(pet, target)) {
            // The damage is 0.5 from a thrown source credited to the pet, and the hit only counts
            // for upgrade tasks if hurtServer reports that damage was dealt.
            boolean damaged = target.hurtServer((ServerLevel) egg.level(), egg.damageSources().thrown(egg, pet), 0.5F);
            if (damaged) {
                PetUpgradeTasks.recordEggHit(pet, target);
            }
        }

        // nextInt(8) is 0 one time in eight, so seven of every eight attack eggs are removed here
        // and skip vanilla onHit, while the eighth goes on to normal hatching.
        if (egg.getRandom().nextInt(8) != 0) {
            egg.discard();
            ci.cancel();
        }
    }

    @Inject(method = "onHit", at = @At("TAIL"), require = 0)
    private void tameeverymob$tameChickensFromThrownEgg(HitResult hitResult, CallbackInfo ci) {
        ThrownEgg egg = (ThrownEgg) (Object) this;
        if (egg.level().isClientSide()) {
            return;
        }

        if (!(egg.level() instanceof ServerLevel serverWorld)) {
            return;
        }

        UUID ownerUuid = TameHelper.getPetOwnerFromSource(egg.getOwner());
        if (ownerUuid == null) {
            return;
        }

        // The search box grows 2.5 blocks in each direction. Only live, untamed baby chickens
        // younger than 40 ticks are picked, so older chicks nearby are not claimed.
        AABB box = egg.getBoundingBox().inflate(2.5D);
        List<Chicken> chicks = serverWorld.getEntitiesOfClass(
            Chicken.class,
            box,
            chicken -> chicken.isAlive() && chicken.isBaby() && !TameHelper.isTamed(chicken) && chicken.tickCount < 40
        );

        for (Chicken chick : chicks) {
            TameHelper.tameForOwnerUuid(chick, ownerUuid);
        }
    }
}
