package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.compat.StackCompat;
import de.brarirex.tameeverymob.tame.MiniBossHelper;
import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class LifeStoneItem extends Item {
    private static final String ENTITY_KEY = "LifeStoneEntity";
    private static final String NAME_KEY = "LifeStoneName";

    public LifeStoneItem(Item.Properties settings) {
        super(settings);
    }

    /**
     * Stores what is needed to respawn the mob later under ENTITY_KEY, plus a display name for the
     * tooltip.
     */
    public static ItemStack createFromMob(Mob mob) {
        ItemStack stack = new ItemStack(ModItems.LIFE_STONE);
        CompoundTag tag = new CompoundTag();
        CompoundTag entityTag = new CompoundTag();
        mob.m_20240_(entityTag);
        // Strip identity, position and transient state so the mob can be respawned anywhere.
        entityTag.m_128473_("UUID");
        entityTag.m_128473_("Pos");
        entityTag.m_128473_("Motion");
        entityTag.m_128473_("Rotation");
        entityTag.m_128473_("DeathTime");
        entityTag.m_128473_("HurtTime");
        entityTag.m_128350_("Health", mob.m_21233_());
        // The id string is what lets the saved tag be turned back into an entity on use.
        entityTag.m_128359_("id", BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_()).toString());
        tag.m_128365_(ENTITY_KEY, entityTag);
        tag.m_128359_(NAME_KEY, mob.m_7755_().getString());
        StackCompat.setCustomData(stack, tag);
        StackCompat.setCustomName(stack, Component.m_237113_("LifeStone: " + mob.m_7755_().getString()).m_130940_(net.minecraft.ChatFormatting.AQUA));
        return stack;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // The client only reports success; spawning and consuming the stone happen on the server.
        if (context.m_43725_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (!(context.m_43725_() instanceof ServerLevel serverLevel)) {
            return InteractionResult.PASS;
        }
        ItemStack stack = context.m_43722_();
        CompoundTag tag = StackCompat.customData(stack);
        // Every failure path returns FAIL before the stack is shrunk, so the stone keeps its pet.
        if (!tag.m_128441_(ENTITY_KEY)) {
            if (context.m_43723_() != null) {
                context.m_43723_().m_5661_(Component.m_237113_("This LifeStone is empty."), true);
            }
            return InteractionResult.FAIL;
        }

        CompoundTag entityTag = tag.m_128469_(ENTITY_KEY).m_6426_();
        // Without a stored UUID the restored mob gets a fresh one.
        entityTag.m_128473_("UUID");
        // This Health value does not last; after the space check the mob gets its own m_21233_
        // value.
        entityTag.m_128350_("Health", 1024.0F);
        Optional<Entity> optional = EntityType.m_20642_(entityTag, serverLevel);
        if (optional.isEmpty() || !(optional.get() instanceof Mob mob)) {
            if (context.m_43723_() != null) {
                context.m_43723_().m_5661_(Component.m_237113_("The stored pet could not be restored."), true);
            }
            return InteractionResult.FAIL;
        }

        // Spawns one block off the clicked face, centred on x and z; e.g. the top of block (10,
        // 64, -3) gives (10.5, 65, -2.5).
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        // The mob faces the player's yaw, or 0 when no player is involved.
        mob.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, context.m_43723_() == null ? 0.0F : context.m_43723_().m_146908_(), 0.0F);
        // Checked before any stats are applied, so a blocked spot leaves nothing changed.
        if (!serverLevel.m_45756_(mob, mob.m_20191_())) {
            if (context.m_43723_() != null) {
                context.m_43723_().m_5661_(Component.m_237113_("There is not enough space for this pet."), true);
            }
            return InteractionResult.FAIL;
        }
        mob.m_21153_(mob.m_21233_());
        mob.m_21530_();
        mob.m_6710_(null);
        TameHelper.applyAllEquipmentStats(mob);
        MiniBossHelper.applyMiniBossStats(mob);
        if (!serverLevel.m_7967_(mob)) {
            if (context.m_43723_() != null) {
                context.m_43723_().m_5661_(Component.m_237113_("The stored pet could not be restored here."), true);
            }
            return InteractionResult.FAIL;
        }
        // Tracked only once the mob is actually in the level.
        PetDirectoryState.track(mob);
        // Consumed unless the player has the f_35937_ ability flag; with no player it is always
        // consumed.
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        if (context.m_43723_() != null) {
            context.m_43723_().m_5661_(Component.m_237113_("Your pet returned from its LifeStone."), true);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag context) {
        CompoundTag tag = StackCompat.customData(stack);
        // Falls back to "Unknown Pet" for stones without a stored name.
        String name = tag.m_128441_(NAME_KEY) ? tag.m_128461_(NAME_KEY) : "Unknown Pet";
        tooltip.add(Component.m_237113_("Contains: " + name).m_130940_(net.minecraft.ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_("Place on the ground to restore the pet.").m_130940_(net.minecraft.ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Fireproof, lava-proof and cactus-proof.").m_130940_(net.minecraft.ChatFormatting.GOLD));
    }
}
