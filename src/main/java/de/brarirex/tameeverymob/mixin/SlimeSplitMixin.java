/*
 * When a tamed slime larger than size 1 is removed on the server while dead or dying, this copies
 * its taming state onto the smaller, just-spawned slimes around it, so the split children stay
 * pets of the same owner. The hook is on Entity.remove, so every entity type passes through it.
 * The early returns narrow the work to the real case. Children are picked by position, age and
 * size rather than by any direct link to the parent. Every copied value is read through the
 * parent's TameDataHolder view and written through the child's.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameDataHolder;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class SlimeSplitMixin {

    @Inject(method = "remove", at = @At("TAIL"))
    private void tameeverymob$copyTameDataToChildren(Entity.RemovalReason reason, CallbackInfo ci) {
        // The mixin targets Entity rather than Slime, so this pattern match is what limits the
        // hook to slimes and their subclasses.
        if (!((Object) this instanceof Slime parent)) return;
        // Taming data is only copied on the server, and the ServerLevel binding is needed for the
        // entity search below.
        if (parent.level().isClientSide() || !(parent.level() instanceof ServerLevel serverWorld)) return;
        // Only a tamed slime larger than size 1 that died, and so split, gets past this point;
        // size-1 slimes are never processed.
        if (!TameHelper.isTamed(parent) || parent.getSize() <= 1 || !parent.isDeadOrDying()) return;

        // Freshly spawned, smaller slimes close to the removed parent are treated as its split children
        AABB searchBox = parent.getBoundingBox().inflate(3);
        // Any slime passing this filter counts as a child: it must not be the parent, must be
        // alive, younger than 20 ticks and smaller than the parent. Example: a size-4 parent
        // matches size-2 slimes aged 0 to 19 ticks inside its box grown by 3 blocks on each side.
        List<Slime> nearby = serverWorld.getEntitiesOfClass(
                Slime.class,
                searchBox,
                slime -> slime != parent
                        && slime.isAlive()
                        && slime.tickCount < 20
                        && slime.getSize() < parent.getSize()
        );

        for (Slime child : nearby) {
            // Both sides must expose TameDataHolder. The parent test sits inside the loop, so a
            // parent without it skips every child.
            if (!(child instanceof TameDataHolder childHolder) || !(parent instanceof TameDataHolder parentHolder)) continue;

            childHolder.universalTaming$setTameEveryMobPet(parentHolder.universalTaming$isTameEveryMobPet());
            childHolder.universalTaming$setTamingSource(parentHolder.universalTaming$getTamingSource());
            // Set to true outright, since the parent already passed the isTamed check above.
            childHolder.universalTaming$setTamed(true);
            childHolder.universalTaming$setOwnerUuid(parentHolder.universalTaming$getOwnerUuid());
            childHolder.universalTaming$setBehaviorMode(parentHolder.universalTaming$getBehaviorMode());
            childHolder.universalTaming$setCombatMode(parentHolder.universalTaming$getCombatMode());
            childHolder.universalTaming$setCursedCollar(parentHolder.universalTaming$hasCursedCollar());
            childHolder.universalTaming$setTeleportEnabled(parentHolder.universalTaming$isTeleportEnabled());
            childHolder.universalTaming$setPetEquipment(parentHolder.universalTaming$getPetEquipment());
            childHolder.universalTaming$setPetEquipment2(parentHolder.universalTaming$getPetEquipment2());
            childHolder.universalTaming$setPetEquipment3(parentHolder.universalTaming$getPetEquipment3());
            childHolder.universalTaming$setPetEquipment4(parentHolder.universalTaming$getPetEquipment4());
            childHolder.universalTaming$setEpicUnlocks(parentHolder.universalTaming$getEpicUnlocks());
            // Equipment damage is read and written per slot, and the loop covers slots 1 through
            // 4.
            for (int slot = 1; slot <= 4; slot++) {
                childHolder.universalTaming$setPetEquipmentDamage(slot, parentHolder.universalTaming$getPetEquipmentDamage(slot));
            }
            childHolder.universalTaming$setPetKillCount(parentHolder.universalTaming$getPetKillCount());
            childHolder.universalTaming$setBondTicks(parentHolder.universalTaming$getBondTicks());
            childHolder.universalTaming$setRiddenTicks(parentHolder.universalTaming$getRiddenTicks());
            childHolder.universalTaming$setSpecialTaskProgress(parentHolder.universalTaming$getSpecialTaskProgress());

            // Persistence keeps the child from despawning like a wild slime. Clearing the target
            // and stopping navigation drops whatever the new slime had started to chase.
            child.setPersistenceRequired();
            child.setTarget(null);
            child.getNavigation().stop();

            // Runs only after all equipment fields and slot damage are copied, so the applied
            // stats match the child's inherited gear.
            TameHelper.applyAllEquipmentStats(child);
        }
    }
}
