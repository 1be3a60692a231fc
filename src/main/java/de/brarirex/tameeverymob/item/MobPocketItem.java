/*
 * Keeps owned tamed mobs inside an item stack as entity NBT entries in its custom data: a list of
 * stored mobs plus a selected index. Single mobs go in through tryStore, and a released block
 * position takes the selected mob out through tryRelease. A charged use handled by use and
 * releaseUsing either collects nearby mobs through tryStoreNearby or, while sneaking, sets every
 * stored mob down around the player through tryReleaseAll. Every change follows the same pattern:
 * getRoot makes a copy of the stack's custom data, the code edits that copy, and setRoot writes it
 * back. Subclasses change the capacity, the accepted mobs, the texts and the usability through the
 * protected hooks.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.tame.MiniBossHelper;
import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.TameHelper;
import de.brarirex.tameeverymob.util.EntityNbtCompat;
import de.brarirex.tameeverymob.util.PlayerMessageCompat;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class MobPocketItem extends Item {
    private static final String STORED_KEY = "StoredMobs";
    private static final String MOB_NBT_KEY = "EntityNbt";
    private static final String SELECTED_INDEX_KEY = "SelectedMobIndex";
    /**
     * Minimum hold time in ticks before releaseUsing acts. With a use duration of 72000 and 71980
     * ticks remaining, 20 ticks have been used, which is below 24, so releasing does nothing.
     */
    private static final int BULK_STORE_CHARGE_TICKS = 24;
    private static final double BULK_STORE_RADIUS = 10.0;

    /**
     * Upper bound on the stored list's size. The store paths check it before adding, and the
     * release paths only shrink the list.
     */
    private final int capacity;

    public MobPocketItem(Properties settings, int capacity) {
        super(settings);
        this.capacity = capacity;
    }

    public int getCapacity() {
        return capacity;
    }

    /**
     * Radius steps up with capacity: 1 gives 6, 3 gives 9, 5 gives 12, 8 gives 16 and 20 gives 24.
     * tryStoreNearby inflates the player's bounding box by it, so the search area is a box and not
     * a sphere. The tooltip shows it cut to an int.
     */
    protected double bulkStoreRadius() {
        if (this.capacity <= 1) {
            return 6.0;
        }
        if (this.capacity <= 3) {
            return 9.0;
        }
        if (this.capacity <= 6) {
            return 12.0;
        }
        if (this.capacity <= 10) {
            return 16.0;
        }
        return 24.0;
    }

    /**
     * Ownership and acceptance are checked on both sides, so the client gets the same answer, but
     * only the server sends messages. The client returns true after those two checks even when the
     * pocket is full, because the capacity check runs only on the server.
     */
    public boolean tryStore(ItemStack pocket, Player player, Mob mob) {
        if (!TameHelper.isOwner(mob, player)) {
            if (!player.level().isClientSide()) {
                PlayerMessageCompat.send(player, Component.literal("Only your own tamed mobs can be stored."), true);
            }
            return false;
        }

        if (!acceptsMob(mob)) {
            if (!player.level().isClientSide()) {
                PlayerMessageCompat.send(player, Component.literal(rejectMessage(mob)), true);
            }
            return false;
        }

        if (player.level().isClientSide()) {
            return true;
        }

        // The list is edited on a copy of the custom data. The stack changes only when setRoot
        // runs, and both failure returns before it leave the stack untouched.
        CompoundTag root = getRoot(pocket);
        ListTag stored = getStoredList(root);
        if (stored.size() >= this.capacity) {
            PlayerMessageCompat.send(player, Component.literal("This " + containerName() + " is full."), true);
            return false;
        }

        // The entry is built from the live mob before discard removes it from the world.
        stored.add(createMobEntry(mob));
        root.put(STORED_KEY, stored);
        // Only the first entry sets the selection to 0. Later stores keep whatever slot the player
        // has selected.
        if (stored.size() == 1) {
            root.putInt(SELECTED_INDEX_KEY, 0);
        }
        setRoot(pocket, root);
        if (mob.level() instanceof ServerLevel serverWorld) {
            PetDirectoryState.get(serverWorld.getServer()).remove(mob.getUUID());
        }
        mob.discard();
        PlayerMessageCompat.send(player, Component.literal("Stored " + mob.getName().getString() + " in " + containerName() + "."), true);
        if (player instanceof ServerPlayer serverPlayer) {
            // The advancement here depends on whether the mob is a mini-boss pet. Bulk storing
            // picks it by which pocket item is used instead.
            ModAdvancements.grant(serverPlayer, TameHelper.isMiniBossPet(mob) ? "boss_pocket" : "mob_pocket");
            if ((pocket.is(ModItems.BOSS_POCKET) || pocket.is(ModItems.CREATIVE_INF_BOX)) && hasAllMiniBosses(pocket)) {
                ModAdvancements.grant(serverPlayer, "all_bosses_in_pocket");
            }
        }
        return true;
    }

    /**
     * Stores as many accepted, owned, living mobs as there are free slots, nearest first. The
     * player's vehicle is left out so a ridden mount is never swallowed.
     */
    public boolean tryStoreNearby(ItemStack pocket, Player player) {
        if (!mayUse(player)) {
            return false;
        }

        if (player.level().isClientSide()) {
            return true;
        }
        if (!(player.level() instanceof ServerLevel serverWorld)) {
            return false;
        }

        CompoundTag root = getRoot(pocket);
        ListTag stored = getStoredList(root);
        int freeSlots = this.capacity - stored.size();
        if (freeSlots <= 0) {
            PlayerMessageCompat.send(player, Component.literal("This " + containerName() + " is full."), true);
            return false;
        }

        AABB area = player.getBoundingBox().inflate(bulkStoreRadius());
        List<Mob> candidates = serverWorld.getEntitiesOfClass(
            Mob.class,
            area,
            candidate -> candidate.isAlive()
                && candidate != player.getVehicle()
                && TameHelper.isOwner(candidate, player)
                && acceptsMob(candidate)
        );

        // Sorting by squared distance decides who fits when there are more candidates than room.
        // With 2 free slots and 5 candidates, the two closest are stored and the other three stay
        // in the world.
        candidates.sort(Comparator.comparingDouble(player::distanceToSqr));

        int storedCount = 0;
        for (Mob mob : candidates) {
            if (storedCount >= freeSlots) {
                break;
            }
            stored.add(createMobEntry(mob));
            // Each mob leaves the pet directory and the world as soon as its entry is added. The
            // list itself is written back only once, after the loop.
            PetDirectoryState.get(serverWorld.getServer()).remove(mob.getUUID());
            mob.discard();
            storedCount++;
        }

        // When nothing was stored, the stack is not written and stays as it was.
        if (storedCount <= 0) {
            PlayerMessageCompat.send(player, Component.literal("No nearby owned mobs fit this " + containerName() + "."), true);
            return false;
        }

        root.put(STORED_KEY, stored);
        // The selection is set only when the pocket was empty before, so an existing choice
        // survives a bulk store.
        if (!root.contains(SELECTED_INDEX_KEY)) {
            root.putInt(SELECTED_INDEX_KEY, 0);
        }
        setRoot(pocket, root);
        PlayerMessageCompat.send(player, Component.literal("Stored " + storedCount + " mobs in " + containerName() + "."), true);
        if (player instanceof ServerPlayer serverPlayer) {
            ModAdvancements.grant(serverPlayer, pocket.is(ModItems.BOSS_POCKET) ? "boss_pocket" : "mob_pocket");
            if ((pocket.is(ModItems.BOSS_POCKET) || pocket.is(ModItems.CREATIVE_INF_BOX)) && hasAllMiniBosses(pocket)) {
                ModAdvancements.grant(serverPlayer, "all_bosses_in_pocket");
            }
        }
        return true;
    }

    /**
     * Releases the selected entry at pos. The client answers true without looking at the stack,
     * and all real work happens on the server.
     */
    public boolean tryRelease(ItemStack pocket, Player player, Level world, BlockPos pos) {
        if (world.isClientSide()) {
            return true;
        }
        if (!(world instanceof ServerLevel serverWorld)) {
            return false;
        }

        CompoundTag root = getRoot(pocket);
        ListTag stored = getStoredList(root);
        if (stored.isEmpty()) {
            PlayerMessageCompat.send(player, Component.literal("This " + containerName() + " is empty."), true);
            return false;
        }

        // getSelectedIndex clamps into range, so the index is valid for getCompoundOrEmpty and
        // remove.
        int selectedIndex = getSelectedIndex(pocket);
        CompoundTag entry = stored.getCompoundOrEmpty(selectedIndex);
        // The entry is taken out and the stack written before spawning. If the spawn fails, the
        // entry goes back at the same index. Example: with 3 entries and slot 2 selected, removal
        // leaves 2 entries and selection min(2,1)=1. On failure the entry is reinserted at 2 and
        // the selection becomes min(2,2)=2 again.
        stored.remove(selectedIndex);
        root.put(STORED_KEY, stored);
        if (stored.isEmpty()) {
            root.remove(SELECTED_INDEX_KEY);
        } else {
            root.putInt(SELECTED_INDEX_KEY, Math.min(selectedIndex, stored.size() - 1));
        }
        setRoot(pocket, root);

        boolean spawned = spawnStoredMob(entry, serverWorld, pos, player);
        if (!spawned) {
            stored.add(selectedIndex, entry);
            root.put(STORED_KEY, stored);
            root.putInt(SELECTED_INDEX_KEY, Math.min(selectedIndex, stored.size() - 1));
            setRoot(pocket, root);
            PlayerMessageCompat.send(player, Component.literal("Could not release this mob."), true);
            return false;
        }

        PlayerMessageCompat.send(player, Component.literal("Released mob from " + containerName() + "."), true);
        return true;
    }

    /**
     * Places every stored mob on rings around the player. Entries that cannot spawn anywhere stay
     * in the pocket, and the selection resets to the first of them.
     */
    public boolean tryReleaseAll(ItemStack pocket, Player player) {
        if (!mayUse(player)) {
            return false;
        }
        // On the client this returns true, and on any other non-server level it returns false.
        if (!(player.level() instanceof ServerLevel world)) {
            return player.level().isClientSide();
        }

        CompoundTag root = getRoot(pocket);
        ListTag stored = getStoredList(root);
        if (stored.isEmpty()) {
            return false;
        }

        ListTag failed = new ListTag();
        int released = 0;
        int total = stored.size();
        for (int i = 0; i < total; i++) {
            CompoundTag entry = stored.getCompound(i).orElseGet(CompoundTag::new);
            // The angles split the full circle by the total count: 4 entries land at 0, 90, 180
            // and 270 degrees. The radius grows by one block per group of 8, so with 16 entries,
            // index 8 sits at 180 degrees, 4 blocks out.
            double angle = (Math.PI * 2.0 * i) / Math.max(1, total);
            int radius = 3 + (i / 8);
            BlockPos pos = BlockPos.containing(
                player.getX() + Math.cos(angle) * radius,
                player.getY(),
                player.getZ() + Math.sin(angle) * radius
            );
            boolean spawned = false;
            // The same column is tried at its own height, then one block up, one down and two up,
            // and the first success wins.
            for (int dy : new int[]{0, 1, -1, 2}) {
                if (spawnStoredMob(entry, world, pos.above(dy), player)) {
                    spawned = true;
                    released++;
                    break;
                }
            }
            if (!spawned) {
                // Failed entries are copied into a fresh list that replaces the stored one, so
                // released mobs drop out and order among the failures is kept.
                failed.add(entry.copy());
            }
        }

        root.put(STORED_KEY, failed);
        if (failed.isEmpty()) {
            root.remove(SELECTED_INDEX_KEY);
        } else {
            root.putInt(SELECTED_INDEX_KEY, 0);
        }
        setRoot(pocket, root);

        // The stack is already written here, so a run that releases nothing still rewrites the
        // list, but it returns false without a message.
        if (released <= 0) {
            return false;
        }

        PlayerMessageCompat.send(player, Component.literal("Released " + released + " mobs around you."), true);
        return true;
    }

    /**
     * The default rejects mini-boss pets. Subclasses override this together with rejectMessage.
     */
    protected boolean acceptsMob(Mob mob) {
        return !TameHelper.isMiniBossPet(mob);
    }

    protected String rejectMessage(Mob mob) {
        if (TameHelper.isMiniBossPet(mob)) {
            return "Mini boss pets need a Boss Pocket.";
        }
        return "This mob cannot be stored in this pocket.";
    }

    protected String containerName() {
        return "Mob Pocket";
    }

    /**
     * Hook for subclasses. It is checked only by the bulk paths through mayUse, and the default
     * always allows use.
     */
    protected boolean canUsePocket(Player player) {
        return true;
    }

    /**
     * The bulk store and release paths ask this first; a refusal is told on the server side only.
     */
    private boolean mayUse(Player player) {
        if (!canUsePocket(player)) {
            if (!player.level().isClientSide()) {
                PlayerMessageCompat.send(player, Component.literal(useRejectMessage()), true);
            }
            return false;
        }
        return true;
    }

    protected String useRejectMessage() {
        return "This pocket cannot be used right now.";
    }

    /**
     * An entry holds the entity NBT without its UUID, position, motion and rotation, plus an
     * explicit type id and the name used by tooltips. spawnStoredMob sets the placement itself.
     */
    private CompoundTag createMobEntry(Mob mob) {
        CompoundTag entry = new CompoundTag();
        CompoundTag entityNbt = EntityNbtCompat.write(mob);
        entityNbt.remove("UUID");
        entityNbt.remove("Pos");
        entityNbt.remove("Motion");
        entityNbt.remove("Rotation");
        entityNbt.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString());
        entry.put(MOB_NBT_KEY, entityNbt);
        entry.putString("DisplayName", mob.getName().getString());
        return entry;
    }

    /**
     * Returns false without adding anything when the entry has no NBT, reading yields no entity,
     * the entity is not a Mob, its box collides, or addFreshEntity refuses it.
     */
    private boolean spawnStoredMob(CompoundTag entry, ServerLevel world, BlockPos pos, Player player) {
        if (!entry.contains(MOB_NBT_KEY)) {
            return false;
        }

        // Working on a copy leaves the entry intact, so tryReleaseAll can retry it at another
        // height and tryRelease can put it back.
        CompoundTag entityNbt = entry.getCompoundOrEmpty(MOB_NBT_KEY).copy();
        entityNbt.remove("UUID");
        Optional<Entity> optional = EntityNbtCompat.read(entityNbt, world, EntitySpawnReason.LOAD);
        if (optional.isEmpty()) {
            return false;
        }

        Entity entity = optional.get();
        // Centered on the block and facing the player's yaw, with level pitch.
        entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player.getYRot(), 0.0f);

        if (entity instanceof Mob mob) {
            mob.setPersistenceRequired();
            mob.setTarget(null);
            TameHelper.applyAllEquipmentStats(mob);
            MiniBossHelper.applyMiniBossStats(mob);
            mob.refreshDimensions();
            // The collision test runs after the stat helpers and refreshDimensions, so it checks
            // the box the mob will actually have once spawned.
            if (!world.noCollision(mob, mob.getBoundingBox())) {
                return false;
            }
            if (!world.addFreshEntity(mob)) {
                return false;
            }
            PetDirectoryState.track(mob);
            return true;
        }

        return false;
    }

    /**
     * Falls back to CustomData.EMPTY when the stack has no custom data. copyTag gives a tag the
     * caller may edit freely.
     */
    private static CompoundTag getRoot(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private static void setRoot(ItemStack stack, CompoundTag root) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
    }

    /**
     * A missing key gives a new list that is not attached to root. Callers must put it back
     * themselves.
     */
    private static ListTag getStoredList(CompoundTag root) {
        if (!root.contains(STORED_KEY)) {
            return new ListTag();
        }
        return root.getListOrEmpty(STORED_KEY);
    }

    /**
     * Resolves the selected entry's name in order: "Empty" for no entries, then the stored
     * DisplayName, then the entity type's description from its id, then "Unknown Mob".
     */
    public static String getNextStoredMobName(ItemStack stack) {
        CompoundTag entry = getSelectedEntry(stack);
        if (entry == null) {
            return "Empty";
        }
        if (entry.contains("DisplayName")) {
            return entry.getStringOr("DisplayName", "Unknown Mob");
        }

        Identifier id = getNextStoredEntityTypeId(stack);
        if (id != null) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id);
            return type.getDescription().getString();
        }
        return "Unknown Mob";
    }

    /**
     * Returns null when there is no entry, no entity NBT, no id, or an id that tryParse rejects.
     */
    public static Identifier getNextStoredEntityTypeId(ItemStack stack) {
        CompoundTag entry = getSelectedEntry(stack);
        if (entry == null) {
            return null;
        }

        if (!entry.contains(MOB_NBT_KEY)) {
            return null;
        }

        CompoundTag entityNbt = entry.getCompoundOrEmpty(MOB_NBT_KEY);
        if (!entityNbt.contains("id")) {
            return null;
        }

        return Identifier.tryParse(entityNbt.getStringOr("id", ""));
    }

    public static int getStoredCount(ItemStack stack) {
        return getStoredList(getRoot(stack)).size();
    }

    /**
     * Steps the selection and wraps it with floorMod: with 3 entries, slot 0 and direction -1
     * gives slot 2. With 0 or 1 entries, the stack is left unchanged.
     */
    public static void cycleSelectedMob(ItemStack stack, int direction) {
        int count = getStoredCount(stack);
        if (count <= 1) {
            return;
        }

        CompoundTag root = getRoot(stack);
        int next = Math.floorMod(getSelectedIndex(stack) + direction, count);
        root.putInt(SELECTED_INDEX_KEY, next);
        setRoot(stack, root);
    }

    /**
     * Clamps a stale or bad stored index: 5 with 3 entries becomes 2, and -1 becomes 0. An empty
     * pocket reports 0.
     */
    public static int getSelectedIndex(ItemStack stack) {
        CompoundTag root = getRoot(stack);
        int count = getStoredList(root).size();
        if (count <= 0) {
            return 0;
        }
        int selected = root.getIntOr(SELECTED_INDEX_KEY, 0);
        if (selected < 0 || selected >= count) {
            selected = Math.max(0, Math.min(selected, count - 1));
        }
        return selected;
    }

    /**
     * Returns null when nothing is stored, and otherwise the entry at the clamped selection.
     */
    private static CompoundTag getSelectedEntry(ItemStack stack) {
        ListTag list = getStoredList(getRoot(stack));
        if (list.isEmpty()) {
            return null;
        }

        return list.getCompoundOrEmpty(getSelectedIndex(stack));
    }

    public static boolean hasStoredMobs(ItemStack stack) {
        return getStoredCount(stack) > 0;
    }

    /**
     * Gathers the MiniBossType of entries flagged as MiniBossPet in their TameEveryMob data. The
     * result is true only when all four named types are present; duplicates and other entries do
     * not matter.
     */
    public static boolean hasAllMiniBosses(ItemStack stack) {
        Set<String> bosses = new HashSet<>();
        ListTag stored = getStoredList(getRoot(stack));
        for (int i = 0; i < stored.size(); i++) {
            CompoundTag entry = stored.getCompoundOrEmpty(i);
            if (!entry.contains(MOB_NBT_KEY)) {
                continue;
            }
            CompoundTag entityNbt = entry.getCompoundOrEmpty(MOB_NBT_KEY);
            if (!entityNbt.contains("TameEveryMob")) {
                continue;
            }
            CompoundTag tameData = entityNbt.getCompoundOrEmpty("TameEveryMob");
            if (tameData.getBooleanOr("MiniBossPet", false) && tameData.contains("MiniBossType")) {
                bosses.add(tameData.getStringOr("MiniBossType", ""));
            }
        }
        return bosses.contains("ender_dragon")
            && bosses.contains("wither")
            && bosses.contains("warden")
            && bosses.contains("elder_guardian");
    }

    /**
     * Picks a preview icon for the selected mob. Six types get fixed items, matched by path only
     * so any namespace counts. Other types get their "<path>_spawn_egg" item from the same
     * namespace, or a player head when no such egg exists. With no type id, the result is an empty
     * stack.
     */
    public static ItemStack createNextMobPreviewStack(ItemStack stack) {
        Identifier typeId = getNextStoredEntityTypeId(stack);
        if (typeId == null) {
            return ItemStack.EMPTY;
        }

        ItemStack special = switch (typeId.getPath()) {
            case "ender_dragon" -> new ItemStack(Items.DRAGON_HEAD);
            case "wither" -> new ItemStack(Items.NETHER_STAR);
            case "elder_guardian" -> new ItemStack(Items.WET_SPONGE);
            case "warden" -> new ItemStack(Items.SCULK_CATALYST);
            case "iron_golem" -> new ItemStack(Items.IRON_BLOCK);
            case "snow_golem" -> new ItemStack(Items.SNOW_BLOCK);
            default -> ItemStack.EMPTY;
        };
        if (!special.isEmpty()) {
            return special;
        }

        Identifier eggId = Identifier.fromNamespaceAndPath(typeId.getNamespace(), typeId.getPath() + "_spawn_egg");
        Item egg = BuiltInRegistries.ITEM.getValue(eggId);
        // The item registry returns AIR for an unknown id, so comparing with it detects a missing
        // egg.
        if (egg != Items.AIR) {
            return new ItemStack(egg);
        }
        return new ItemStack(Items.PLAYER_HEAD);
    }

    /**
     * The slot line is shown 1-based, and only when there is more than one entry to choose from.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay displayComponent, Consumer<Component> tooltip, TooltipFlag type) {
        int count = getStoredCount(stack);
        tooltip.accept(Component.literal("Stored Mobs: " + count + " / " + capacity).withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.literal("Type: " + containerName()).withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.accept(Component.literal("Next Mob: " + getNextStoredMobName(stack)).withStyle(count > 0 ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
        if (count > 1) {
            tooltip.accept(Component.literal("Selected Slot: " + (getSelectedIndex(stack) + 1) + " / " + count).withStyle(ChatFormatting.AQUA));
        }
        tooltip.accept(Component.literal("Right-click own tamed mob: store").withStyle(ChatFormatting.DARK_AQUA));
        tooltip.accept(Component.literal("Hold right-click: store nearby fitting mobs").withStyle(ChatFormatting.DARK_AQUA));
        tooltip.accept(Component.literal("Charged collection radius: " + (int) bulkStoreRadius() + " blocks").withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.literal("Shift + mouse wheel: choose stored mob").withStyle(ChatFormatting.DARK_AQUA));
        tooltip.accept(Component.literal("Shift + right-click block: release selected mob").withStyle(ChatFormatting.DARK_AQUA));
        tooltip.accept(Component.literal("Sneak + hold right-click in air: release all in a circle").withStyle(ChatFormatting.DARK_AQUA));
    }

    /**
     * Any right-click starts a use regardless of what is targeted. The store or release happens
     * later in releaseUsing.
     */
    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        user.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BOW;
    }

    /**
     * The long duration keeps the use going until the button is released, and releaseUsing derives
     * the held ticks from it.
     */
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return 72000;
    }

    /**
     * Acts on the server only, and only after a long enough hold: sneaking releases everything,
     * otherwise nearby mobs are collected. Once charged it returns true even when the chosen
     * action failed.
     */
    @Override
    public boolean releaseUsing(ItemStack stack, Level world, LivingEntity user, int remainingUseTicks) {
        if (!(user instanceof Player player) || world.isClientSide()) {
            return false;
        }

        int usedTicks = getUseDuration(stack, user) - remainingUseTicks;
        if (usedTicks < BULK_STORE_CHARGE_TICKS) {
            return false;
        }

        if (player.isShiftKeyDown()) {
            tryReleaseAll(stack, player);
        } else {
            tryStoreNearby(stack, player);
        }
        return true;
    }

    /**
     * Gives the glint whenever at least one mob is stored, and otherwise defers to the default.
     */
    @Override
    public boolean isFoil(ItemStack stack) {
        return getStoredCount(stack) > 0 || super.isFoil(stack);
    }
}
