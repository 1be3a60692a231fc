/*
 * Hides the boss bar of a wither that is a mini-boss pet. Players who start tracking it are
 * removed from the bar instead of added. Each aiStep also removes all players, which covers anyone
 * already on the bar.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.boss.wither.WitherBoss;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WitherBoss.class)
public abstract class WitherBossBarMixin {

    /**
     * The wither's own boss bar, reached through a shadow so both hooks can remove players from
     * it.
     */
    @Shadow
    @Final
    private ServerBossEvent bossEvent;

    @Inject(method = "startSeenByPlayer", at = @At("HEAD"), cancellable = true)
    private void tameEveryMob$hideMiniWitherBossBar(ServerPlayer player, CallbackInfo ci) {
        WitherBoss wither = (WitherBoss) (Object)this;
        if (!TameHelper.isMiniBossPet(wither)) return;

        this.bossEvent.removePlayer(player);
        // Cancelling at HEAD skips the whole startSeenByPlayer body for this player, not only the
        // bar addition.
        ci.cancel();
    }

    @Inject(method = "aiStep", at = @At("TAIL"))
    private void tameEveryMob$clearMiniWitherBossBar(CallbackInfo ci) {
        WitherBoss wither = (WitherBoss) (Object)this;
        if (!TameHelper.isMiniBossPet(wither)) return;

        // Runs at the end of every aiStep, so a bar filled by any other path is emptied within one
        // tick.
        this.bossEvent.removeAllPlayers();
    }
}
