/*
 * Marks thrown eggs with a fixed entity tag and later checks for it, so an egg can be recognised
 * as a pet attack egg; both methods ignore null eggs.
 */
package de.brarirex.tameeverymob.tame;

import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg;

public final class PetAttackEggHelper {
    public static final String PET_ATTACK_EGG_TAG = "tameeverymob:pet_attack_egg";

    private PetAttackEggHelper() {
    }

    public static void markAsPetAttackEgg(ThrownEgg egg) {
        if (egg != null) {
            egg.addTag(PET_ATTACK_EGG_TAG);
        }
    }

    public static boolean isPetAttackEgg(ThrownEgg egg) {
        return egg != null && egg.entityTags().contains(PET_ATTACK_EGG_TAG);
    }
}
