/*
 * Adds a fixed marker tag to each baby mob that spawnOffspringFromSpawnEgg produces when a spawn
 * egg is used on an existing mob.
 */
package de.brarirex.tameeverymob.mixin;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SpawnEggItem.class)
public abstract class SpawnEggItemMixin {

    @Inject(method = "spawnOffspringFromSpawnEgg", at = @At("RETURN"))
    private static void tameeverymob$markSpawnEggBabies(
            Player user,
            Mob entity,
            EntityType<? extends Mob> entityType,
            ServerLevel world,
            Vec3 pos,
            ItemStack stack,
            CallbackInfoReturnable<Optional<Mob>> cir
    ) {
        // Injected at RETURN so the method's Optional result is available. An empty Optional means
        // no baby was spawned, and nothing is tagged. The tag goes into the entity's tag set,
        // which is saved with the mob.
        cir.getReturnValue().ifPresent(baby ->
                baby.addTag("tameeverymob:no_auto_baby_tame")
        );
    }
}
