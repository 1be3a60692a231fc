/*
 * Changes three entity behaviours for tamed mobs: pushing between a pet and its owner or the
 * owner's other pets, where a rider sits, and who steers a ridden mob. For protected pairs,
 * pushing is replaced by a small outward nudge applied only to this entity. The riding changes
 * apply only when the mob has the ride upgrade and the passenger is its owner player. Each hook
 * leaves vanilla behaviour in place when its conditions fail.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class TamedMobEntityMixin {

    @Unique
    private static boolean tameeverymob$isProtectedPair(Entity petCandidate, Entity other) {
        if (!(petCandidate instanceof Mob pet) || !TameHelper.isTamed(pet)) {
            return false;
        }

        if (other instanceof Player player) {
            return TameHelper.isOwner(pet, player);
        }

        // Non-player entities are protected when TameHelper reports they share the pet's owner
        // UUID, for example two pets of one player.
        return TameHelper.isSameOwner(other, TameHelper.getOwnerUuid(pet));
    }

    @Inject(method = "push(Lnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$reduceOwnedPetPushing(Entity other, CallbackInfo ci) {
        Entity self = (Entity) (Object) this;

        boolean protectedPair = tameeverymob$isProtectedPair(self, other)
                || tameeverymob$isProtectedPair(other, self);
        if (!protectedPair) return;

        double dx = self.getX() - other.getX();
        double dz = self.getZ() - other.getZ();
        double horizontalDistanceSquared = dx * dx + dz * dz;

        // Below a squared gap of 0.0001 (0.01 blocks) there is no usable direction, and the
        // division below would blow up, so no nudge is given. Only a Mob self is nudged, so a
        // player gets no motion.
        if (horizontalDistanceSquared > 0.0001D && self instanceof Mob) {
            double distance = Math.sqrt(horizontalDistanceSquared);
            // Dividing by the distance normalises dx and dz, so the nudge always has horizontal
            // length 0.008. Example: dx=3, dz=4 gives distance 5, strength 0.0016, and a push of
            // (0.0048, 0, 0.0064).
            double strength = 0.008D / distance;
            self.push(dx * strength, 0.0D, dz * strength);
        }

        // Cancelled for every protected pair, including the near-zero case, so the regular shove
        // never happens between them.
        ci.cancel();
    }

    @Inject(method = "getPassengerRidingPosition", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$seatRiderOnPetHead(Entity passenger, CallbackInfoReturnable<Vec3> cir) {
        Entity self = (Entity) (Object) this;
        if (!(self instanceof Mob mob) || !(passenger instanceof Player player)) return;
        if (!TameHelper.hasRideMobsUpgrade(mob) || !TameHelper.isOwner(mob, player)) return;

        // Seats the rider 0.15 above the top of the bounding box, centred on the mob's X and Z.
        // Example: a mob at y=64 with height 1.8 puts the rider at y=65.95.
        cir.setReturnValue(new Vec3(
                mob.getX(),
                mob.getY() + mob.getBbHeight() + 0.15D,
                mob.getZ()
        ));
    }

    @Inject(method = "getControllingPassenger", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$makeOwnerControlRidePet(CallbackInfoReturnable<LivingEntity> cir) {
        Entity self = (Entity) (Object) this;
        if (!(self instanceof Mob mob) || !TameHelper.hasRideMobsUpgrade(mob)) return;

        // Only the first passenger is considered. If it is not the owner player, vanilla logic
        // picks the controller.
        Entity passenger = mob.getFirstPassenger();
        if (passenger instanceof Player player && TameHelper.isOwner(mob, player)) {
            cir.setReturnValue(player);
        }
    }
}
