/*
 * Defines a glinting item that holds a saved mob as NBT and brings it back when placed.
 * createFromMob snapshots a mob into a new stone, keeping its entity data under one custom-data
 * key and its plain name under another. On the server, useOn rebuilds the mob from that data
 * beside the clicked face and checks for space. It then heals the mob, reapplies its stats, adds
 * it to the world and tracks it, consuming the stone only after every step has succeeded. The
 * tooltip reads the stored name back.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.compat.StackCompat;
import de.brarirex.tameeverymob.tame.MiniBossHelper;
import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.TameHelper;
import de.brarirex.tameeverymob.util.EntityNbtCompat;
import de.brarirex.tameeverymob.util.PlayerMessageCompat;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;

public class LifeStoneItem extends Item {
    /**
     * Custom-data key for the saved entity tag; useOn treats a stone without it as empty.
     */
    private static final String ENTITY_KEY = "LifeStoneEntity";
    /**
     * Custom-data key for the mob's plain name, read only by the tooltip.
     */
    private static final String NAME_KEY = "LifeStoneName";

    public LifeStoneItem(Item.Properties settings) {
        super(settings);
    }

    /**
     * Only reads the mob; it neither removes nor changes it.
     */
    public static ItemStack createFromMob(Mob mob) {
        ItemStack stack = new ItemStack(ModItems.LIFE_STONE);
        CompoundTag tag = new CompoundTag();
        CompoundTag entityTag = EntityNbtCompat.write(mob);
        // Strip identity, position and transient state so the mob can be respawned anywhere.
        entityTag.remove("UUID");
        entityTag.remove("Pos");
        entityTag.remove("Motion");
        entityTag.remove("Rotation");
        entityTag.remove("DeathTime");
        entityTag.remove("HurtTime");
        // Stored health is the mob's maximum, so a stone taken from a wounded mob still holds a
        // fully healed one.
        entityTag.putFloat("Health", mob.getMaxHealth());
        // Writes the registry key of the mob's type under "id", so the stored tag names the entity
        // type to rebuild.
        entityTag.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString());
        tag.put(ENTITY_KEY, entityTag);
        tag.putString(NAME_KEY, mob.getName().getString());
        StackCompat.setCustomData(stack, tag);
        StackCompat.setCustomName(stack, Component.literal("LifeStone: " + mob.getName().getString()).withStyle(net.minecraft.ChatFormatting.AQUA));
        return stack;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (context.getLevel().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (!(context.getLevel() instanceof ServerLevel serverLevel)) {
            return InteractionResult.PASS;
        }
        ItemStack stack = context.getItemInHand();
        CompoundTag tag = StackCompat.customData(stack);
        if (!tag.contains(ENTITY_KEY)) {
            if (context.getPlayer() != null) {
                PlayerMessageCompat.send(context.getPlayer(), Component.literal("This LifeStone is empty."), true);
            }
            return InteractionResult.FAIL;
        }

        CompoundTag entityTag = tag.getCompoundOrEmpty(ENTITY_KEY).copy();
        // Without a stored UUID the restored mob gets a fresh one.
        entityTag.remove("UUID");
        // This Health value does not last; after the space check the mob gets its own max health
        // value.
        entityTag.putFloat("Health", 1024.0F);
        // A result that is missing or is not a Mob counts as a failed restore and leaves the stone
        // untouched.
        Optional<Entity> optional = EntityNbtCompat.read(entityTag, serverLevel, EntitySpawnReason.LOAD);
        if (optional.isEmpty() || !(optional.get() instanceof Mob mob)) {
            if (context.getPlayer() != null) {
                PlayerMessageCompat.send(context.getPlayer(), Component.literal("The stored pet could not be restored."), true);
            }
            return InteractionResult.FAIL;
        }

        // Targets the block next to the clicked face, centred in x and z: clicking the top of the
        // block at 10, 64, -3 places the mob at 10.5, 65, -2.5, facing the player's yaw with zero
        // pitch.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        mob.snapTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, context.getPlayer() == null ? 0.0F : context.getPlayer().getYRot(), 0.0F);
        // Tests the mob's bounding box at its new position before anything is added, so a cramped
        // spot fails and keeps the stone.
        if (!serverLevel.noCollision(mob, mob.getBoundingBox())) {
            if (context.getPlayer() != null) {
                PlayerMessageCompat.send(context.getPlayer(), Component.literal("There is not enough space for this pet."), true);
            }
            return InteractionResult.FAIL;
        }
        // Heals to full, keeps the mob from despawning and clears any target, then reapplies
        // equipment and mini-boss stats before the mob enters the world.
        mob.setHealth(mob.getMaxHealth());
        mob.setPersistenceRequired();
        mob.setTarget(null);
        TameHelper.applyAllEquipmentStats(mob);
        MiniBossHelper.applyMiniBossStats(mob);
        if (!serverLevel.addFreshEntity(mob)) {
            if (context.getPlayer() != null) {
                PlayerMessageCompat.send(context.getPlayer(), Component.literal("The stored pet could not be restored here."), true);
            }
            return InteractionResult.FAIL;
        }
        // Tracking happens only after the world has accepted the mob, and the stack shrinks after
        // that, so every earlier failure keeps the stone.
        PetDirectoryState.track(mob);
        // Consumed unless the player has the instabuild ability flag; with no player it is always
        // consumed.
        if (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild) {
            stack.shrink(1);
        }
        if (context.getPlayer() != null) {
            PlayerMessageCompat.send(context.getPlayer(), Component.literal("Your pet returned from its LifeStone."), true);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay displayComponent, Consumer<Component> tooltip, TooltipFlag type) {
        CompoundTag tag = StackCompat.customData(stack);
        // A stone without a stored name shows "Unknown Pet" instead.
        String name = tag.contains(NAME_KEY) ? tag.getStringOr(NAME_KEY, "") : "Unknown Pet";
        tooltip.accept(Component.literal("Contains: " + name).withStyle(net.minecraft.ChatFormatting.AQUA));
        tooltip.accept(Component.literal("Place on the ground to restore the pet.").withStyle(net.minecraft.ChatFormatting.GRAY));
        tooltip.accept(Component.literal("Fireproof, lava-proof and cactus-proof.").withStyle(net.minecraft.ChatFormatting.GOLD));
    }
}
