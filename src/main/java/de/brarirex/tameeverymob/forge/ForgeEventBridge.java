/*
 * Translates Forge server, player and loot events into the mod's Fabric-style callback events. For
 * interaction events, any result other than PASS becomes the event's cancellation result and the
 * handler returns true, which cancels the event, while PASS leaves Forge's handling unchanged. A
 * held mob controller takes priority on entity use and swallows the item use that follows. When a
 * loot table loads, the modify callbacks fill an empty builder, and its pools are appended to the
 * loaded table.
 */
package de.brarirex.tameeverymob.forge;

import de.brarirex.tameeverymob.internal.fabricapi.command.v2.CommandRegistrationCallback;
import de.brarirex.tameeverymob.internal.fabricapi.event.lifecycle.v1.ServerTickEvents;
import de.brarirex.tameeverymob.internal.fabricapi.event.player.AttackEntityCallback;
import de.brarirex.tameeverymob.internal.fabricapi.event.player.UseBlockCallback;
import de.brarirex.tameeverymob.internal.fabricapi.event.player.UseEntityCallback;
import de.brarirex.tameeverymob.internal.fabricapi.event.player.UseItemCallback;
import de.brarirex.tameeverymob.internal.fabricapi.loot.v3.LootTableEvents;
import de.brarirex.tameeverymob.item.MobControllerItem;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

public final class ForgeEventBridge {

    @SubscribeEvent
    public void registerCommands(RegisterCommandsEvent event) {
        CommandRegistrationCallback.EVENT.dispatch(event.getDispatcher());
    }

    @SubscribeEvent
    public void endServerTick(TickEvent.ServerTickEvent.Post event) {
        ServerTickEvents.END_SERVER_TICK.dispatch(event.server());
    }

    @SubscribeEvent
    public boolean attackEntity(AttackEntityEvent event) {
        // AttackEntityEvent gives no hand or hit result, so MAIN_HAND and a null hit are always
        // passed.
        InteractionResult result = AttackEntityCallback.EVENT.dispatch(event.getEntity(), event.getEntity().level(),
                InteractionHand.MAIN_HAND, event.getTarget(), null);
        // FAIL cancels the attack just as SUCCESS does; only PASS lets it continue.
        return result != InteractionResult.PASS;
    }

    @SubscribeEvent
    public boolean useItem(PlayerInteractEvent.RightClickItem event) {
        // Swallow the item use that follows a controller opened directly on an entity
        if (event.getEntity().getItemInHand(event.getHand()).getItem() instanceof MobControllerItem
                && MobControllerItem.wasDirectOpenRecently(event.getEntity())) {
            // The return below skips UseItemCallback completely, so a controller that has just
            // opened on a mob does not also fire its item action from the same click.
            event.setCancellationResult(InteractionResult.SUCCESS);
            return true;
        }
        InteractionResult result = UseItemCallback.EVENT.dispatch(event.getEntity(), event.getLevel(), event.getHand());
        if (result != InteractionResult.PASS) {
            event.setCancellationResult(result);
        }
        return result != InteractionResult.PASS;
    }

    @SubscribeEvent
    public boolean useBlock(PlayerInteractEvent.RightClickBlock event) {
        InteractionResult result = UseBlockCallback.EVENT.dispatch(event.getEntity(), event.getLevel(),
                event.getHand(), event.getHitVec());
        if (result != InteractionResult.PASS) {
            event.setCancellationResult(result);
        }
        return result != InteractionResult.PASS;
    }

    @SubscribeEvent
    public boolean useEntity(PlayerInteractEvent.EntityInteractSpecific event) {
        // This check comes before the client-side return so that tryOpen runs on both sides; if it
        // returns true, no callback is dispatched.
        if (event.getEntity().getItemInHand(event.getHand()).getItem() instanceof MobControllerItem controller
                && controller.tryOpen(event.getEntity(), event.getTarget())) {
            event.setCancellationResult(InteractionResult.SUCCESS);
            return true;
        }
        // If the controller did not claim the interaction, the client returns false without
        // dispatching, so UseEntityCallback runs only on the server.
        if (event.getLevel().isClientSide()) {
            return false;
        }
        InteractionResult result = UseEntityCallback.EVENT.dispatch(event.getEntity(), event.getLevel(),
                event.getHand(), event.getTarget(), new EntityHitResult(event.getTarget(), event.getLocalPos()));
        if (result != InteractionResult.PASS) {
            event.setCancellationResult(result);
        }
        return result != InteractionResult.PASS;
    }

    @SubscribeEvent
    public void lootTableLoad(LootTableLoadEvent event) {
        if (LootTableEvents.MODIFY.callbacks().isEmpty()) {
            return;
        }
        // One fresh builder is shared by all callbacks, so their pools accumulate; callbacks never
        // see the pools already in the loaded table.
        LootTable.Builder builder = LootTable.lootTable();
        for (LootTableEvents.ModifyCallback callback : LootTableEvents.MODIFY.callbacks()) {
            // The key is the event's name in the loot table registry; the source check is always
            // true and the last argument is always null.
            callback.modifyLootTable(ResourceKey.create(Registries.LOOT_TABLE, event.getName()), builder, () -> true, null);
        }
        // If extraction finds no list, nothing is appended and the loaded table is left as it was.
        for (LootPool pool : extractPools(builder)) {
            event.getTable().addPool(pool);
        }
    }

    // Reads the builder's pool list via reflection, since it exposes no getter
    @SuppressWarnings("unchecked")
    private static List<LootPool> extractPools(LootTable.Builder builder) {
        // Returns the first declared List field that is empty or whose first element is a
        // LootPool; this is the builder's own list, not a copy.
        for (Field field : builder.getClass().getDeclaredFields()) {
            if (List.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    List<?> values = (List<?>) field.get(builder);
                    if (values.isEmpty() || values.get(0) instanceof LootPool) {
                        return (List<LootPool>) values;
                    }
                } catch (IllegalAccessException ignored) {
                    // If access fails, the result is an empty list, so no pools are added.
                    return List.of();
                }
            }
        }
        return List.of();
    }
}
