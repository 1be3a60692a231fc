/*
 * Makes an untamed, tameable mob walk toward and watch a nearby living, non-spectator player who
 * holds valid bait for its type in either hand. canUse searches for such a player at most once
 * every 10 ticks and stores the nearest one; canContinueToUse then rechecks the same conditions
 * against that stored player. While the goal runs, tick stops the mob from targeting that player
 * and approaches them. stop forgets the player and halts movement.
 */
package de.brarirex.tameeverymob.tame;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public final class TamingInterestGoal extends Goal {
  private final Mob mob;
  private Player player;
  private int nextCheck;

  public TamingInterestGoal(Mob mob) {
    this.mob = mob;
    // Claims movement and look control, so goals needing the same controls are not run alongside
    // this one.
    setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
  }

  /**
   * 64.0 is a squared distance, so the range is 8 blocks, the same radius canUse searches.
   */
  public static boolean interested(Mob mob, Player player) {
    return player != null
      && player.isAlive()
      && !player.isSpectator()
      && !TameHelper.isTamed(mob)
      && !MiniBossHelper.isBossTarget(mob)
      && TameHelper.canBeTamed(mob)
      && mob.distanceToSqr(player) <= 64.0D
      && (TameBaits.isValidBait(mob.getType(), player.getMainHandItem()) || TameBaits.isValidBait(mob.getType(), player.getOffhandItem()));
  }

  @Override
  public boolean canUse() {
    if (mob.tickCount < nextCheck) {
      return false;
    }
    // Only search for a nearby player every 10 ticks.
    nextCheck = mob.tickCount + 10;
    if (TameHelper.isTamed(mob) || MiniBossHelper.isBossTarget(mob)) {
      return false;
    }
    player = mob.level().getNearestPlayer(mob.getX(), mob.getY(), mob.getZ(), 8.0D, entity -> entity instanceof Player candidate && interested(mob, candidate));
    return player != null && mob.hasLineOfSight(player) && (mob.getTarget() == null || mob.getTarget() == player);
  }

  @Override
  public boolean canContinueToUse() {
    return interested(mob, player) && mob.hasLineOfSight(player) && (mob.getTarget() == null || mob.getTarget() == player);
  }

  @Override
  public void tick() {
    // Drops the attack target only when it is the baiting player, so the mob stops attacking
    // whoever feeds it.
    if (mob.getTarget() == player) {
      mob.setTarget(null);
    }
    mob.getLookControl().setLookAt(player, 20.0F, 20.0F);
    // 2.5 * 2.5 = 6.25 squared, so the mob approaches until within 2.5 blocks, then stands and
    // watches.
    if (mob.distanceToSqr(player) > 2.5D * 2.5D) {
      mob.getNavigation().moveTo(player, 0.65D);
    } else {
      mob.getNavigation().stop();
    }
  }

  @Override
  public void stop() {
    player = null;
    mob.getNavigation().stop();
  }
}
