/*
 * Adds tamed-pet behaviour to every mob by hooking the vanilla mob class at construction,
 * targeting, attacking, AI stepping, despawn checks and the end of each tick. The setTarget and
 * doHurtTarget hooks stop a pet from aiming at or hitting its owner, at owned targets, while it is
 * ridden, or while the controller menu is open. On the server, the tick hook runs the upgrade
 * handlers and sends a visual-sync payload once per second. It then hands control to exactly one
 * of three paths: holding still for the controller menu, steering from the rider's input, or
 * choosing a target and then acting on it. Each mob object carries its own counters for task
 * distance, chicken and bee state, unreachable targets, the no-progress watchdog and attack
 * cooldowns. The cooldowns are stored as tickCount values, and the target is chosen before
 * movement and attacks use it.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.network.PetUpgradeVisualPayload;
import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.CombatMode;
import de.brarirex.tameeverymob.tame.ContentUpgrades;
import de.brarirex.tameeverymob.tame.DuplicatePetHelper;
import de.brarirex.tameeverymob.tame.MiniBossHelper;
import de.brarirex.tameeverymob.tame.MobControlSession;
import de.brarirex.tameeverymob.tame.MountedPetAttackHelper;
import de.brarirex.tameeverymob.tame.MountedRideControlState;
import de.brarirex.tameeverymob.tame.PetAttackEggHelper;
import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.PetProjectileHelper;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameDataHolder;
import de.brarirex.tameeverymob.tame.TameHelper;
import de.brarirex.tameeverymob.tame.TamingInterestGoal;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.PowerParticleOption;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.monster.skeleton.WitherSkeleton;
import net.minecraft.world.entity.monster.zombie.Drowned;
import net.minecraft.world.entity.monster.zombie.Husk;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.hurtingprojectile.DragonFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The fields below are plain instance fields, so each mob has its own copy. They start at their
 * defaults every time a new entity object is created.
 */
@Mixin(Mob.class)
public abstract class MobEntityBehaviorMixin {
    /**
     * Shadowed so that the constructor hook can register an extra goal on the mob's own goal
     * selector.
     */
    @Shadow
    @Final
    protected GoalSelector goalSelector;

    /**
     * Stays false until the first call to trackTaskEvents stores a start position. Because of
     * this, the first tick never counts the distance from the origin as travelled.
     */
    @Unique
    private boolean tameeverymob$taskPositionInitialized;

    /**
     * X of the previous tick. Together with the Y and Z fields it gives the straight-line distance
     * moved since the last tick.
     */
    @Unique
    private double tameeverymob$lastTaskX;

    @Unique
    private double tameeverymob$lastTaskY;

    @Unique
    private double tameeverymob$lastTaskZ;

    /**
     * Carries the fractional blocks walked while following, so that only whole blocks are
     * reported. For example, three ticks of 0.4 blocks add up to 1.2, which reports 1 block and
     * keeps 0.2.
     */
    @Unique
    private double tameeverymob$followDistanceRemainder;

    /**
     * Works like the follow remainder, but only counts movement while the owner is a passenger.
     */
    @Unique
    private double tameeverymob$rideDistanceRemainder;

    /**
     * Holds the chicken egg timer seen on the previous tick. The value -1 means nothing has been
     * sampled yet, so the first reading can never count as a laid egg.
     */
    @Unique
    private int tameeverymob$lastEggLayTime = -1;

    /**
     * Set on the first tick a bee is seen, so that its starting nectar state is not mistaken for a
     * change.
     */
    @Unique
    private boolean tameeverymob$beeStateInitialized;

    /**
     * Holds the nectar flag from the previous tick. A change from false to true and a change from
     * true to false are reported as different task events.
     */
    @Unique
    private boolean tameeverymob$lastBeeHadNectar;

    /**
     * The one target the pet ignores for a while after pathing to it failed or made no progress.
     * Only one UUID is remembered, so marking a second target replaces the first.
     */
    @Unique
    private UUID tameeverymob$unreachableTargetUuid;

    /**
     * The tickCount at which the unreachable marker expires. The tick hook clears the marker once
     * tickCount reaches this value.
     */
    @Unique
    private int tameeverymob$unreachableTargetUntilAge;

    /**
     * The target the no-progress watchdog is currently measuring. A different target restarts the
     * measurement.
     */
    @Unique
    private UUID tameeverymob$observedTargetUuid;

    /**
     * The squared distance at the last watchdog sample. Starting at MAX_VALUE makes the first real
     * sample count as progress.
     */
    @Unique
    private double tameeverymob$lastObservedTargetDistance = Double.MAX_VALUE;

    /**
     * Ticks of no progress added up in steps of 10. The target is given up once this reaches 80.
     */
    @Unique
    private int tameeverymob$targetNoProgressTicks;

    /**
     * In defensive mode, the pet keeps only the target whose UUID is stored here. That is an enemy
     * tied to the owner or sent by command, and any other target is dropped.
     */
    @Unique
    private UUID tameeverymob$defensiveAssistTargetUuid;

    /**
     * The tickCount at which the next ghast fireball may fire. Both the multi-shot volley and the
     * single fireball read and set this field, so they share one cooldown.
     */
    @Unique
    private int tameeverymob$nextGhastFireballAge;

    /**
     * The cooldown end for the blaze volley. Like the other cooldown ages it starts at 0, so the
     * first attack is ready at once.
     */
    @Unique
    private int tameeverymob$nextBlazeMultiShotAge;

    @Unique
    private int tameeverymob$nextDragonBreathAge;

    /**
     * The tickCount at which the ender dragon ram is ready again. It also decides whether the
     * chase uses the faster ram speed.
     */
    @Unique
    private int tameeverymob$nextDragonRamAge;

    /**
     * Sets the earliest tick for the next creeper escape. It is only set after a teleport
     * succeeds.
     */
    @Unique
    private int tameeverymob$nextScaryCreeperEscapeAge;

    /**
     * Remembers that riding turned sprinting on, so that the sprint flag is cleared exactly once
     * after the owner gets off.
     */
    @Unique
    private boolean tameeverymob$wasMountedSprinting;

    /**
     * Every mob gets the goal that walks it toward a nearby player holding its bait; the goal
     * itself skips tamed pets, bosses and mobs that cannot be tamed.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void tameeverymob$addTamingInterestGoal(EntityType<? extends Mob> type, Level level, CallbackInfo ci) {
        // The goal is added at priority 1, which places it ahead of goals registered with larger
        // numbers in the same selector.
        goalSelector.addGoal(1, new TamingInterestGoal((Mob) (Object) this));
    }

    /**
     * Verhindert, dass Mobs den Besitzer angreifen.
     */
    @Inject(method = "setTarget", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$preventOwnerTarget(LivingEntity target, CallbackInfo ci) {
        // Clearing the target (null) always passes through this hook, so the other code can reset
        // targets at any time.
        Mob self = (Mob) (Object) this;

        // While the controller menu is open, the pet may only target the mob that last hurt it.
        // Any other new target is cancelled.
        if (target != null && MobControlSession.isActive(self) && target != self.getLastHurtByMob()) {
            ci.cancel();
            return;
        }

        // A pet carrying its owner never takes a target. Targets that shouldNotAttackOwnedTarget
        // rules out are refused in every mode.
        if (target != null && (TameHelper.isBeingRiddenByOwner(self) || TameHelper.shouldNotAttackOwnedTarget(self, target))) {
            ci.cancel();
        }
    }

    /**
     * Verhindert, dass Mobs den Besitzer angreifen.
     */
    @Inject(method = "doHurtTarget", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$preventOwnerAttack(ServerLevel world, Entity target, CallbackInfoReturnable<Boolean> cir) {
        // Returning false from the callback reports that no hit happened, and it skips the vanilla
        // attack.
        Mob self = (Mob) (Object) this;

        // A tamed pet that swings at a dead living target drops the target and stops walking,
        // instead of hitting a corpse.
        if (TameHelper.isTamed(self) && target instanceof LivingEntity livingTarget && !livingTarget.isAlive()) {
            self.setTarget(null);
            self.getNavigation().stop();
            cir.setReturnValue(false);
            return;
        }

        // This matches the setTarget rule: during a controller session, only the last attacker can
        // be hit. This is what lets holdForControllerMenu retaliate through doHurtTarget.
        if (MobControlSession.isActive(self) && target != self.getLastHurtByMob()) {
            cir.setReturnValue(false);
            return;
        }

        // A ridden pet can attack only while MountedPetAttackHelper reports a mounted attack in
        // progress. Owned targets are refused in all cases.
        if ((!MountedPetAttackHelper.isExecutingMountedAttack(self) && TameHelper.isBeingRiddenByOwner(self))
                || TameHelper.shouldNotAttackOwnedTarget(self, target)) {
            self.setTarget(null);
            self.getNavigation().stop();
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$disableAutonomousAiWhileRidden(CallbackInfo ci) {
        // Skipping serverAiStep turns off the vanilla goals and navigation updates for this tick.
        Mob self = (Mob) (Object) this;

        // The three reasons to freeze the AI are checked separately, because only riding and the
        // menu also clear the target.
        boolean ridden = TameHelper.isBeingRiddenByOwner(self);
        boolean controllerMenuOpen = MobControlSession.isActive(self);
        boolean stay = TameHelper.isTamed(self) && TameHelper.getBehavior(self) == BehaviorMode.STAY;
        // The client side is left alone, so this only changes the server's AI.
        if (!self.level().isClientSide() && (ridden || controllerMenuOpen || stay)) {
            self.getNavigation().stop();
            // A pet in STAY keeps its target. Its AI is still skipped, but the tick hook can still
            // aim and attack through handleBehavior.
            if (ridden || controllerMenuOpen) {
                self.setTarget(null);
            }
            // The movement inputs are zeroed so the mob does not keep walking on the last input
            // left behind by the skipped AI step.
            self.setZza(0.0F);
            self.setXxa(0.0F);
            self.setYya(0.0F);
            ci.cancel();
        }
    }

    @Inject(method = "checkDespawn", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$neverDespawnTamedPets(CallbackInfo ci) {
        // Duplicate clones are left to vanilla despawn rules. Every other tamed pet is marked
        // persistent and skips the despawn check.
        Mob self = (Mob) (Object) this;

        if (TameHelper.isTamed(self) && !TameHelper.isDuplicateClone(self)) {
            self.setPersistenceRequired();
            ci.cancel();
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void tameeverymob$tick(CallbackInfo ci) {
        // This hook runs at the end of the vanilla tick, so anything it sets here overrides what
        // vanilla movement and AI set during the same tick.
        Mob self = (Mob) (Object) this;

        if (self.level().isClientSide()) {
            return;
        }

        // An untamed mob only checks whether it should inherit taming from a nearby parent, and
        // skips everything else.
        if (!TameHelper.isTamed(self)) {
            TameHelper.inheritTamingFromNearbyParent(self);
            return;
        }

        // These three helpers run before the owner lookup, so they keep ticking while the owner is
        // offline or in another level.
        ContentUpgrades.tick(self);
        TameHelper.tickLastStandCooldown(self);
        DuplicatePetHelper.tick(self);

        // Air is refilled every tick, so a pet with the water breathing upgrade can never drown.
        if (TameHelper.hasWaterBreathingUpgrade(self)) {
            self.setAirSupply(self.getMaxAirSupply());
        }

        UUID ownerUuid = TameHelper.getOwnerUuid(self);

        // The pattern match also binds world, which the handlers below need to spawn particles and
        // entities.
        if (ownerUuid == null || !(self.level() instanceof ServerLevel world)) {
            return;
        }

        // The pet directory is refreshed once per second (20 ticks) instead of every tick.
        if (self.tickCount % 20 == 0) {
            PetDirectoryState.track(self);
        }
        tameeverymob$sendUpgradeVisuals(self, ownerUuid, world);

        if (!TameHelper.isDuplicateClone(self)) {
            self.setPersistenceRequired();
        }

        MiniBossHelper.applyMiniBossStats(self);

        // The owner lookup only searches this level. An owner who is offline or in another
        // dimension gives null.
        Player owner = world.getPlayerByUUID(ownerUuid);

        // With no owner present, the pet drops its target and skips every later handler, so
        // vanilla AI alone moves it.
        if (owner == null) {
            self.setTarget(null);
            return;
        }

        // A stale target is cleared here before combat selection: one that is dead, the owner, or
        // protected.
        if (self.getTarget() != null
                && (!self.getTarget().isAlive()
                || self.getTarget() == owner
                || TameHelper.shouldNotAttackOwnedTarget(self, self.getTarget()))) {
            self.setTarget(null);
            self.getNavigation().stop();
        }

        // The unreachable marker expires on time here, even if the pet never checks that target
        // again.
        if (tameeverymob$unreachableTargetUuid != null && self.tickCount >= tameeverymob$unreachableTargetUntilAge) {
            tameeverymob$unreachableTargetUuid = null;
            tameeverymob$unreachableTargetUntilAge = 0;
        }

        // The order matters here. Task tracking runs before the riding check returns early, so
        // ride distance is still counted while mounted.
        MiniBossHelper.keepMiniWardenAboveGround(self);
        TameHelper.tickUpgradeTaskProgress(self, owner);
        tameeverymob$trackTaskEvents(self, owner);
        tameeverymob$handleLootCollector(self, owner);
        tameeverymob$handleMendingXp(self, world);
        tameeverymob$handleSunProtection(self);
        tameeverymob$handleCursedCollar(self);
        tameeverymob$handleRegenerationUpgrade(self);
        tameeverymob$handleScaryCreeperUpgrade(self, owner, world);
        tameeverymob$handleUpgradeVisuals(self, world);

        // The controller menu takes priority over riding and over normal combat and behaviour.
        if (MobControlSession.isActive(self)) {
            tameeverymob$holdForControllerMenu(self, owner, ownerUuid);
            return;
        }

        // While ridden, the pet skips target selection and follow logic. The rider's input steers
        // it instead.
        if (TameHelper.isBeingRiddenByOwner(self)) {
            tameeverymob$handleRideControl(self, owner, world);
            return;
        }
        // This is reached on the first tick after dismounting, and it turns off the sprint flag
        // that ride control set.
        if (tameeverymob$wasMountedSprinting) {
            self.setSprinting(false);
            tameeverymob$wasMountedSprinting = false;
        }

        // Combat runs first so that handleBehavior sees the target chosen on this tick.
        tameeverymob$handleCombat(self, owner, ownerUuid);
        tameeverymob$handleBehavior(self, owner, world);
    }

    @Unique
    private void tameeverymob$sendUpgradeVisuals(Mob self, UUID ownerUuid, ServerLevel world) {
        // Sent once per second, on the same ticks as the directory refresh.
        if (self.tickCount % 20 != 0) {
            return;
        }
        // The ids of equipment slots 1 to 4 are joined by commas in slot order. The client can
        // split the string by position.
        String equipment = String.join(
                ",",
                TameHelper.getPetEquipment(self, 1).id(),
                TameHelper.getPetEquipment(self, 2).id(),
                TameHelper.getPetEquipment(self, 3).id(),
                TameHelper.getPetEquipment(self, 4).id()
        );
        // The last field packs the owner UUID, the behaviour name, the combat name and the epic
        // unlocks, separated by "|". An example is ownerUuid|FOLLOW|DEFENSIVE|unlocks.
        PetUpgradeVisualPayload payload = new PetUpgradeVisualPayload(
                self.getId(),
                equipment,
                TameHelper.getLastStandCooldown(self),
                TameHelper.isMiniBossPet(self),
                TameHelper.getMiniBossType(self),
                ownerUuid + "|" + TameHelper.getBehavior(self).name() + "|" + TameHelper.getCombat(self).name() + "|"
                        + ((TameDataHolder) self).universalTaming$getEpicUnlocks()
        );
        // A set is used so that an owner who is also tracking the pet gets the payload only once.
        // The owner is added so that they receive it even when not tracking the pet.
        Set<ServerPlayer> receivers = new HashSet<>(PlayerLookup.tracking(self));
        if (world.getPlayerByUUID(ownerUuid) instanceof ServerPlayer owner) {
            receivers.add(owner);
        }
        for (ServerPlayer receiver : receivers) {
            ServerPlayNetworking.send(receiver, payload);
        }
    }

    @Unique
    private void tameeverymob$holdForControllerMenu(Mob self, Player owner, UUID ownerUuid) {
        // The anchor may be null, in which case the position check at the end is skipped.
        Vec3 anchor = MobControlSession.anchor(self);

        self.getNavigation().stop();
        self.setZza(0.0F);
        self.setXxa(0.0F);
        self.setYya(0.0F);
        // All motion is cleared every tick, so the pet cannot drift while the menu is open.
        self.setDeltaMovement(Vec3.ZERO);

        LivingEntity attacker = self.getLastHurtByMob();
        // The pet only fights back against a valid assist target within 10 blocks (100 squared).
        // Otherwise its target is cleared.
        if (!TameHelper.isValidAssistTarget(attacker, self, ownerUuid) || attacker.distanceToSqr(self) > 100.0D) {
            attacker = null;
        }
        self.setTarget(attacker);
        if (attacker != null) {
            self.getLookControl().setLookAt(attacker, 30.0F, 30.0F);
            // Reach is the sum of both hitbox widths plus 1, with a minimum of 2.25. For two
            // 0.6-wide mobs this gives 2.2, which is raised to 2.25, so the squared check is about
            // 5.06.
            double reach = Math.max(2.25D, self.getBbWidth() + attacker.getBbWidth() + 1.0D);
            // One hit per second at most. The call passes through the doHurtTarget hook, which
            // allows it because the attacker is the last mob that hurt the pet.
            if (self.tickCount % 20 == 0
                    && self.distanceToSqr(attacker) <= reach * reach
                    && self.hasLineOfSight(attacker)
                    && self.level() instanceof ServerLevel world) {
                self.doHurtTarget(world, attacker);
            }
        } else {
            self.getLookControl().setLookAt(owner, 20.0F, 20.0F);
        }

        // If the pet has been pushed more than 0.5 blocks (0.25 squared) from the anchor, it is
        // put back on it.
        if (anchor != null && self.position().distanceToSqr(anchor) > 0.25D) {
            self.teleportTo(anchor.x, anchor.y, anchor.z);
            self.setDeltaMovement(Vec3.ZERO);
        }
    }

    @Unique
    private void tameeverymob$trackTaskEvents(Mob self, Player owner) {
        if (!tameeverymob$taskPositionInitialized) {
            tameeverymob$taskPositionInitialized = true;
            tameeverymob$lastTaskX = self.getX();
            tameeverymob$lastTaskY = self.getY();
            tameeverymob$lastTaskZ = self.getZ();
        } else {
            double dx = self.getX() - tameeverymob$lastTaskX;
            double dy = self.getY() - tameeverymob$lastTaskY;
            double dz = self.getZ() - tameeverymob$lastTaskZ;
            // The straight-line distance moved since the last tick, measured in 3D, so climbing
            // and falling count too.
            double moved = Math.sqrt(dx * dx + dy * dy + dz * dz);
            tameeverymob$lastTaskX = self.getX();
            tameeverymob$lastTaskY = self.getY();
            tameeverymob$lastTaskZ = self.getZ();

            // A jump of more than 8 blocks in one tick, such as a teleport, is not counted. Zero
            // movement is not counted either.
            if (moved > 0.0D && moved <= 8.0D) {
                // Follow distance only counts in FOLLOW mode while the owner is within 32 blocks
                // (1024 squared).
                if (TameHelper.getBehavior(self) == BehaviorMode.FOLLOW && self.distanceToSqr(owner) <= 1_024.0D) {
                    tameeverymob$followDistanceRemainder += moved;
                    int full = (int) tameeverymob$followDistanceRemainder;
                    if (full > 0) {
                        tameeverymob$followDistanceRemainder -= full;
                        // Only whole blocks are recorded, and the fraction stays in the remainder.
                        // Follow blocks go in the second count slot and ride blocks in the third.
                        PetUpgradeTasks.recordTick(self, 0, full, 0);
                    }
                }

                // This checks the passenger list directly, not the helper for being ridden by the
                // owner.
                if (self.getPassengers().contains(owner)) {
                    tameeverymob$rideDistanceRemainder += moved;
                    int full = (int) tameeverymob$rideDistanceRemainder;
                    if (full > 0) {
                        tameeverymob$rideDistanceRemainder -= full;
                        PetUpgradeTasks.recordTick(self, 0, 0, full);
                    }
                }
            }
        }

        if (self instanceof Chicken chicken) {
            int eggLayTime = ((ChickenEntityAccessor) chicken).tameeverymob$getEggLayTime();
            // A rise of more than 100 in the egg timer from one tick to the next is counted as one
            // laid egg. The first sample (when the stored value is -1) never counts.
            if (tameeverymob$lastEggLayTime >= 0 && eggLayTime > tameeverymob$lastEggLayTime + 100) {
                PetUpgradeTasks.recordEggLaid(chicken);
            }
            tameeverymob$lastEggLayTime = eggLayTime;
        }

        if (self instanceof Bee bee) {
            boolean hasNectar = bee.hasNectar();
            if (tameeverymob$beeStateInitialized) {
                // Nectar changing from false to true counts as a pollination. Changing from true
                // to false counts as a honey delivery.
                if (!tameeverymob$lastBeeHadNectar && hasNectar) {
                    PetUpgradeTasks.recordPollination(bee);
                }
                if (tameeverymob$lastBeeHadNectar && !hasNectar) {
                    PetUpgradeTasks.recordHoneyDelivery(bee);
                }
            } else {
                tameeverymob$beeStateInitialized = true;
            }
            tameeverymob$lastBeeHadNectar = hasNectar;
        }
    }

    /**
     * Handles movement and attacks for a pet whose target has already been chosen by handleCombat.
     * Without a valid target, it moves the pet according to its behaviour mode.
     */
    private void tameeverymob$handleBehavior(Mob self, Player owner, ServerLevel world) {
        BehaviorMode behavior = TameHelper.getBehavior(self);
        CombatMode combat = TameHelper.getCombat(self);
        LivingEntity commandedTarget = self.getTarget();

        // Attacks happen whenever the combat mode is not passive and a living, unprotected target
        // is set. The behaviour mode does not block this, so a pet in STAY still attacks.
        if (combat != CombatMode.PASSIVE
                && commandedTarget != null
                && commandedTarget.isAlive()
                && !TameHelper.shouldNotAttackOwnedTarget(self, commandedTarget)) {
            self.getLookControl().setLookAt(commandedTarget, 30.0F, 30.0F);

            // A chicken with the egg attack throws eggs and skips every other attack path.
            if (TameHelper.hasEggAttackUpgrade(self) && self instanceof Chicken) {
                tameeverymob$handleEggAttack(self, commandedTarget, world);
                return;
            }

            // Both ranged helpers are tried every tick. Each one checks its own mob type and
            // cooldown, and the ghast single shot steps aside whenever a multi-shot tier exists.
            tameeverymob$handleMultiShot(self, commandedTarget, world);
            tameeverymob$handleGhastFireball(self, commandedTarget, world);
            // A mini-boss ender dragon does all its own chasing and attacking, so the generic
            // approach below is skipped.
            if (tameeverymob$handleEnderDragonCombat(self, commandedTarget, world)) {
                return;
            }

            double targetDistance = self.distanceToSqr(commandedTarget);
            boolean hasMeleeUpgrade = TameHelper.hasDirectPetMelee(self);
            boolean slimeLike = tameeverymob$isSlimeLikePet(self);
            boolean rangedOrExplosive = tameeverymob$isRangedOrExplosivePet(self);
            // Custom melee is used when the pet has the melee upgrade, or is slime-like, or can
            // attack without an upgrade and is not a ranged or explosive mob.
            boolean useCustomMelee = hasMeleeUpgrade || slimeLike || (TameHelper.canAttackWithoutUpgrade(self) && !rangedOrExplosive);
            String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).getPath();
            // Attack range, squared: 400 (20 blocks) for a ghast, 20.25 (4.5 blocks) for other
            // ranged or explosive pets, and 4 (2 blocks) for melee. Using custom melee always
            // brings the range down to 2 blocks.
            double attackDistanceSq = mobId.equals("ghast") && !useCustomMelee ? 400.0D : rangedOrExplosive && !useCustomMelee ? 20.25D : 4.0D;

            if (targetDistance > attackDistanceSq) {
                // A new path is requested every 8 ticks, or when the old path ends. This avoids
                // starting a new search every tick.
                if (self.tickCount % 8 == 0 || self.getNavigation().isDone()) {
                    boolean pathStarted = self.getNavigation().moveTo(commandedTarget, rangedOrExplosive && !useCustomMelee ? 1.05D : 1.25D);
                    // A failed path is tolerated when the target is in line of sight. A ranged pet
                    // also tolerates it when the target is within 16 blocks (256 squared).
                    boolean canAttemptWithoutPath = self.hasLineOfSight(commandedTarget) || (rangedOrExplosive && !useCustomMelee && targetDistance <= 256.0D);
                    if (!pathStarted && !canAttemptWithoutPath) {
                        tameeverymob$markTargetUnreachable(self, commandedTarget);
                        return;
                    }
                }

                // Even with a path, the target is given up if the distance stops shrinking. See
                // isTargetMakingNoProgress.
                if (tameeverymob$isTargetMakingNoProgress(self, commandedTarget, rangedOrExplosive && !useCustomMelee, attackDistanceSq)) {
                    tameeverymob$markTargetUnreachable(self, commandedTarget);
                    return;
                }

                // Slimes get a direct velocity push as well, at 0.32 speed.
                if (slimeLike) {
                    tameeverymob$helpSlimeMoveToward(self, commandedTarget.position(), 0.32D);
                }
                return;
            }
            // Being in range counts as progress, so the watchdog starts again from zero.
            tameeverymob$resetTargetProgress(commandedTarget);

            // Ranged pets stop where they are once in range, instead of closing to melee distance.
            if (rangedOrExplosive && !useCustomMelee) {
                self.getNavigation().stop();
            }

            if (useCustomMelee) {
                tameeverymob$customMeleeAttack(self, commandedTarget);
            }
            return;
        }

        // STAY keeps the vertical velocity, so the pet still falls or sinks. Horizontal motion is
        // zeroed every tick.
        if (behavior == BehaviorMode.STAY) {
            self.getNavigation().stop();
            self.setDeltaMovement(0.0D, self.getDeltaMovement().y, 0.0D);
            return;
        }

        // WANDER leaves movement to the vanilla goals.
        if (behavior == BehaviorMode.WANDER) {
            return;
        }

        double distanceToOwner = self.distanceToSqr(owner);
        // Any other mode follows the owner. For an ordinary ground mob, the pet teleports beyond
        // 23 blocks, walks fast beyond 7 blocks, walks slowly between 5 and 7 blocks, and stops
        // within 5 blocks.
        double teleportDistance = tameeverymob$getTeleportDistanceSquared(self);

        // The method returns even when no safe spot was found, so a failed teleport means the pet
        // does not walk on that tick.
        if (distanceToOwner > teleportDistance && TameHelper.isTeleportEnabled(self)) {
            if (tameeverymob$teleportNearOwner(self, owner, world)) {
                self.getNavigation().stop();
            }
            return;
        }

        double followDistance = tameeverymob$getFollowStartDistanceSquared(self);

        double slowDistance = tameeverymob$getFollowSlowDistanceSquared(self);

        if (distanceToOwner > followDistance) {
            self.getLookControl().setLookAt(owner, 30.0F, 30.0F);

            Vec3 targetPos = tameeverymob$getFollowPosition(self, owner);

            if (tameeverymob$isEnderDragonPet(self)) {
                // The dragon flies straight at the follow point instead of pathing, and speeds up
                // beyond 16 blocks (256 squared).
                double speed = distanceToOwner > 256.0D ? 0.34D : 0.25D;
                tameeverymob$moveFlyingToward(self, targetPos, speed);
                return;
            }

            // A new path is requested every 10 ticks. The speed is 1.35 beyond 10 blocks (100
            // squared) and 1.10 closer in.
            if (self.tickCount % 10 == 0 || self.getNavigation().isDone()) {
                self.getNavigation().moveTo(
                        targetPos.x,
                        targetPos.y,
                        targetPos.z,
                        distanceToOwner > 100.0D ? 1.35D : 1.10D
                );
            }

            if (self instanceof Slime) {
                tameeverymob$helpSlimeMoveToward(self, targetPos, 0.24D);
            }
        } else if (distanceToOwner > slowDistance) {
            Vec3 targetPos = tameeverymob$getFollowPosition(self, owner);

            if (tameeverymob$isEnderDragonPet(self)) {
                tameeverymob$moveFlyingToward(self, targetPos, 0.16D);
            } else if (self.distanceToSqr(targetPos.x, targetPos.y, targetPos.z) > 4.0D
                    && (self.tickCount % 16 == 0 || self.getNavigation().isDone())) {
                self.getNavigation().moveTo(targetPos.x, targetPos.y, targetPos.z, 1.0D);
            }
        } else {
            self.getNavigation().stop();

            // A ground pet standing within 1.2 blocks (1.44 squared) of the owner is nudged away
            // once per second. Flyers are left where they are.
            if (!tameeverymob$isFreeFlyingPet(self)
                    && distanceToOwner < 1.44D
                    && self.tickCount % 20 == 0) {
                tameeverymob$softPushAwayFromOwner(self, owner);
            }
        }
    }

    private void tameeverymob$handleEggAttack(Mob self, LivingEntity target, ServerLevel world) {
        double distance = self.distanceToSqr(target);

        // The chicken walks toward the target until it is within 10 blocks (100 squared), and only
        // then stops and throws.
        if (distance > 100.0D) {
            if (self.tickCount % 10 == 0 || self.getNavigation().isDone()) {
                self.getNavigation().moveTo(target, 1.10D);
            }
            return;
        }

        self.getNavigation().stop();

        // One egg every 30 ticks, and only with line of sight.
        if (self.tickCount % 30 != 0 || !self.hasLineOfSight(target)) {
            return;
        }

        ThrownEgg egg = new ThrownEgg(world, self, new ItemStack(Items.EGG));
        // Marked so the egg can be recognised as a pet attack egg once it hits something.
        PetAttackEggHelper.markAsPetAttackEgg(egg);

        // The egg starts 0.1 below eye height. It is aimed at the target's mid-height, with speed
        // 1.35 and inaccuracy 4.
        egg.setPos(self.getX(), self.getEyeY() - 0.1D, self.getZ());

        double dx = target.getX() - self.getX();
        double dy = target.getY(0.5D) - egg.getY();
        double dz = target.getZ() - self.getZ();

        egg.shoot(dx, dy, dz, 1.35F, 4.0F);
        world.addFreshEntity(egg);

        world.sendParticles(
                new ItemParticleOption(ParticleTypes.ITEM, Items.EGG),
                self.getX(),
                self.getY(0.75D),
                self.getZ(),
                6,
                0.18D,
                0.18D,
                0.18D,
                0.03D
        );

        // The arm swing plays the attack animation on clients.
        self.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT);
    }

    private void tameeverymob$handleMultiShot(Mob self, LivingEntity target, ServerLevel world) {
        int tier = TameHelper.getMultiShotTier(self);
        // A pet without a multi-shot tier returns here. A pet with a tier needs a living target in
        // line of sight.
        if (tier <= 0 || target == null || !target.isAlive() || !self.hasLineOfSight(target)) {
            return;
        }

        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).getPath();
        boolean blaze = mobId.equals("blaze");
        boolean ghast = mobId.equals("ghast");
        if (!blaze && !ghast) {
            return;
        }

        // The volley range is 64 blocks (4096 squared) for a ghast and 16 blocks (256 squared) for
        // a blaze.
        double maxDistance = ghast ? 4096.0D : 256.0D;
        if (self.distanceToSqr(target) > maxDistance) {
            return;
        }

        if (ghast) {
            if (self.tickCount < tameeverymob$nextGhastFireballAge) {
                return;
            }

            // The cooldown is only set when the helper reports that a volley was fired, so a
            // failed volley is tried again on the next tick. A ghast waits 50 to 70 ticks, because
            // nextInt(21) gives 0 to 20.
            if (PetProjectileHelper.shootGhastFireballVolley(self, target)) {
                tameeverymob$nextGhastFireballAge = self.tickCount + 50 + self.getRandom().nextInt(21);
            }
            return;
        }

        if (blaze) {
            if (self.tickCount < tameeverymob$nextBlazeMultiShotAge) {
                return;
            }

            // Higher tiers fire more often: 52 ticks at tier 1, 46 at tier 2, and 40 from tier 3
            // upward.
            int cooldown = tier == 1 ? 52 : tier == 2 ? 46 : 40;
            if (PetProjectileHelper.shootSmallFireballVolley(self, target)) {
                tameeverymob$nextBlazeMultiShotAge = self.tickCount + cooldown;
            }
        }
    }

    private void tameeverymob$handleLootCollector(Mob self, Player owner) {
        int tier = TameHelper.getLootCollectorTier(self);
        // The pet scans every 10 ticks, and only while the owner is alive.
        if (tier <= 0 || self.tickCount % 10 != 0 || owner == null || !owner.isAlive()) {
            return;
        }

        // The pickup radius grows by 2 blocks per tier around the pet's box: 3 blocks at tier 1
        // and 5 at tier 2.
        double radius = 1.0D + tier * 2.0D;
        AABB range = self.getBoundingBox().inflate(radius);
        for (ItemEntity itemEntity : self.level().getEntitiesOfClass(
                ItemEntity.class,
                range,
                itemEntity -> itemEntity.isAlive() && !itemEntity.getItem().isEmpty()
        )) {
            ItemStack stack = itemEntity.getItem();
            int before = stack.getCount();
            // Items go straight into the owner's inventory wherever the owner is standing.
            // Inventory.add shrinks the stack by the amount it stored.
            owner.getInventory().add(stack);
            // A fully stored stack removes the item entity. A partly stored stack is written back
            // so that clients see the new count.
            if (stack.isEmpty()) {
                itemEntity.discard();
            } else if (stack.getCount() != before) {
                itemEntity.setItem(stack);
            }
        }
    }

    private Vec3 tameeverymob$getFollowPosition(Mob self, Player owner) {
        // The angle comes from the UUID hash taken modulo 360, so the same pet always uses the
        // same side offset and different pets spread around the owner.
        int seed = self.getUUID().hashCode();
        double angle = Math.toRadians(Math.floorMod(seed, 360));
        // The main offset runs backDistance along (-sin yaw, cos yaw) from the owner. At yaw 0
        // that is the +z direction, so an ordinary mob's point lies 4.2 blocks toward +z plus the
        // 1.8-block side offset.
        double ownerBackX = -Math.sin(Math.toRadians(owner.getYRot()));
        double ownerBackZ = Math.cos(Math.toRadians(owner.getYRot()));
        double sideX = Math.cos(angle);
        double sideZ = Math.sin(angle);

        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).getPath();
        // Larger and flying mobs keep further out and higher up. A ghast sits 13 blocks out and 10
        // blocks up, a dragon 8.5 and 6, a wither 9 and 7, other flyers 6 and 4.5, and ground mobs
        // 4.2 blocks out at the owner's height.
        double backDistance = mobId.equals("ghast") ? 13.0D : mobId.equals("ender_dragon") ? 8.5D : mobId.equals("wither") ? 9.0D : tameeverymob$isFreeFlyingPet(self) ? 6.0D : 4.2D;
        double height = mobId.equals("ghast") ? 10.0D : mobId.equals("ender_dragon") ? 6.0D : mobId.equals("wither") ? 7.0D : tameeverymob$isFreeFlyingPet(self) ? 4.5D : 0.0D;
        double sideDistance = 1.8D;

        double x = owner.getX() + ownerBackX * backDistance + sideX * sideDistance;
        double z = owner.getZ() + ownerBackZ * backDistance + sideZ * sideDistance;

        return new Vec3(x, owner.getY() + height, z);
    }

    private void tameeverymob$handleRideControl(Mob self, Player owner, ServerLevel world) {
        // Autonomous movement and targeting are cleared, and the pet turns to face the owner's
        // yaw, so the rider's input alone decides where it goes.
        self.getNavigation().stop();
        self.setTarget(null);
        self.setZza(0.0F);
        self.setXxa(0.0F);
        self.setYya(0.0F);
        self.setYRot(owner.getYRot());
        self.setYHeadRot(owner.getYRot());
        self.setYBodyRot(owner.getYRot());

        boolean naturalWaterControl = TameHelper.canNaturallyBreatheUnderwater(self);
        // Mounting a water-breathing pet, natural or by upgrade, also keeps the rider's air full.
        if (naturalWaterControl || TameHelper.hasWaterBreathingUpgrade(self)) {
            owner.setAirSupply(owner.getMaxAirSupply());
        }

        LivingEntityInputAccessor inputAccessor = (LivingEntityInputAccessor) owner;
        // Input sent over the network is preferred. The player's own input fields, read through
        // the accessor, are used only when no network state exists.
        MountedRideControlState.Input netInput = owner instanceof ServerPlayer serverOwner
                ? MountedRideControlState.get(serverOwner)
                : null;
        float forward = netInput != null ? netInput.forward() : inputAccessor.tameeverymob$getForwardSpeed();
        float sideways = netInput != null ? netInput.sideways() : inputAccessor.tameeverymob$getSidewaysSpeed();
        boolean jumping = netInput != null ? netInput.jumping() : inputAccessor.tameeverymob$isJumping();
        boolean netSprinting = netInput != null ? netInput.sprinting() : owner.isSprinting();
        // Sprinting needs the sprint flag and clear forward input (above 0.05). Holding back or
        // only strafing does not sprint.
        boolean sprinting = netSprinting && forward > 0.05F;
        self.setSprinting(sprinting);
        tameeverymob$wasMountedSprinting = sprinting;

        // Flyers and swimmers steer in 3D. A mob that breathes water naturally only steers in 3D
        // while it is in water, and walks on land.
        boolean threeDimensional = tameeverymob$usesThreeDimensionalRideControl(self)
                && (!naturalWaterControl || self.isInWater());
        Vec3 movement;
        if (threeDimensional) {
            Vec3 look = owner.getViewVector(1.0F);
            if (look.lengthSqr() < 1.0E-6D) {
                look = new Vec3(0.0D, 0.0D, 1.0D);
            }
            look = look.normalize();
            double yaw = Math.toRadians(owner.getYRot());
            // (cos yaw, 0, sin yaw) is the horizontal vector at right angles to the yaw direction,
            // and it is used for strafing.
            Vec3 right = new Vec3(Math.cos(yaw), 0.0D, Math.sin(yaw));
            movement = look.scale(forward).add(right.scale(sideways));
            if (jumping) {
                // In 3D control, jump adds a fixed upward part to the direction before it is
                // normalised, so the mount climbs.
                movement = movement.add(0.0D, 0.85D, 0.0D);
            }
        } else {
            double yaw = Math.toRadians(owner.getYRot());
            // (-sin yaw, cos yaw) is the horizontal direction the yaw faces, so ground steering
            // ignores the rider's pitch.
            Vec3 forwardDir = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
            Vec3 rightDir = new Vec3(Math.cos(yaw), 0.0D, Math.sin(yaw));
            movement = forwardDir.scale(forward).add(rightDir.scale(sideways));
        }

        // Input below 0.05 length (0.0025 squared) counts as none. With no input, the pet either
        // jumps from the ground at 0.44 with its horizontal speed damped to 35%, or slows its
        // horizontal motion to 45% per tick. In 3D it also holds its height.
        if (movement.lengthSqr() < 0.0025D) {
            if (!threeDimensional && jumping && self.onGround()) {
                self.setDeltaMovement(self.getDeltaMovement().x * 0.35D, 0.44D, self.getDeltaMovement().z * 0.35D);
                self.needsSync = true;
            } else {
                Vec3 current = self.getDeltaMovement();
                self.setDeltaMovement(current.x * 0.45D, threeDimensional ? 0.0D : current.y, current.z * 0.45D);
                self.needsSync = true;
            }
            return;
        }
        movement = movement.normalize();
        // The base speed is 0.26 walking or 0.43 sprinting on the ground, and 0.34 or 0.52 in 3D.
        double speed = sprinting ? (threeDimensional ? 0.52D : 0.43D) : (threeDimensional ? 0.34D : 0.26D);

        // Natural swimmers go 35% faster underwater, so walking on ground settings becomes 0.26 ×
        // 1.35 = 0.351.
        if (naturalWaterControl && self.isUnderWater()) {
            speed *= 1.35D;
        }

        Vec3 current = self.getDeltaMovement();
        // Each tick, motion moves part of the way toward the wanted velocity. For example,
        // starting from rest on the ground with a wanted x of 0.26, the blend of 0.52 gives 0.135
        // on the first tick.
        double inertial = threeDimensional ? 0.34D : (self.onGround() ? 0.52D : 0.28D);
        double desiredX = movement.x * speed;
        double desiredZ = movement.z * speed;
        double desiredY = movement.y * speed;
        double motionX = current.x + (desiredX - current.x) * inertial;
        double motionZ = current.z + (desiredZ - current.z) * inertial;
        // Ground steering leaves vertical motion to gravity, except for a jump from the ground,
        // which sets it to 0.44.
        double motionY = threeDimensional ? current.y + (desiredY - current.y) * inertial : current.y;
        if (!threeDimensional && jumping && self.onGround()) {
            motionY = 0.44D;
        }

        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).getPath();
        // A dolphin jumping in water gets at least 0.9 upward velocity, so it can leap out.
        if (mobId.equals("dolphin") && jumping && self.isInWater()) {
            motionY = Math.max(motionY, 0.9D);
        }

        self.setDeltaMovement(motionX, motionY, motionZ);
        // needsSync makes the server send the new velocity to clients, because vanilla movement is
        // not driving this mob.
        self.needsSync = true;
    }

    @Unique
    private boolean tameeverymob$usesThreeDimensionalRideControl(Mob self) {
        // Any entity id containing "fish" also counts, so every fish type steers in 3D without
        // being listed.
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).getPath();
        return path.equals("happy_ghast")
                || path.equals("allay")
                || path.equals("bat")
                || path.equals("bee")
                || path.equals("blaze")
                || path.equals("breeze")
                || path.equals("ender_dragon")
                || path.equals("ghast")
                || path.equals("phantom")
                || path.equals("vex")
                || path.equals("wither")
                || path.equals("guardian")
                || path.equals("elder_guardian")
                || path.equals("squid")
                || path.equals("glow_squid")
                || path.equals("dolphin")
                || path.contains("fish");
    }

    @Unique
    private boolean tameeverymob$isFreeFlyingPet(Mob self) {
        // These mobs get higher follow points, wider follow distances and air teleports. The list
        // differs from the 3D ride list: it has no breeze, guardians, squids, dolphin or fish.
        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).getPath();
        return mobId.equals("happy_ghast")
                || mobId.equals("allay")
                || mobId.equals("bat")
                || mobId.equals("bee")
                || mobId.equals("blaze")
                || mobId.equals("ender_dragon")
                || mobId.equals("ghast")
                || mobId.equals("phantom")
                || mobId.equals("vex")
                || mobId.equals("wither");
    }

    @Unique
    private double tameeverymob$getTeleportDistanceSquared(Mob self) {
        // An enderman teleports beyond 48 blocks, a ghast beyond 64, the dragon and other flyers
        // beyond 40, and all other mobs beyond 23.
        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).getPath();
        if (mobId.equals("enderman")) {
            return 48.0D * 48.0D;
        }
        if (mobId.equals("ghast")) {
            return 64.0D * 64.0D;
        }
        if (mobId.equals("ender_dragon")) {
            return 40.0D * 40.0D;
        }
        if (tameeverymob$isFreeFlyingPet(self)) {
            return 40.0D * 40.0D;
        }
        return 23.0D * 23.0D;
    }

    @Unique
    private double tameeverymob$getFollowStartDistanceSquared(Mob self) {
        // Beyond this squared distance, the pet walks toward its follow point at full follow
        // speed.
        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).getPath();
        if (mobId.equals("enderman")) {
            return 12.0D * 12.0D;
        }
        if (mobId.equals("ghast")) {
            return 25.0D * 25.0D;
        }
        if (mobId.equals("ender_dragon")) {
            return 12.0D * 12.0D;
        }
        if (tameeverymob$isFreeFlyingPet(self)) {
            return 13.0D * 13.0D;
        }
        return 7.0D * 7.0D;
    }

    @Unique
    private double tameeverymob$getFollowSlowDistanceSquared(Mob self) {
        // Between this squared distance and the follow start, the pet only closes up gently.
        // Inside it, the pet stops.
        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).getPath();
        if (mobId.equals("enderman")) {
            return 9.0D * 9.0D;
        }
        if (mobId.equals("ghast")) {
            return 17.0D * 17.0D;
        }
        if (mobId.equals("ender_dragon")) {
            return 8.0D * 8.0D;
        }
        if (tameeverymob$isFreeFlyingPet(self)) {
            return 9.0D * 9.0D;
        }
        return 5.0D * 5.0D;
    }

    private void tameeverymob$softPushAwayFromOwner(Mob self, Player owner) {
        Vec3 awayFromOwner = self.position().subtract(owner.position());

        // When the pet stands exactly on the owner, a fixed diagonal is used, because the zero
        // vector cannot be normalised.
        if (awayFromOwner.lengthSqr() < 0.001D) {
            awayFromOwner = new Vec3(0.1D, 0.0D, 0.1D);
        }

        // The push is only 0.035 blocks per use and is purely horizontal.
        awayFromOwner = awayFromOwner.normalize().scale(0.035D);
        self.push(awayFromOwner.x, 0.0D, awayFromOwner.z);
    }

    private boolean tameeverymob$isSlimeLikePet(Mob self) {
        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).getPath();

        // Both the class check and the id checks are used, so mobs with slime-like ids are
        // included even when they are not Slime instances.
        return self instanceof Slime
                || mobId.equals("slime")
                || mobId.equals("magma_cube")
                || mobId.equals("sulfur_cube");
    }

    private boolean tameeverymob$isRangedOrExplosivePet(Mob self) {
        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).getPath();

        // Creepers are included, so they stop at 4.5 blocks like ranged mobs instead of closing to
        // melee range.
        return mobId.equals("skeleton")
                || mobId.equals("stray")
                || mobId.equals("bogged")
                || mobId.equals("parched")
                || mobId.equals("pillager")
                || mobId.equals("blaze")
                || mobId.equals("ghast")
                || mobId.equals("witch")
                || mobId.equals("shulker")
                || mobId.equals("guardian")
                || mobId.equals("elder_guardian")
                || mobId.equals("breeze")
                || mobId.equals("creeper");
    }

    /**
     * Flying pets are placed in open air above the owner. All others need solid ground.
     */
    private boolean tameeverymob$teleportNearOwner(Mob self, Player owner, ServerLevel world) {
        if (tameeverymob$isFreeFlyingPet(self)) {
            return tameeverymob$teleportToSafeAirNearOwner(self, owner, world);
        }

        return tameeverymob$teleportToSafeGroundNearOwner(self, owner, world);
    }

    @Unique
    private void tameeverymob$handleScaryCreeperUpgrade(Mob self, Player owner, ServerLevel world) {
        // The upgrade does nothing until its 60-tick cooldown from the last successful escape has
        // passed.
        if (!TameHelper.hasScaryCreeperUpgrade(self) || self.tickCount < tameeverymob$nextScaryCreeperEscapeAge) {
            return;
        }

        Creeper danger = null;
        double nearest = Double.MAX_VALUE;
        // Only creepers with a positive swell direction count. The nearest one inside a 10-block
        // box around the pet is chosen.
        for (Creeper creeper : world.getEntitiesOfClass(
                Creeper.class,
                self.getBoundingBox().inflate(10.0D),
                creeper -> creeper != self && creeper.isAlive() && creeper.getSwellDir() > 0
        )) {
            double distance = self.distanceToSqr(creeper);
            if (distance < nearest) {
                nearest = distance;
                danger = creeper;
            }
        }
        if (danger == null) {
            return;
        }

        // The escape point is 7 blocks from the owner, horizontally away from the creeper.
        Vec3 awayFromCreeper = owner.position().subtract(danger.position()).multiply(1.0D, 0.0D, 1.0D);
        // If the creeper stands on the owner, the opposite of the owner's look is used. If the
        // owner is looking straight up or down, it falls back to +z.
        if (awayFromCreeper.lengthSqr() < 0.01D) {
            Vec3 ownerBack = owner.getViewVector(1.0F).multiply(-1.0D, 0.0D, -1.0D);
            awayFromCreeper = ownerBack.lengthSqr() < 0.01D ? new Vec3(0.0D, 0.0D, 1.0D) : ownerBack;
        }
        Vec3 target = owner.position().add(awayFromCreeper.normalize().scale(7.0D));
        boolean teleported = false;

        // Flyers land 3 blocks above the owner's height, and water breathers 0.25 above. Both use
        // the open-air check.
        if (tameeverymob$isFreeFlyingPet(self) || TameHelper.canNaturallyBreatheUnderwater(self)) {
            double y = owner.getY() + (tameeverymob$isFreeFlyingPet(self) ? 3.0D : 0.25D);
            if (tameeverymob$isSafeAirTeleport(self, world, target.x, y, target.z)) {
                self.teleportTo(target.x, y, target.z);
                teleported = true;
            }
        } else {
            BlockPos center = BlockPos.containing(target);
            // The ground search tries rings of radius 0, 1 and 2 around the escape point. Each
            // ring is tried at height offsets 0, 1, -1, 2 and -2, in that order.
            for (int radius = 0; radius <= 2 && !teleported; radius++) {
                for (int yOffset : new int[]{0, 1, -1, 2, -2}) {
                    for (int x = -radius; x <= radius && !teleported; x++) {
                        for (int z = -radius; z <= radius; z++) {
                            // Cells that are not on the edge of the current ring are skipped,
                            // because smaller rings already tested them.
                            if (radius > 0 && Math.abs(x) != radius && Math.abs(z) != radius) {
                                continue;
                            }
                            BlockPos candidate = center.offset(x, yOffset, z);
                            if (tameeverymob$isSafeGroundTeleport(self, world, candidate)) {
                                self.teleportTo(candidate.getX() + 0.5D, candidate.getY(), candidate.getZ() + 0.5D);
                                teleported = true;
                                break;
                            }
                        }
                    }
                    if (teleported) {
                        break;
                    }
                }
            }
        }

        // If no spot is found, the cooldown is not set, so the pet searches again on the next
        // tick.
        if (!teleported) {
            return;
        }

        self.setDeltaMovement(Vec3.ZERO);
        self.setTarget(null);
        self.getNavigation().stop();
        // After a successful escape, the pet drops its target and waits 60 ticks before the next
        // escape.
        tameeverymob$nextScaryCreeperEscapeAge = self.tickCount + 60;
        world.sendParticles(
                ParticleTypes.CLOUD,
                self.getX(),
                self.getY(0.5D),
                self.getZ(),
                12,
                self.getBbWidth() * 0.35D,
                self.getBbHeight() * 0.25D,
                self.getBbWidth() * 0.35D,
                0.04D
        );
    }

    @Unique
    private boolean tameeverymob$teleportToSafeAirNearOwner(Mob self, Player owner, ServerLevel world) {
        BlockPos ownerPos = owner.blockPosition();
        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).getPath();
        // The starting angle is taken from the UUID, so each pet searches from its own direction
        // around the owner.
        int seed = Math.floorMod(self.getUUID().hashCode(), 360);
        // The ghast searches 8 to 18 blocks out and 8 to 20 up, the dragon 6 to 12 out and 5 to 10
        // up, and other flyers 2 to 10 out and 4 to 12 up.
        int minRadius = mobId.equals("ghast") ? 8 : mobId.equals("ender_dragon") ? 6 : 2;
        int maxRadius = mobId.equals("ghast") ? 18 : mobId.equals("ender_dragon") ? 12 : 10;
        int minHeight = mobId.equals("ghast") ? 8 : mobId.equals("ender_dragon") ? 5 : 4;
        int maxHeight = mobId.equals("ghast") ? 20 : mobId.equals("ender_dragon") ? 10 : 12;

        // The lowest heights are tried first, then the nearest rings, in steps of 2. Each ring has
        // 16 angles 22.5° apart. For ordinary flyers that is 5 heights × 5 radii × 16 = 400
        // candidates at most.
        for (int yOffset = minHeight; yOffset <= maxHeight; yOffset += 2) {
            for (int radius = minRadius; radius <= maxRadius; radius += 2) {
                for (int step = 0; step < 16; step++) {
                    double angle = Math.toRadians(seed + step * 22.5D);
                    double x = ownerPos.getX() + 0.5D + Math.cos(angle) * radius;
                    double y = ownerPos.getY() + yOffset;
                    double z = ownerPos.getZ() + 0.5D + Math.sin(angle) * radius;

                    if (tameeverymob$isSafeAirTeleport(self, world, x, y, z)) {
                        self.teleportTo(x, y, z);
                        self.setDeltaMovement(Vec3.ZERO);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Unique
    private boolean tameeverymob$isSafeAirTeleport(Mob self, ServerLevel world, double x, double y, double z) {
        // The spot must be at least 2 blocks above the world's bottom, and the pet's top must stay
        // below the world's top limit minus 1.
        if (y < world.getMinY() + 2 || y + self.getBbHeight() >= world.getMaxY() - 1) {
            return false;
        }

        // The pet's current box is shifted to the candidate spot, so the check uses the mob's real
        // size.
        AABB box = self.getBoundingBox().move(x - self.getX(), y - self.getY(), z - self.getZ());
        if (!world.noCollision(self, box)) {
            return false;
        }

        // Any living entity other than the pet within 1 block of the box rules the spot out.
        return world.getEntities(self, box.inflate(1.0D), entity -> entity.isAlive()).isEmpty();
    }

    @Unique
    private boolean tameeverymob$teleportToSafeGroundNearOwner(Mob self, Player owner, ServerLevel world) {
        BlockPos ownerPos = owner.blockPosition();

        int seed = Math.floorMod(self.getUUID().hashCode(), 360);

        // Rings from 3 to 10 blocks are tried in turn, each with 24 angles 15° apart starting from
        // the pet's own angle.
        for (int radius = 3; radius <= 10; radius++) {
            for (int step = 0; step < 24; step++) {
                double angle = Math.toRadians(seed + step * 15.0D);
                int xOffset = (int) Math.round(Math.cos(angle) * radius);
                int zOffset = (int) Math.round(Math.sin(angle) * radius);

                if (Math.abs(xOffset) < 2 && Math.abs(zOffset) < 2) {
                    continue;
                }

                // Each column is tried from 3 below to 2 above the owner's block height, lowest
                // first.
                for (int yOffset = -3; yOffset <= 2; yOffset++) {
                    BlockPos pos = ownerPos.offset(xOffset, yOffset, zOffset);

                    if (tameeverymob$isSafeGroundTeleport(self, world, pos)) {
                        self.teleportTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean tameeverymob$isSafeGroundTeleport(Mob self, ServerLevel world, BlockPos pos) {
        BlockState below = world.getBlockState(pos.below());

        // The block underneath must pass the redstone-conductor test. This is used as the check
        // for solid footing.
        if (!below.isRedstoneConductor(world, pos.below())) {
            return false;
        }

        // Any fluid in the feet block rules the spot out.
        if (!world.getFluidState(pos).isEmpty()) {
            return false;
        }

        double x = pos.getX() + 0.5D;
        double y = pos.getY();
        double z = pos.getZ() + 0.5D;

        AABB box = self.getBoundingBox().move(x - self.getX(), y - self.getY(), z - self.getZ());

        if (!world.noCollision(self, box)) {
            return false;
        }

        // The gap to other living entities is 0.75 blocks, smaller than the 1 block used for air
        // spots.
        return world.getEntities(self, box.inflate(0.75D), entity -> entity.isAlive()).isEmpty();
    }

    private void tameeverymob$helpSlimeMoveToward(Mob self, Vec3 target, double speed) {
        // The velocity is only replaced every 10 ticks, so the pet moves in separate hops between
        // normal slime movement.
        if (self.tickCount % 10 != 0) {
            return;
        }

        Vec3 direction = target.subtract(self.position());

        if (direction.lengthSqr() < 0.001D) {
            return;
        }

        direction = direction.normalize();

        // On the ground, 0.24 is added to the vertical velocity so the push becomes a hop. In the
        // air, only horizontal motion changes.
        double jumpBoost = self.onGround() ? 0.24D : 0.0D;

        self.setDeltaMovement(
                direction.x * speed,
                self.getDeltaMovement().y + jumpBoost,
                direction.z * speed
        );
    }

    private void tameeverymob$customMeleeAttack(Mob self, LivingEntity target) {
        // Custom melee hits once per second (every 20 ticks) at most, and needs line of sight.
        if (self.tickCount % 20 != 0 || !self.hasLineOfSight(target)) {
            return;
        }

        // A pet that attacks without the upgrade uses the vanilla attack, which still goes through
        // the doHurtTarget hook and its owner checks.
        if (!TameHelper.hasDirectPetMelee(self) && !tameeverymob$isSlimeLikePet(self)
                && self.level() instanceof ServerLevel world) {
            self.doHurtTarget(world, target);
            self.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT);
            return;
        }

        // Damage is at least 2, or the best pet attack damage if that is higher. A cursed collar
        // adds 1.5 on top.
        float damage = Math.max(tameeverymob$isSlimeLikePet(self) ? 2.0F : 2.0F, TameHelper.getBestPetAttackDamage(self));
        if (TameHelper.hasCursedCollar(self)) {
            damage += 1.5F;
        }
        if (self.level() instanceof ServerLevel world) {
            target.hurtServer(world, self.damageSources().mobAttack(self), damage);
            if (TameHelper.hasMeleeAttackUpgrade(self)) {
                world.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY(0.65D), target.getZ(), 10, 0.28D, 0.35D, 0.28D, 0.12D);
            }
        }
        self.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT);
    }

    @Unique
    private boolean tameeverymob$handleEnderDragonCombat(Mob self, LivingEntity target, ServerLevel world) {
        // Only a tamed mini-boss ender dragon uses this path. For any other mob it returns false,
        // and normal combat continues.
        if (!tameeverymob$isEnderDragonPet(self) || target == null || !target.isAlive()) {
            return false;
        }

        self.getNavigation().stop();
        tameeverymob$lookAtCombatTarget(self, target);

        // The dragon aims for a point 1.8 blocks above 80% of the target's height, so it hovers
        // over the target.
        Vec3 chasePos = new Vec3(target.getX(), target.getY(0.8D) + 1.8D, target.getZ());
        double distanceSq = self.distanceToSqr(target);

        // Beyond 6 blocks (36 squared), the dragon flies at 0.52 when the ram is ready and the
        // target is within 15 blocks (225 squared). Otherwise it uses 0.38 beyond 18 blocks (324
        // squared), and 0.30 in between. Inside 6 blocks, its speed is cut to 84% each tick.
        if (distanceSq > 36.0D) {
            double speed = self.tickCount >= tameeverymob$nextDragonRamAge && distanceSq <= 225.0D
                    ? 0.52D
                    : distanceSq > 324.0D ? 0.38D : 0.30D;
            tameeverymob$moveFlyingToward(self, chasePos, speed);
        } else {
            self.setDeltaMovement(self.getDeltaMovement().scale(0.84D));
        }

        // Within 10 blocks, the ram deals 7 damage. It throws the target up by 1.08 and out by
        // 0.95 in the dragon's direction, and the dragon follows through.
        if (distanceSq <= 100.0D && self.tickCount >= tameeverymob$nextDragonRamAge) {
            Vec3 hit = target.position().subtract(self.position());
            if (hit.lengthSqr() < 0.000001D) {
                // If the target shares the dragon's exact position, the dragon's view vector is
                // used so that normalize has a direction.
                hit = self.getViewVector(1.0F);
            }
            hit = hit.normalize();
            target.hurtServer(world, self.damageSources().mobAttack(self), 7.0F);
            target.push(hit.x * 0.95D, 1.08D, hit.z * 0.95D);
            target.needsSync = true;
            self.setDeltaMovement(hit.x * 0.62D, 0.08D, hit.z * 0.62D);
            self.needsSync = true;
            world.sendParticles(ParticleTypes.CLOUD, target.getX(), target.getY(0.5D), target.getZ(), 12, 0.35D, 0.28D, 0.35D, 0.04D);
            // The ram cooldown is 95 to 129 ticks. Returning at once means the dragon cannot ram
            // and breathe on the same tick.
            tameeverymob$nextDragonRamAge = self.tickCount + 95 + self.getRandom().nextInt(35);
            return true;
        }

        // Breath needs line of sight within 30 blocks (900 squared) and has its own cooldown of 95
        // to 139 ticks.
        if (distanceSq <= 900.0D && self.hasLineOfSight(target) && self.tickCount >= tameeverymob$nextDragonBreathAge) {
            Vec3 direction = new Vec3(
                    target.getX() - self.getX(),
                    target.getY(0.58D) - self.getEyeY(),
                    target.getZ() - self.getZ()
            );
            if (direction.lengthSqr() > 1.0E-6D) {
                direction = direction.normalize();
                // The fireball starts ahead of the eye, at least 1.2 blocks away and further for
                // wider dragons, and moves at 0.16 per tick along the aim.
                Vec3 start = self.getEyePosition().add(direction.scale(Math.max(1.2D, self.getBbWidth() * 0.35D)));
                DragonFireball fireball = new DragonFireball(world, self, direction.scale(0.16D));
                PetProjectileHelper.markPetProjectile(fireball);
                fireball.setPos(start.x, start.y, start.z);
                world.addFreshEntity(fireball);
                world.sendParticles(PowerParticleOption.create(ParticleTypes.DRAGON_BREATH, 1.0F), start.x, start.y, start.z, 10, 0.18D, 0.18D, 0.18D, 0.025D);
                world.playSound(null, self.blockPosition(), SoundEvents.ENDER_DRAGON_SHOOT, SoundSource.HOSTILE, 0.35F, 1.25F);
                tameeverymob$nextDragonBreathAge = self.tickCount + 95 + self.getRandom().nextInt(45);
            }
        }

        // Returns true even when neither attack fired, so the generic melee path never runs for
        // the dragon.
        return true;
    }

    @Unique
    private void tameeverymob$lookAtCombatTarget(Mob self, LivingEntity target) {
        self.getLookControl().setLookAt(target, 80.0F, 80.0F);
        Vec3 direction = target.position().subtract(self.position());
        // When the target is straight above or below, the horizontal direction is zero and no yaw
        // can be worked out, so the rotation is left as it is.
        if (direction.horizontalDistanceSqr() < 1.0E-6D) {
            return;
        }
        // atan2 gives the angle in radians. Multiplying by about 57.3 turns it into degrees, and
        // subtracting 90 turns it into Minecraft yaw, where 0 faces +z.
        float yaw = (float) (Math.atan2(direction.z, direction.x) * 57.2957763671875D) - 90.0F;
        self.setYRot(yaw);
        self.setYHeadRot(yaw);
        self.setYBodyRot(yaw);
    }

    @Unique
    private boolean tameeverymob$isEnderDragonPet(Mob self) {
        return self instanceof EnderDragon && TameHelper.isMiniBossPet(self);
    }

    @Unique
    private void tameeverymob$moveFlyingToward(Mob self, Vec3 target, double speed) {
        // When the pet is within 0.1 blocks of the goal, its motion is damped to 60% per tick and
        // it settles instead of jittering.
        Vec3 direction = target.subtract(self.position());
        if (direction.lengthSqr() < 0.01D) {
            self.setDeltaMovement(self.getDeltaMovement().scale(0.60D));
            return;
        }
        direction = direction.normalize().scale(speed);
        Vec3 current = self.getDeltaMovement();
        // The new velocity is 72% of the old one plus 28% of the desired one, so turns and speed
        // changes happen over several ticks.
        Vec3 smoothed = current.scale(0.72D).add(direction.scale(0.28D));
        self.setDeltaMovement(smoothed.x, smoothed.y, smoothed.z);
        self.needsSync = true;
    }

    @Unique
    private void tameeverymob$handleGhastFireball(Mob self, LivingEntity target, ServerLevel world) {
        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).getPath();
        if (!mobId.equals("ghast") || target == null || !target.isAlive() || !self.hasLineOfSight(target)) {
            return;
        }

        // With a multi-shot tier, handleMultiShot fires instead, so a ghast never fires both on
        // one tick.
        if (TameHelper.getMultiShotTier(self) > 0) {
            return;
        }

        double maxDistance = 64.0D * 64.0D;

        if (self.distanceToSqr(target) > maxDistance) {
            return;
        }

        // This shares the cooldown field with the volley, so switching between the two does not
        // skip the wait.
        if (self.tickCount < tameeverymob$nextGhastFireballAge) {
            return;
        }

        Vec3 shootDirection = new Vec3(
                target.getX() - self.getX(),
                target.getY(0.55D) - self.getEyeY(),
                target.getZ() - self.getZ()
        );

        if (shootDirection.lengthSqr() < 0.000001D) {
            return;
        }

        shootDirection = shootDirection.normalize();

        // The fireball starts at least 2.5 blocks in front of the eye, and further for wider mobs.
        Vec3 spawnPos = self.getEyePosition().add(shootDirection.scale(Math.max(2.5D, self.getBbWidth() * 0.55D)));

        // The last argument is the explosion power, here 1.
        LargeFireball fireball = new LargeFireball(
                world,
                self,
                shootDirection.scale(0.25D),
                1
        );

        fireball.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
        world.addFreshEntity(fireball);

        world.playSound(null, self.blockPosition(), SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 1.0F, 1.0F);

        // Same cooldown as the volley: 50 to 70 ticks.
        tameeverymob$nextGhastFireballAge = self.tickCount + 50 + self.getRandom().nextInt(21);
    }

    @Unique
    private void tameeverymob$handleMendingXp(Mob self, ServerLevel world) {
        // Orbs are only searched every 10 ticks, and only when a mending item is damaged.
        if (self.tickCount % 10 != 0 || !TameHelper.hasDamagedMendingPetEquipment(self)) {
            return;
        }
        AABB searchBox = self.getBoundingBox().inflate(3.0D);
        List<ExperienceOrb> orbs = world.getEntitiesOfClass(
                ExperienceOrb.class,
                searchBox,
                orb -> orb.isAlive() && orb.getValue() > 0
        );
        for (ExperienceOrb orb : orbs) {
            // The first orb that repairs something is used up whole. At most one orb is taken per
            // call.
            if (TameHelper.repairMendingEquipment(self, orb.getValue())) {
                world.sendParticles(ParticleTypes.HAPPY_VILLAGER, self.getX(), self.getY(0.8D), self.getZ(), 5, 0.25D, 0.25D, 0.25D, 0.02D);
                world.playSound(null, self.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.NEUTRAL, 0.25F, 1.4F);
                orb.discard();
                return;
            }
        }
    }

    /**
     * Picks or drops the pet's target by combat mode. Passive pets never hold a target. Defensive
     * pets only fight enemies tied to the owner or sent by command. Aggressive pets also look for
     * new targets themselves.
     */
    private void tameeverymob$handleCombat(Mob self, Player owner, UUID ownerUuid) {
        CombatMode combat = TameHelper.getCombat(self);

        if (combat == CombatMode.PASSIVE) {
            self.setTarget(null);
            tameeverymob$defensiveAssistTargetUuid = null;
            tameeverymob$resetTargetProgress(null);
            return;
        }

        // A mob that may not use aggressive mode is switched down to defensive. Without this
        // permission, no target is chosen here at all.
        if (!TameHelper.canUseAggressiveMode(self)) {
            if (combat == CombatMode.AGGRESSIVE) {
                TameHelper.setCombat(self, CombatMode.DEFENSIVE);
            }
            return;
        }

        LivingEntity currentTarget = self.getTarget();

        // In defensive mode, a commanded target is taken once and stored, so the pet keeps
        // attacking it on later ticks.
        if (combat == CombatMode.DEFENSIVE && currentTarget != null && TameHelper.consumeCommandedDefensiveAssistTarget(self, currentTarget)) {
            tameeverymob$defensiveAssistTargetUuid = currentTarget.getUUID();
        }

        // The owner, anything with the same owner, and a target currently marked unreachable are
        // all dropped before any other rule runs.
        if (currentTarget == owner || (currentTarget != null && TameHelper.isSameOwner(currentTarget, ownerUuid))
                || tameeverymob$isTemporarilyUnreachable(self, currentTarget)) {
            self.setTarget(null);
            currentTarget = null;
        }

        boolean keepCurrentTarget = TameHelper.isValidAssistTarget(currentTarget, self, ownerUuid)
                && !tameeverymob$isTemporarilyUnreachable(self, currentTarget);
        if (keepCurrentTarget) {
            // Aggressive mode keeps any valid target and forgets the defensive assist target.
            if (combat == CombatMode.AGGRESSIVE) {
                tameeverymob$defensiveAssistTargetUuid = null;
                return;
            }

            if (combat == CombatMode.DEFENSIVE
                    && tameeverymob$defensiveAssistTargetUuid != null
                    && tameeverymob$defensiveAssistTargetUuid.equals(currentTarget.getUUID())) {
                return;
            }
        }

        // The owner's last attacker comes first, then the mob the owner last hit. Either one also
        // becomes the defensive assist target, so a defensive pet keeps chasing it.
        LivingEntity lastHurtBy = owner.getLastHurtByMob();

        if (TameHelper.isValidAssistTarget(lastHurtBy, self, ownerUuid)
                && !tameeverymob$isTemporarilyUnreachable(self, lastHurtBy)) {
            self.setTarget(lastHurtBy);
            tameeverymob$defensiveAssistTargetUuid = lastHurtBy.getUUID();
            tameeverymob$resetTargetProgress(lastHurtBy);
            return;
        }

        LivingEntity ownerLastHurt = owner.getLastHurtMob();

        if (TameHelper.isValidAssistTarget(ownerLastHurt, self, ownerUuid)
                && !tameeverymob$isTemporarilyUnreachable(self, ownerLastHurt)) {
            self.setTarget(ownerLastHurt);
            tameeverymob$defensiveAssistTargetUuid = ownerLastHurt.getUUID();
            tameeverymob$resetTargetProgress(ownerLastHurt);
            return;
        }

        // A defensive pet only keeps a living, reachable target that matches the stored assist
        // UUID. Anything else is cleared.
        if (combat == CombatMode.DEFENSIVE) {
            boolean keepDefensiveTarget = currentTarget != null
                    && currentTarget.isAlive()
                    && tameeverymob$defensiveAssistTargetUuid != null
                    && tameeverymob$defensiveAssistTargetUuid.equals(currentTarget.getUUID())
                    && !tameeverymob$isTemporarilyUnreachable(self, currentTarget);
            if (!keepDefensiveTarget) {
                self.setTarget(null);
                tameeverymob$defensiveAssistTargetUuid = null;
            }
            return;
        }

        // The animal hunter search runs before the general aggressive search. Both searches are
        // given the unreachable UUID so they can skip that mob.
        if (combat == CombatMode.AGGRESSIVE
                && TameHelper.hasAnimalHunterUpgrade(self)
                && tameeverymob$needsNewTarget(self, currentTarget, ownerUuid)) {
            LivingEntity animalTarget = TameHelper.findAnimalHunterTarget(self, ownerUuid, tameeverymob$unreachableTargetUuid);
            if (animalTarget != null) {
                self.setTarget(animalTarget);
                tameeverymob$resetTargetProgress(animalTarget);
                return;
            }
        }

        if (combat == CombatMode.AGGRESSIVE
                && tameeverymob$needsNewTarget(self, currentTarget, ownerUuid)) {
            LivingEntity newTarget = TameHelper.findAggressiveTarget(self, ownerUuid, tameeverymob$unreachableTargetUuid);

            if (newTarget != null) {
                self.setTarget(newTarget);
                tameeverymob$resetTargetProgress(newTarget);
            }
        }
    }

    @Unique
    private boolean tameeverymob$needsNewTarget(Mob self, LivingEntity currentTarget, UUID ownerUuid) {
        return !TameHelper.isValidAssistTarget(currentTarget, self, ownerUuid)
                || tameeverymob$isTemporarilyUnreachable(self, currentTarget);
    }

    @Unique
    private boolean tameeverymob$isTemporarilyUnreachable(Mob self, LivingEntity target) {
        // The marker only counts for the exact target UUID and only until its expiry tick. A null
        // target is never unreachable.
        return target != null
                && tameeverymob$unreachableTargetUuid != null
                && self.tickCount < tameeverymob$unreachableTargetUntilAge
                && tameeverymob$unreachableTargetUuid.equals(target.getUUID());
    }

    @Unique
    private void tameeverymob$markTargetUnreachable(Mob self, LivingEntity target) {
        if (target == null) {
            return;
        }
        tameeverymob$unreachableTargetUuid = target.getUUID();
        // A target is ignored for 120 ticks (6 seconds) after being marked.
        tameeverymob$unreachableTargetUntilAge = self.tickCount + 120;
        // The defensive assist target is released if it is the same mob, so defensive mode does
        // not keep chasing it.
        if (target.getUUID().equals(tameeverymob$defensiveAssistTargetUuid)) {
            tameeverymob$defensiveAssistTargetUuid = null;
        }
        self.setTarget(null);
        self.getNavigation().stop();
        tameeverymob$resetTargetProgress(null);
    }

    @Unique
    private boolean tameeverymob$isTargetMakingNoProgress(
            Mob self,
            LivingEntity target,
            boolean rangedAttack,
            double attackDistanceSq
    ) {
        if (target == null) {
            tameeverymob$resetTargetProgress(null);
            return false;
        }

        double distanceSq = self.distanceToSqr(target);
        // The watchdog resets while the target is within attack range, while a ranged pet has line
        // of sight, or while any pet has line of sight within 8 blocks (64 squared).
        if (distanceSq <= attackDistanceSq || rangedAttack && self.hasLineOfSight(target) || self.hasLineOfSight(target) && distanceSq <= 64.0D) {
            tameeverymob$resetTargetProgress(target);
            return false;
        }

        UUID targetUuid = target.getUUID();
        // Switching targets starts a new measurement without counting it against the new target.
        if (!targetUuid.equals(tameeverymob$observedTargetUuid)) {
            tameeverymob$observedTargetUuid = targetUuid;
            tameeverymob$lastObservedTargetDistance = distanceSq;
            tameeverymob$targetNoProgressTicks = 0;
            return false;
        }

        // The distance is sampled every 10 ticks, and each sample without progress adds 10.
        if (self.tickCount % 10 != 0) {
            return false;
        }

        // Progress means the squared distance fell by more than 0.75 since the last sample. Eight
        // samples without progress in a row reach 80 and give up the target. For example, a
        // distance stuck at 200 fails on every sample and is given up after about 80 ticks.
        if (distanceSq + 0.75D < tameeverymob$lastObservedTargetDistance) {
            tameeverymob$targetNoProgressTicks = 0;
        } else {
            tameeverymob$targetNoProgressTicks += 10;
        }
        tameeverymob$lastObservedTargetDistance = distanceSq;
        return tameeverymob$targetNoProgressTicks >= 80;
    }

    @Unique
    private void tameeverymob$resetTargetProgress(LivingEntity target) {
        // The distance is set back to MAX_VALUE, so the first sample after a reset always counts
        // as progress.
        tameeverymob$observedTargetUuid = target == null ? null : target.getUUID();
        tameeverymob$lastObservedTargetDistance = Double.MAX_VALUE;
        tameeverymob$targetNoProgressTicks = 0;
    }

    private void tameeverymob$handleRegenerationUpgrade(Mob self) {
        if (!TameHelper.hasRegenerationUpgrade(self)) {
            return;
        }
        // Heals 1 health every 100 ticks (5 seconds), and only while below maximum health.
        if (self.tickCount % 100 != 0 || self.getHealth() >= self.getMaxHealth()) {
            return;
        }
        self.setHealth(Math.min(self.getMaxHealth(), self.getHealth() + 1.0F));
        if (self.level() instanceof ServerLevel world) {
            world.sendParticles(ParticleTypes.HEART, self.getX(), self.getY(0.75D), self.getZ(), 1, 0.22D, 0.18D, 0.22D, 0.01D);
        }
    }

    /**
     * The outer 10-tick gate combines with each effect's own period. The 30, 40 and 50 periods
     * fire at their own multiples, but the 35-tick effects only show on multiples of 70.
     */
    @Unique
    private void tameeverymob$handleUpgradeVisuals(Mob self, ServerLevel world) {
        if (self.tickCount % 10 != 0) {
            return;
        }
        double y = self.getY(0.72D);
        // Particle spread scales with the mob's width, with a minimum of 0.2.
        double spread = Math.max(0.2D, self.getBbWidth() * 0.35D);
        if (TameHelper.hasFireAttackUpgrade(self) && self.tickCount % 30 == 0) {
            world.sendParticles(ParticleTypes.FLAME, self.getX(), y, self.getZ(), 2, spread, 0.18D, spread, 0.01D);
        }
        if (TameHelper.hasEggAttackUpgrade(self) && self.tickCount % 40 == 0) {
            world.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, Items.EGG), self.getX(), self.getY(0.85D), self.getZ(), 3, spread, 0.12D, spread, 0.02D);
        }
        if (TameHelper.hasMeleeAttackUpgrade(self) && self.tickCount % 35 == 0) {
            world.sendParticles(ParticleTypes.CRIT, self.getX(), y, self.getZ(), 3, spread, 0.16D, spread, 0.04D);
        }
        int poisonTier = TameHelper.getPoisonAttackTier(self);
        if (poisonTier > 0 && self.tickCount % 35 == 0) {
            world.sendParticles(ParticleTypes.WITCH, self.getX(), y, self.getZ(), 2 + poisonTier, spread, 0.18D, spread, 0.01D);
        }
        int lastStandTier = TameHelper.getLastStandTier(self);
        if (lastStandTier > 0 && self.tickCount % 50 == 0) {
            // Totem particles show a ready last stand, with one extra particle per tier. A single
            // smoke puff shows it is still on cooldown.
            if (TameHelper.getLastStandCooldown(self) <= 0) {
                world.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, self.getX(), self.getY(0.8D), self.getZ(), 2 + lastStandTier, spread, 0.24D, spread, 0.02D);
            } else {
                world.sendParticles(ParticleTypes.SMOKE, self.getX(), self.getY(0.55D), self.getZ(), 1, spread * 0.8D, 0.08D, spread * 0.8D, 0.005D);
            }
        }
    }

    private void tameeverymob$handleCursedCollar(Mob self) {
        if (!TameHelper.hasCursedCollar(self)) {
            return;
        }
        // Fire is put out on every tick, whatever started it.
        self.setRemainingFireTicks(0);
        // The 100-tick effects are renewed every 40 ticks, so they never run out. They are level
        // I, ambient, without particles, and with an icon.
        if (self.tickCount % 40 == 0) {
            self.addEffect(new MobEffectInstance(MobEffects.SPEED, 100, 0, true, false, true));
            self.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 100, 0, true, false, true));
            self.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 100, 0, true, false, true));
        }
    }

    private void tameeverymob$handleSunProtection(Mob self) {
        if (!tameeverymob$isSunSensitiveMob(self)) {
            return;
        }

        ItemStack head = self.getItemBySlot(EquipmentSlot.HEAD);

        // A pet with anything on its head never burns, whatever the cause.
        if (!head.isEmpty()) {
            self.setRemainingFireTicks(0);
            return;
        }

        // Without headgear, fire is only put out when the sun shield upgrade is present and this
        // counts as a sun or heat problem.
        if (TameHelper.hasSunShieldUpgrade(self) && tameeverymob$isNaturalSunOrHeatProblem(self)) {
            self.setRemainingFireTicks(0);
        }
    }

    @Unique
    private boolean tameeverymob$isNaturalSunOrHeatProblem(Mob self) {
        if (!(self.level() instanceof ServerLevel world)) {
            return false;
        }

        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).getPath();

        // A snow golem always counts as having the problem, whatever the light or weather.
        if (mobId.equals("snow_golem")) {
            return true;
        }

        // Sun exposure means daylight, open sky above the pet's block, and no water or rain on it.
        return world.isBrightOutside()
                && world.canSeeSky(self.blockPosition())
                && !self.isInWaterOrRain()
                && !self.isUnderWater();
    }

    private boolean tameeverymob$isSunSensitiveMob(Entity entity) {
        return entity instanceof Zombie
                || entity instanceof Skeleton
                || entity instanceof Drowned
                || entity instanceof Husk
                || entity instanceof WitherSkeleton
                || entity instanceof ZombifiedPiglin
                || entity instanceof Monster && entity.getType().toString().toLowerCase().contains("skeleton");
    }
}
