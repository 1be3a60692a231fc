/*
 * Keeps mini boss pet dragons out of the End dragon fight and drops an extra reward item when the
 * real dragon dies. Updates and deaths of a mini boss pet are cancelled, and all players are
 * removed from the fight's boss bar. The head hook of setDragonKilled decides whether a reward is
 * due and stores that decision in a flag. The tail hook acts on the flag after vanilla has marked
 * the fight as won.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.dimension.end.EnderDragonFight;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnderDragonFight.class)
public abstract class EnderDragonFightMixin {
    @Shadow private boolean dragonKilled;
    @Shadow private UUID dragonUUID;
    @Shadow private ServerLevel level;
    @Shadow private BlockPos exitPortalLocation;
    @Shadow @Final private ServerBossEvent dragonEvent;
    /**
     * Carries the head hook's decision to the tail hook of the same setDragonKilled call.
     */
    @Unique private boolean tameeverymob$rewardPending;

    @Inject(method = "updateDragon", at = @At("HEAD"), cancellable = true)
    private void tameEveryMob$ignoreMiniDragonUpdates(EnderDragon dragon, CallbackInfo ci) {
        if (TameHelper.isMiniBossPet(dragon)) {
            dragonEvent.removeAllPlayers();
            ci.cancel();
        }
    }

    @Inject(method = "setDragonKilled", at = @At("HEAD"), cancellable = true)
    private void tameEveryMob$ignoreMiniDragonDeaths(EnderDragon dragon, CallbackInfo ci) {
        // A reward is due only for the first kill of the fight's own dragon, matched by UUID, with
        // no health left, and only if that dragon is not tamed.
        tameeverymob$rewardPending = !dragonKilled
            && dragon.getUUID().equals(dragonUUID)
            && dragon.getHealth() <= 0.0F
            && !TameHelper.isTamed(dragon);
        if (TameHelper.isMiniBossPet(dragon)) {
            dragonEvent.removeAllPlayers();
            ci.cancel();
        }
    }

    @Inject(method = "setDragonKilled", at = @At("TAIL"))
    private void tameeverymob$rewardDragon(EnderDragon dragon, CallbackInfo ci) {
        if (!tameeverymob$rewardPending || !dragonKilled) {
            return;
        }
        tameeverymob$rewardPending = false;
        // The flag is cleared before this check, so if no portal location is known the reward is
        // dropped rather than kept for a later call.
        if (exitPortalLocation == null) {
            return;
        }
        // The item spawns centred on the exit portal block and 5 blocks above it.
        ItemEntity reward = new ItemEntity(
            level,
            exitPortalLocation.getX() + 0.5D,
            exitPortalLocation.getY() + 5.0D,
            exitPortalLocation.getZ() + 0.5D,
            new ItemStack(ModItems.DOUBLE_EPIC_UPGRADE)
        );
        reward.setDefaultPickUpDelay();
        level.addFreshEntity(reward);
    }
}
