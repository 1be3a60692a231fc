/*
 * Forwards the local player's input to the server while they ride a Mob. Each tick, tick() sends
 * the movement keys as a control payload and sends one all-zero control payload on the first tick
 * after riding ends. It sends a special-ability payload only when the key's pressed state changes.
 * attackCrosshairTarget traces from the player's eyes along the view direction, up to the pet's
 * mounted attack range, and sends the hit entity's id. The two boolean fields hold the previous
 * tick's values for this edge detection.
 */
package de.brarirex.tameeverymob.client;

import com.mojang.blaze3d.platform.InputConstants;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.network.MountedMobAbilityPayload;
import de.brarirex.tameeverymob.network.MountedMobControlPayload;
import de.brarirex.tameeverymob.network.MountedMobSpecialAbilityPayload;
import de.brarirex.tameeverymob.tame.MountedPetAttackHelper;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;

public final class MountedMobAbilityClient {
    /**
     * Stays null until registerKeyBinding runs; tick treats a null mapping as not pressed.
     */
    private static KeyMapping specialAbilityKey;
    private static boolean wasRidingMob;
    private static boolean wasSpecialAbilityDown;

    private MountedMobAbilityClient() {
    }

    public static void registerKeyBinding() {
        // Makes registration idempotent, so repeated calls never register a second mapping.
        if (specialAbilityKey != null) {
            return;
        }
        specialAbilityKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.tameeverymob.special_ability",
                InputConstants.Type.KEYBOARD,
                GLFW.GLFW_KEY_G,
                KeyMapping.Category.register(TameEveryMobMod.id("controls"))));
    }

    public static void tick(Minecraft client) {
        // Resetting here means that after rejoining a world no stale riding state triggers a stop
        // packet, and the ability key starts out released.
        if (client.player == null || client.level == null) {
            wasRidingMob = false;
            wasSpecialAbilityDown = false;
            return;
        }

        boolean ridingMob = client.player.getVehicle() instanceof Mob;
        boolean canSendControl = ClientPlayNetworking.canSend(MountedMobControlPayload.ID);
        if (ridingMob && canSendControl) {
            // Opposite keys cancel out: W and S held together give 1 - 1 = 0, A alone gives
            // sideways 1, and D alone gives -1.
            float forward = (client.options.keyUp.isDown() ? 1.0F : 0.0F)
                    - (client.options.keyDown.isDown() ? 1.0F : 0.0F);
            float sideways = (client.options.keyLeft.isDown() ? 1.0F : 0.0F)
                    - (client.options.keyRight.isDown() ? 1.0F : 0.0F);
            // Sprinting counts if the sprint key is held or the player is already sprinting.
            boolean sprinting = client.options.keySprint.isDown() || client.player.isSprinting();
            ClientPlayNetworking.send(new MountedMobControlPayload(
                    forward,
                    sideways,
                    client.options.keyJump.isDown(),
                    sprinting));
        } else if (!ridingMob && wasRidingMob && canSendControl) {
            // Sent only on the one tick where riding ended, so the last movement values are
            // followed by explicit zero input.
            ClientPlayNetworking.send(new MountedMobControlPayload(0.0F, 0.0F, false, false));
        }
        wasRidingMob = ridingMob;

        // The key reads as released whenever the player is not riding or a screen is open.
        // Dismounting or opening a menu while holding the key therefore produces a release
        // transition.
        boolean specialAbilityDown = ridingMob
                && client.gui.screen() == null
                && specialAbilityKey != null
                && specialAbilityKey.isDown();

        // Only press and release transitions are sent. If the channel cannot send, the new state
        // is still stored below, so that transition is never resent.
        if (specialAbilityDown != wasSpecialAbilityDown
                && ClientPlayNetworking.canSend(MountedMobSpecialAbilityPayload.ID)) {
            ClientPlayNetworking.send(new MountedMobSpecialAbilityPayload(specialAbilityDown));
        }

        wasSpecialAbilityDown = specialAbilityDown;
    }

    /**
     * Returns true only when a packet was sent. It returns false with no player or level, an open
     * screen, no Mob vehicle, a pet that cannot use the mounted attack, no aimed target, or an
     * unavailable channel.
     */
    public static boolean attackCrosshairTarget(Minecraft client) {
        if (client.player == null || client.level == null || client.gui.screen() != null) {
            return false;
        }
        if (!(client.player.getVehicle() instanceof Mob pet)) {
            return false;
        }
        if (!MountedPetAttackHelper.canUseMountedAttack(pet)) {
            return false;
        }

        LivingEntity target = findAimedTarget(client, pet);
        if (target == null) {
            return false;
        }

        if (!ClientPlayNetworking.canSend(MountedMobAbilityPayload.ID)) {
            return false;
        }
        ClientPlayNetworking.send(new MountedMobAbilityPayload(target.getId()));
        return true;
    }

    private static LivingEntity findAimedTarget(Minecraft client, Mob pet) {
        double range = MountedPetAttackHelper.getMountedAttackRange(pet);
        Vec3 start = client.player.getEyePosition(1.0F);
        Vec3 look = client.player.getViewVector(1.0F);
        Vec3 end = start.add(look.scale(range));
        // The search box is the player's box stretched along the look vector by the range, then
        // grown by 1 block on every side, so entities beside the ray are still candidates.
        AABB search = client.player.getBoundingBox().expandTowards(look.scale(range)).inflate(1.0D);

        // The filter accepts only living, alive entities other than the ridden pet and the player.
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(
                client.player,
                start,
                end,
                search,
                entity -> entity instanceof LivingEntity livingEntity
                        && livingEntity.isAlive()
                        && entity != pet
                        && entity != client.player,
                range * range);

        if (hit == null) {
            return null;
        }
        Entity hitEntity = hit.getEntity();
        return hitEntity instanceof LivingEntity livingEntity ? livingEntity : null;
    }
}
