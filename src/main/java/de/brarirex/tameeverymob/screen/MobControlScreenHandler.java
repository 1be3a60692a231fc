/*
 * A container menu that shows a tamed mob's controls as item "buttons" in twelve slots, four
 * upgrade-equipment display slots, and the player's inventory. The menu mode, fixed at
 * construction, picks one of five layouts: single-mob behavior, single-mob upgrades, control of
 * all loaded pets, and a paged pet selector that leads to either single-mob menu. A click on a
 * button slot goes through clicked to a mode-specific handler, which changes the mob or the
 * owner's pets through TameHelper, records the mob in PetDirectoryState and calls refreshMenu to
 * rebuild and sync the stacks. The client copy may have no mob, so its getters read state back
 * from the synced button names and colours.
 */
package de.brarirex.tameeverymob.screen;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.CombatMode;
import de.brarirex.tameeverymob.tame.ContentUpgrades;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameBaits;
import de.brarirex.tameeverymob.tame.TameHelper;
import de.brarirex.tameeverymob.util.PlayerMessageCompat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

public class MobControlScreenHandler extends AbstractContainerMenu {
    /**
     * Values 3 and 4 both give the pet selector layout; they differ only in which single-mob menu
     * a chosen pet opens, and in the tint of the selector buttons.
     */
    public static final int MODE_BEHAVIOR = 0;
    public static final int MODE_UPGRADES = 1;
    public static final int MODE_GLOBAL = 2;
    public static final int MODE_SELECT_BEHAVIOR = 3;
    public static final int MODE_SELECT_UPGRADES = 4;
    /**
     * Menu slot indices 0 to 11 are the buttons, because the constructor adds them first; clicked
     * and quickMoveStack depend on that order.
     */
    private static final int BUTTON_COUNT = 12;
    private static final int PETS_PER_PAGE = 9;
    /**
     * The four equipment displays are added straight after the buttons, so they take menu indices
     * 12 to 15 and map to upgrade slots 1 to 4.
     */
    private static final int EQUIPMENT_SLOT_1_INDEX = 12;
    private static final int EQUIPMENT_SLOT_4_INDEX = 15;
    /**
     * Entries are entity type paths with the namespace removed, as matchesSelectorFilter compares
     * them; a boss type never matches the Passive, Hostile or Neutral filters.
     */
    private static final java.util.Set<String> BOSS_TYPES = java.util.Set.of("ender_dragon", "wither", "warden", "elder_guardian");
    private static final java.util.Set<String> HOSTILE_TYPES = java.util.Set.of(
            "zombie", "zombie_villager", "husk", "drowned", "skeleton", "stray", "bogged", "parched",
            "wither_skeleton", "spider", "cave_spider", "creeper", "slime", "witch", "pillager", "vindicator", "evoker",
            "vex", "ravager", "silverfish", "endermite", "phantom", "guardian", "blaze", "magma_cube", "ghast",
            "hoglin", "zoglin", "piglin_brute", "shulker", "breeze"
    );
    /**
     * Also read by isNormallyPeaceful, which decides whether switching a pet to Aggressive grants
     * the aggressive_pet advancement.
     */
    private static final java.util.Set<String> PASSIVE_TYPES = java.util.Set.of(
            "cow", "mooshroom", "sheep", "pig", "chicken", "rabbit", "horse", "donkey", "mule", "camel",
            "llama", "trader_llama", "cat", "ocelot", "wolf", "fox", "panda", "polar_bear", "goat", "turtle",
            "frog", "tadpole", "sniffer", "armadillo", "parrot", "bee", "allay", "bat", "axolotl", "dolphin",
            "cod", "salmon", "tropical_fish", "pufferfish", "squid", "glow_squid", "strider"
    );

    /**
     * Every slot is cleared and refilled by buildButtons; each stack's item, custom name and
     * colour carry the button's label and current state to the client.
     */
    private final SimpleContainer buttonInventory = new SimpleContainer(BUTTON_COUNT);
    /**
     * Holds display copies of the mob's upgrades only; the real equipment is read and written
     * through TameHelper.
     */
    private final SimpleContainer equipmentInventory = new SimpleContainer(4);
    /**
     * In the client-side copy built from MobControlData, mob is the client's entity with that id
     * (null when there is none), so both copies lay out the same buttons
     */
    private final Mob mob; private final Player viewer; private final int previewEntityId; private final int menuMode;
    /**
     * remoteAccess lifts the distance check in stillValid and blocks renaming; remotePet is handed
     * to PetDirectoryState.release when the menu closes.
     */
    private final boolean remoteAccess; private final de.brarirex.tameeverymob.tame.PetDirectoryState.ResolvedPet remotePet;
    /**
     * The filtered pet list behind the current selector view, cached so a click maps page and slot
     * to an entry; only buildSelectorButtons fills it, and only on the server, so on the client it
     * stays empty.
     */
    private List<de.brarirex.tameeverymob.tame.PetDirectoryState.PetEntry> selectorEntries = List.of();
    /**
     * Server-side selector state; it survives rebuilds, so paging and filtering only need to
     * change these fields and call refreshMenu.
     */
    private int selectorPage; private SelectorFilter selectorFilter = SelectorFilter.ALL;

    private enum SelectorFilter {
        ALL("All"), PASSIVE("Passive"), HOSTILE("Hostile"), NEUTRAL("Neutral"), BOSS("Bosses");
        private final String label; SelectorFilter(String label) { this.label = label; }
        /**
         * next wraps around in declaration order; for example BOSS has ordinal 4, and (4 + 1) % 5
         * = 0 gives ALL.
         */
        String label() { return label; } SelectorFilter next() { SelectorFilter[] values = values(); return values[(ordinal() + 1) % values.length]; }
    }

    public MobControlScreenHandler(int syncId, Inventory playerInventory, MobControlData data) {
        // Client-side menu: the mob is found by its entity id, as the screen finds its preview, and
        // -1 as entity id with MODE_BEHAVIOR when no data came
        this(syncId, playerInventory, data != null && playerInventory.player.level().getEntity(data.entityId()) instanceof Mob found ? found : null, data == null ? -1 : data.entityId(), data == null ? MODE_BEHAVIOR : data.menuMode(), false, null);
    }
    /**
     * Uses the mob's own id as the preview id, or -1 when there is no mob.
     */
    public MobControlScreenHandler(int syncId, Inventory playerInventory, Mob mob, int menuMode) {
        this(syncId, playerInventory, mob, mob == null ? -1 : mob.getId(), menuMode, false, null);
    }
    /**
     * Lets the caller give a preview entity id that differs from the mob's id.
     */
    public MobControlScreenHandler(int syncId, Inventory playerInventory, Mob mob, int previewEntityId, int menuMode) {
        this(syncId, playerInventory, mob, previewEntityId, menuMode, false, null);
    }
    /**
     * All other constructors end here; the three shorter ones always pass remoteAccess false and
     * no remote pet.
     */
    public MobControlScreenHandler(int syncId, Inventory playerInventory, Mob mob, int previewEntityId, int menuMode, boolean remoteAccess, de.brarirex.tameeverymob.tame.PetDirectoryState.ResolvedPet remotePet) {
        super(ModScreenHandlers.MOB_CONTROL, syncId);
        this.mob = mob; this.viewer = playerInventory.player;
        // When the viewer owns the mob, each item returned by EpicSlotRules.recoverExtraUnlocks
        // goes back to the viewer, into the inventory or dropped at the player when add fails;
        // this runs before the buttons are built so the displays show the state after recovery.
        if (mob != null && TameHelper.isOwner(mob, this.viewer)) for (var recovered : de.brarirex.tameeverymob.tame.EpicSlotRules.recoverExtraUnlocks(mob)) if (!this.viewer.getInventory().add(recovered)) this.viewer.drop(recovered, false, net.minecraft.util.Prediction.SERVER_ONLY);
        this.previewEntityId = previewEntityId; this.menuMode = menuMode; this.remoteAccess = remoteAccess; this.remotePet = remotePet;
        // Passing the viewer lets the controller-pair and controller checks read its inventory; on
        // the client the viewer is no ServerPlayer, so the selector buttons stay empty there until
        // slot sync fills them.
        buildButtons(this.viewer); syncEquipmentSlots();
        // Positions of -100 move unused buttons off screen
        int[][] buttonPositions = isPetSelectorMenu()
                ? new int[][]{{28, 62}, {82, 62}, {136, 62}, {28, 112}, {82, 112}, {136, 112}, {28, 162}, {82, 162}, {136, 162}, {205, 72}, {205, 122}, {205, 172}}
                : isGlobalControlMenu()
                ? new int[][]{{22, 62}, {62, 62}, {102, 62}, {154, 62}, {194, 62}, {234, 62}, {102, 112}, {194, 112}, {234, 112}, {-100, -100}, {-100, -100}, {-100, -100}}
                : isUpgradeMenu()
                ? new int[][]{{20, 88}, {58, 88}, {96, 88}, {isEnderman() ? 150 : -100, isEnderman() ? 88 : -100}, {188, 88}, {226, 88}, {188, 126}, {226, 126}, {-100, -100}, {-100, -100}, {-100, -100}, {-100, -100}}
                : new int[][]{{20, 88}, {58, 88}, {96, 88}, {150, 88}, {188, 88}, {226, 88}, {20, 126}, {58, 126}, {isEnderman() ? 96 : -100, isEnderman() ? 126 : -100}, {150, 126}, {-100, -100}, {226, 126}};
        // Adding the buttons first gives them indices 0 to 11, matching the BUTTON_COUNT range
        // tested in clicked.
        for (int i = 0; i < BUTTON_COUNT; i++) this.addSlot(new ReadOnlySlot(buttonInventory, i, buttonPositions[i][0], buttonPositions[i][1]));
        int equipmentY = 126; int[] equipmentX = {20, 58, 96, 134};
        // Equipment displays take indices 12 to 15 in every mode but are placed on screen only in
        // the upgrade menu.
        for (int i = 0; i < 4; i++) this.addSlot(new ReadOnlySlot(equipmentInventory, i, isUpgradeMenu() ? equipmentX[i] : -100, equipmentY));
        // The player inventory is hidden in the selector and global menus
        int playerInvX = isPetSelectorMenu() || isGlobalControlMenu() ? -200 : 47, playerInvY = isPetSelectorMenu() || isGlobalControlMenu() ? -200 : 172;
        // Inventory slots 9 to 35 form three rows at 18-pixel steps and become menu indices 16 to
        // 42.
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) this.addSlot(new Slot(playerInventory, col + row * 9 + 9, playerInvX + col * 18, playerInvY + row * 18));
        // The hotbar, inventory slots 0 to 8, sits 58 pixels below the top row and becomes menu
        // indices 43 to 51.
        for (int col = 0; col < 9; col++) this.addSlot(new Slot(playerInventory, col, playerInvX + col * 18, playerInvY + 58));
    }

    public int getPreviewEntityId() { return this.previewEntityId; } public int getMenuMode() { return this.menuMode; }
    public boolean isGlobalControlMenu() { return this.menuMode == MODE_GLOBAL; } public boolean isUpgradeMenu() { return this.menuMode == MODE_UPGRADES; }
    public boolean isBehaviorMenu() { return this.menuMode == MODE_BEHAVIOR; }
    public boolean isPetSelectorMenu() { return this.menuMode == MODE_SELECT_BEHAVIOR || this.menuMode == MODE_SELECT_UPGRADES; }
    public boolean isUpgradeSelectorMenu() { return this.menuMode == MODE_SELECT_UPGRADES; }
    public boolean isEnderman() { return mob instanceof Enderman; }
    public int getSelectorPage() { return selectorPage; } public int getSelectorPetCount() { return selectorEntries.size(); }
    /**
     * Ceiling division with a floor of one page: 10 pets give (10 + 8) / 9 = 2 pages, and 0 pets
     * give 0, raised to 1.
     */
    public int getSelectorPageCount() { return Math.max(1, (selectorEntries.size() + PETS_PER_PAGE - 1) / PETS_PER_PAGE); }
    /**
     * Reads the status button in slot 11, so it works on the client, where selectorEntries is
     * empty; the fallback text covers an empty slot before sync.
     */
    public String getSelectorStatusText() { ItemStack statusStack = getSlot(11).getItem(); return statusStack.isEmpty() ? "Filter: All | Page 1/1 | 0 pets" : statusStack.getHoverName().getString(); }
    /**
     * Parses the status format built in buildSelectorButtons: "Filter: Hostile | Page 2/3 | 12
     * pets" gives "Hostile"; a missing " |" takes the rest of the string, and a missing "Filter: "
     * gives "All".
     */
    public String getSelectorFilterLabel() {
        String status = getSelectorStatusText(); int start = status.indexOf("Filter: ");
        if (start < 0) return "All"; start += "Filter: ".length(); int end = status.indexOf(" |", start);
        return end < 0 ? status.substring(start) : status.substring(start, end);
    }

    /**
     * With no player, the controller-dependent buttons are left out, since hasControllerPair
     * returns false for null and the global menu tests the player before showing slot 8.
     */
    private void buildButtons() { buildButtons(null); }
    private void buildButtons(Player player) {
        // Clearing every slot first keeps stacks from an earlier state from lingering in slots the
        // current branch does not set.
        for (int i = 0; i < BUTTON_COUNT; i++) buttonInventory.setItem(i, ItemStack.EMPTY);
        if (isPetSelectorMenu()) { buildSelectorButtons(player); return; }
        // Global layout: slots 0 to 5 set movement and combat for all loaded pets, 6 toggles
        // teleport for them, 7 opens the behavior selector, and 8 opens the upgrade selector.
        if (isGlobalControlMenu()) {
            // The teleport button shows ON or OFF from TameHelper's answer for the player's loaded
            // pets, and its click in handleGlobalButton sends the opposite of that same value.
            boolean teleportAll = TameHelper.areLoadedOwnedPetsTeleportEnabled(player);
            buttonInventory.setItem(0, button(ModItems.UI_FOLLOW_ICON, "All Follow", ChatFormatting.GREEN));
            buttonInventory.setItem(1, button(ModItems.UI_STAY_ICON, "All Stay", ChatFormatting.YELLOW));
            buttonInventory.setItem(2, button(ModItems.UI_WANDER_ICON, "All Wander", ChatFormatting.AQUA));
            buttonInventory.setItem(3, button(ModItems.UI_PASSIVE_ICON, "All Passive", ChatFormatting.WHITE));
            buttonInventory.setItem(4, button(ModItems.UI_DEFENSIVE_ICON, "All Defensive", ChatFormatting.GOLD));
            buttonInventory.setItem(5, button(ModItems.UI_AGGRESSIVE_ICON, "All Aggressive", ChatFormatting.RED));
            buttonInventory.setItem(6, button(teleportAll ? Items.ENDER_PEARL : Items.ENDER_EYE, "Teleport: " + (teleportAll ? "ON" : "OFF"), teleportAll ? ChatFormatting.GREEN : ChatFormatting.RED));
            buttonInventory.setItem(7, button(ModItems.MOB_BEHAVIOR_CONTROLLER, "Choose one pet", ChatFormatting.RED));
            if (player != null && hasItem(player, ModItems.MOB_UPGRADE_CONTROLLER)) buttonInventory.setItem(8, button(ModItems.MOB_UPGRADE_CONTROLLER, "Open Upgrade Controller", ChatFormatting.AQUA));
            return;
        }
        // Without a mob the buttons stay empty; on the client they arrive through slot sync
        if (mob == null) return;
        // Upgrade layout: slots 0 to 2 show tasks 1 to 3, slot 3 the Enderman's carried block,
        // slots 4 and 5 armour and sword compatibility, slot 6 a menu switch or an epic hint, and
        // slot 7 the naming rule.
        if (isUpgradeMenu()) {
            buttonInventory.setItem(0, taskButton(1)); buttonInventory.setItem(1, taskButton(2)); buttonInventory.setItem(2, taskButton(3));
            if (mob instanceof Enderman enderman) {
                // When the Enderman carries a block, the button is that block's item, and the name
                // set on the next line replaces its default name.
                ItemStack pickup = enderman.getCarriedBlock() == null ? button(Items.BARRIER, "No carried block", ChatFormatting.GRAY) : new ItemStack(enderman.getCarriedBlock().getBlock().asItem());
                pickup.set(DataComponents.CUSTOM_NAME, Component.literal(enderman.getCarriedBlock() == null ? "No carried block" : "Take carried block").withStyle(ChatFormatting.YELLOW)); buttonInventory.setItem(3, pickup);
            }
            buttonInventory.setItem(4, canWearPetArmour() ? button(Items.IRON_CHESTPLATE, "Armour compatible", ChatFormatting.AQUA) : ItemStack.EMPTY);
            buttonInventory.setItem(5, canUsePetSword() ? button(Items.DIAMOND_SWORD, "Sword compatible", ChatFormatting.AQUA) : ItemStack.EMPTY);
            if (hasControllerPair(player)) buttonInventory.setItem(6, button(ModItems.MOB_BEHAVIOR_CONTROLLER, "Switch to Mob Behavior", ChatFormatting.RED));
            else buttonInventory.setItem(6, button(Items.AMETHYST_SHARD, "Epic: Slot 4 or a Double Epic slot", ChatFormatting.LIGHT_PURPLE));
            // The icon, wording and colour all follow mob.hasCustomName, which is the name
            // requirement for Best Body.
            buttonInventory.setItem(7, button(mob.hasCustomName() ? Items.NAME_TAG : Items.BARRIER, mob.hasCustomName() ? "Rules: no duplicates; Best Body name requirement met" : "Rules: no duplicates; Best Body requires a custom name", mob.hasCustomName() ? ChatFormatting.GREEN : ChatFormatting.RED));
            return;
        }
        // Behavior layout: each of slots 0 to 5 is green when it matches the mob's current mode
        // and gray otherwise, and those colours are what the client later reads back through
        // isGreenButton.
        BehaviorMode behaviorMode = TameHelper.getBehavior(mob); CombatMode combatMode = TameHelper.getCombat(mob); boolean teleport = TameHelper.isTeleportEnabled(mob); boolean aggressiveAllowed = TameHelper.canUseAggressiveMode(mob);
        buttonInventory.setItem(0, button(ModItems.UI_FOLLOW_ICON, "Follow", behaviorMode == BehaviorMode.FOLLOW ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        buttonInventory.setItem(1, button(ModItems.UI_STAY_ICON, "Stay", behaviorMode == BehaviorMode.STAY ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        buttonInventory.setItem(2, button(ModItems.UI_WANDER_ICON, "Wander", behaviorMode == BehaviorMode.WANDER ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        buttonInventory.setItem(3, button(ModItems.UI_PASSIVE_ICON, "Passive", combatMode == CombatMode.PASSIVE ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        buttonInventory.setItem(4, button(ModItems.UI_DEFENSIVE_ICON, "Defensive", combatMode == CombatMode.DEFENSIVE ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        buttonInventory.setItem(5, button(aggressiveAllowed ? Items.IRON_SWORD : ModItems.UI_AGGRESSIVE_ICON, aggressiveAllowed ? "Aggressive" : "Aggro locked", combatMode == CombatMode.AGGRESSIVE ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        buttonInventory.setItem(6, button(Items.NAME_TAG, remoteAccess ? "Rename unavailable remotely" : "Rename (1 level)", remoteAccess ? ChatFormatting.GRAY : ChatFormatting.YELLOW));
        buttonInventory.setItem(7, button(teleport ? Items.ENDER_PEARL : Items.ENDER_EYE, "Teleport: " + (teleport ? "ON" : "OFF"), teleport ? ChatFormatting.GREEN : ChatFormatting.RED));
        // Slot 8 is filled only for an Enderman; for other mobs it stays empty from the clearing
        // loop.
        if (mob instanceof Enderman) { boolean pickup = TameHelper.isEndermanBlockPickupEnabled(mob); buttonInventory.setItem(8, button(pickup ? Items.GRASS_BLOCK : Items.BARRIER, "Block pickup: " + (pickup ? "ON" : "OFF"), pickup ? ChatFormatting.GREEN : ChatFormatting.RED)); }
        // Slot 10 has no use in this layout and is cleared explicitly.
        buttonInventory.setItem(9, hasControllerPair(player) ? button(ModItems.MOB_UPGRADE_CONTROLLER, "Switch to Mob Upgrades", ChatFormatting.AQUA) : ItemStack.EMPTY); buttonInventory.setItem(10, ItemStack.EMPTY);
        buttonInventory.setItem(11, button(Items.EMERALD, "Tame: " + TameBaits.baitText(mob.getType()), ChatFormatting.GREEN));
    }

    /**
     * Runs only on the server with a server present; elsewhere the nine pet slots and the three
     * controls stay empty.
     */
    private void buildSelectorButtons(Player player) {
        if (!(player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) || serverPlayer.level().getServer() == null) return;
        TameHelper.getLoadedOwnedPets(serverPlayer);
        List<de.brarirex.tameeverymob.tame.PetDirectoryState.PetEntry> all = de.brarirex.tameeverymob.tame.PetDirectoryState.get(serverPlayer.level().getServer()).getOwnedLivingPetsInCurrentDimension(serverPlayer);
        // The directory's pets in the player's current dimension are narrowed by the current
        // filter, and the result is kept for click mapping.
        selectorEntries = all.stream().filter(entry -> matchesSelectorFilter(entry, selectorFilter)).toList();
        // The page is clamped into range, since a filter change or a lost pet can shrink the list;
        // for example, page index 3 with 10 pets (2 pages) becomes 1, and that page starts at
        // entry 9.
        int pages = Math.max(1, (selectorEntries.size() + PETS_PER_PAGE - 1) / PETS_PER_PAGE); selectorPage = Math.max(0, Math.min(selectorPage, pages - 1)); int start = selectorPage * PETS_PER_PAGE;
        for (int slot = 0; slot < PETS_PER_PAGE; slot++) {
            int index = start + slot;
            // Positions past the end of the list get a gray placeholder pane, so all nine slots
            // stay filled.
            if (index >= selectorEntries.size()) buttonInventory.setItem(slot, button(Items.STAINED_GLASS_PANE.gray(), "Empty pet slot", ChatFormatting.DARK_GRAY));
            else buttonInventory.setItem(slot, selectorPetStack(selectorEntries.get(index)));
        }
        // Previous is a yellow arrow only when an earlier page exists; otherwise it is gray dye,
        // and a click on it does nothing but refresh.
        buttonInventory.setItem(9, button(selectorPage > 0 ? Items.ARROW : Items.DYE.gray(), "Previous page", selectorPage > 0 ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY));
        buttonInventory.setItem(10, button(selectorPage + 1 < pages ? Items.ARROW : Items.DYE.gray(), "Next page", selectorPage + 1 < pages ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY));
        // getSelectorStatusText and getSelectorFilterLabel parse this exact "Filter: … | Page … |
        // … pets" text on the client, so both must change with it.
        buttonInventory.setItem(11, button(selectorFilterIcon(selectorFilter), "Filter: " + selectorFilter.label() + " | Page " + (selectorPage + 1) + "/" + pages + " | " + selectorEntries.size() + " pets", isUpgradeSelectorMenu() ? ChatFormatting.AQUA : ChatFormatting.RED));
    }

    private static net.minecraft.world.item.Item selectorFilterIcon(SelectorFilter filter) { return switch (filter) { case ALL -> Items.COMPASS; case PASSIVE -> Items.WHEAT; case HOSTILE -> Items.IRON_SWORD; case NEUTRAL -> Items.SHIELD; case BOSS -> Items.NETHER_STAR; }; }

    /**
     * Takes the path of the parsed type id, or the whole id lowercased when parsing fails; for
     * example "minecraft:enderman" becomes "enderman", which is in neither the hostile nor the
     * passive set, so it counts as Neutral.
     */
    private static boolean matchesSelectorFilter(de.brarirex.tameeverymob.tame.PetDirectoryState.PetEntry entry, SelectorFilter filter) {
        if (filter == SelectorFilter.ALL) return true; var key = net.minecraft.resources.Identifier.tryParse(entry.entityTypeId()); String path = key == null ? entry.entityTypeId().toLowerCase(java.util.Locale.ROOT) : key.getPath();
        // Bosses are removed before the other checks, so a boss type matches only the Bosses
        // filter and All.
        if (filter == SelectorFilter.BOSS) return BOSS_TYPES.contains(path); if (BOSS_TYPES.contains(path)) return false;
        if (filter == SelectorFilter.HOSTILE) return HOSTILE_TYPES.contains(path); if (filter == SelectorFilter.PASSIVE) return PASSIVE_TYPES.contains(path);
        // Neutral means any non-boss type found in neither list, including types not named in any
        // list.
        return !HOSTILE_TYPES.contains(path) && !PASSIVE_TYPES.contains(path);
    }
    /**
     * The icon is the spawn egg registered for the entity type, or a name tag when the id does not
     * parse or no egg exists; the lore gives type, dimension, last known position and what a click
     * does.
     */
    private ItemStack selectorPetStack(de.brarirex.tameeverymob.tame.PetDirectoryState.PetEntry entry) {
        net.minecraft.world.item.Item icon = Items.NAME_TAG; var key = net.minecraft.resources.Identifier.tryParse(entry.entityTypeId());
        if (key != null) icon = net.minecraft.world.item.SpawnEggItem.byId(BuiltInRegistries.ENTITY_TYPE.getValue(key)).map(net.minecraft.core.Holder::value).orElse(icon);
        ItemStack stack = button(icon, entry.displayName(), isUpgradeSelectorMenu() ? ChatFormatting.AQUA : ChatFormatting.RED); List<Component> lore = new ArrayList<>();
        lore.add(Component.literal("Type: " + entry.entityTypeId()).withStyle(ChatFormatting.GRAY)); lore.add(Component.literal("Dimension: " + shortDimension(entry.dimensionId())).withStyle(ChatFormatting.DARK_AQUA));
        lore.add(Component.literal("Last position: " + entry.x() + ", " + entry.y() + ", " + entry.z()).withStyle(ChatFormatting.GRAY)); lore.add(Component.literal(isUpgradeSelectorMenu() ? "Click to manage upgrades in this dimension" : "Click to change this mob's behavior in this dimension").withStyle(ChatFormatting.YELLOW));
        stack.set(DataComponents.LORE, new ItemLore(lore)); return stack;
    }
    /**
     * Drops the namespace, so "minecraft:the_nether" becomes "the_nether"; an id without a colon
     * is returned unchanged.
     */
    private static String shortDimension(String id) { int separator = id.indexOf(':'); return separator >= 0 ? id.substring(separator + 1) : id; }

    /**
     * Task slot 3 is the epic task and uses purple styling. The checks run in order: not visible,
     * then completed, then active, then any other visible task. That last case is drawn and named
     * like a locked task, yet its lore still shows description and progress, because the lore
     * branch tests only visibility.
     */
    private ItemStack taskButton(int slot) {
        boolean unlocked = PetUpgradeTasks.isVisible(mob, slot);
        boolean done = PetUpgradeTasks.isCompleted(mob, slot);
        boolean active = PetUpgradeTasks.activeTaskSlot(mob) == slot;
        PetUpgradeTasks.TaskDefinition task = PetUpgradeTasks.task(mob, slot);
        net.minecraft.world.item.Item item; ChatFormatting tone; String state;
        boolean epicTask = slot == 3;
        if (!unlocked) {
            item = epicTask ? Items.STAINED_GLASS_PANE.purple() : Items.STAINED_GLASS_PANE.gray();
            tone = ChatFormatting.DARK_GRAY; state = "Locked";
        } else if (done) {
            item = epicTask ? Items.AMETHYST_SHARD : Items.DYE.lime();
            tone = epicTask ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GREEN; state = "Completed";
        } else if (active) {
            item = epicTask ? Items.AMETHYST_SHARD : Items.TARGET;
            tone = epicTask ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GOLD; state = "Active";
        } else {
            item = Items.STAINED_GLASS_PANE.gray();
            tone = ChatFormatting.GRAY; state = "Locked";
        }
        String name = !unlocked ? "Task " + slot + " [Locked]" : done ? "Task " + slot + ": " + task.name() + " [Completed]" : active ? "Task " + slot + ": " + task.name() + " [Active]" : "Task " + slot + " [Locked]";
        ItemStack stack = button(item, name, tone);
        List<Component> lore = new ArrayList<>();
        if (unlocked) {
            lore.add(Component.literal(task.description()).withStyle(ChatFormatting.GRAY));
            lore.add(Component.literal("Progress: " + PetUpgradeTasks.progressText(mob, slot)).withStyle(ChatFormatting.AQUA));
            lore.add(Component.literal("Required: " + formatRequired(task)).withStyle(ChatFormatting.DARK_AQUA));
        } else {
            lore.add(Component.literal("Complete the previous task first.").withStyle(ChatFormatting.DARK_GRAY));
        }
        lore.add(Component.literal("Status: " + state).withStyle(epicTask && (done || active) ? ChatFormatting.LIGHT_PURPLE : done ? ChatFormatting.GREEN : active ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY));
        stack.set(DataComponents.LORE, new ItemLore(lore));
        return stack;
    }

    /**
     * Bond time in ticks is shown in whole minutes using integer division: 36000 ticks give 30
     * min, 1000 ticks give 0 min; distance tasks get a "blocks" suffix, and all other kinds show
     * the raw number.
     */
    private static String formatRequired(PetUpgradeTasks.TaskDefinition task) {
        // Bond time is stored in ticks; 1200 ticks make one minute
        if (task.kind() == PetUpgradeTasks.TaskKind.BOND_TICKS) return Math.max(0, task.required() / 1200) + " min";
        if (task.kind() == PetUpgradeTasks.TaskKind.FOLLOW_DISTANCE || task.kind() == PetUpgradeTasks.TaskKind.RIDE_DISTANCE) return task.required() + " blocks";
        return Integer.toString(task.required());
    }

    /**
     * Only the upgrade menu with a mob fills these slots. Slot 1 is shown directly, while slots 2
     * to 4 go through slotDisplay, which first checks whether the slot is unlocked.
     */
    private void syncEquipmentSlots() { for (int i = 0; i < 4; i++) equipmentInventory.setItem(i, ItemStack.EMPTY); if (!isUpgradeMenu() || mob == null) return; equipmentInventory.setItem(0, displayEquipment(1, TameHelper.getPetEquipment(mob), TameHelper.getPetEquipmentStack(mob, 1))); equipmentInventory.setItem(1, slotDisplay(2, TameHelper.getPetEquipment2(mob))); equipmentInventory.setItem(2, slotDisplay(3, TameHelper.getPetEquipment3(mob))); equipmentInventory.setItem(3, slotDisplay(4, TameHelper.getPetEquipment4(mob))); }
    /**
     * Slot 4 waits on Task 3, and the other slots on the task before them, so slot 2 shows Task 1
     * and slot 3 shows Task 2.
     */
    private ItemStack slotDisplay(int slot, PetEquipmentType equipment) { if (!PetUpgradeTasks.isUnlocked(mob, slot)) return button(Items.BARRIER, "Slot " + slot + " locked - complete Task " + (slot == 4 ? 3 : slot - 1), ChatFormatting.RED); return displayEquipment(slot, equipment, TameHelper.getPetEquipmentStack(mob, slot)); }
    /**
     * The stored stack is copied before it is renamed, so the display name is never written onto
     * the stack TameHelper holds. When both the stored stack and the created stack are empty, a
     * dye placeholder names the slot as Epic or normal, as EpicSlotRules reports.
     */
    private ItemStack displayEquipment(int slot, PetEquipmentType equipment, ItemStack storedStack) { ItemStack stack = storedStack != null && !storedStack.isEmpty() ? storedStack.copy() : ModItems.createPetEquipmentStack(equipment); boolean epic = de.brarirex.tameeverymob.tame.EpicSlotRules.acceptsEpic(mob, slot); if (stack.isEmpty()) { stack = new ItemStack(epic ? Items.DYE.purple() : Items.DYE.lightGray()); stack.set(DataComponents.CUSTOM_NAME, Component.literal(epic ? "Epic Slot " + slot + ": Empty (Epic + Normal)" : "Upgrade Slot " + slot + ": Empty").withStyle(epic ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY)); return stack; } String prefix = epic ? "Epic Slot " + slot : "Slot " + slot; stack.set(DataComponents.CUSTOM_NAME, Component.literal(prefix + ": " + equipment.label()).withStyle(epic ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.AQUA)); return stack; }
    /**
     * Every button is a single item with a custom name in one colour; the client-side getters
     * depend on that colour.
     */
    private static ItemStack button(net.minecraft.world.item.Item item, String name, ChatFormatting color) { ItemStack stack = new ItemStack(item); stack.set(DataComponents.CUSTOM_NAME, Component.literal(name).withStyle(color)); return stack; }

    @Override
    public void clicked(int slotIndex, int button, ContainerInput actionType, Player player) {
        if (slotIndex >= 0 && slotIndex < BUTTON_COUNT) { handleButton(slotIndex, player); }
        else if (slotIndex >= EQUIPMENT_SLOT_1_INDEX && slotIndex <= EQUIPMENT_SLOT_4_INDEX) { handleEquipmentSlot(player, slotIndex - EQUIPMENT_SLOT_1_INDEX + 1); }
        else super.clicked(slotIndex, button, actionType, player);
    }

    /**
     * Selector and global clicks are routed before the mob check because those modes may have no
     * mob; single-mob actions need a mob owned by the clicking player.
     */
    private void handleButton(int slot, Player player) {
        if (isPetSelectorMenu()) { handleSelectorButton(slot, player); return; }
        if (isGlobalControlMenu()) { handleGlobalButton(slot, player); return; }
        if (mob == null || !TameHelper.isOwner(mob, player)) return;
        // In the upgrade menu only two buttons act: slot 6 switches to the behavior menu when both
        // controllers are held, and slot 3 takes an Enderman's carried block, clears it from the
        // mob and gives it to the player, dropping it when the inventory is full.
        if (isUpgradeMenu()) { if (slot == 6 && hasControllerPair(player)) switchControllerMenu(player, MODE_BEHAVIOR); else if (slot == 3 && mob instanceof Enderman enderman && enderman.getCarriedBlock() != null) { ItemStack pickup = new ItemStack(enderman.getCarriedBlock().getBlock().asItem()); enderman.setCarriedBlock(null); if (!player.getInventory().add(pickup)) player.drop(pickup, false, net.minecraft.util.Prediction.SERVER_ONLY); refreshMenu(player); } return; }
        // Cases that end in return skip the directory update and refresh below, so nothing is
        // recorded for them.
        switch (slot) {
            case 0 -> { TameHelper.setBehavior(mob, BehaviorMode.FOLLOW); grant(player, "movement_behavior"); }
            case 1 -> { TameHelper.setBehavior(mob, BehaviorMode.STAY); grant(player, "movement_behavior"); }
            case 2 -> { TameHelper.setBehavior(mob, BehaviorMode.WANDER); grant(player, "movement_behavior"); }
            case 3 -> { TameHelper.setCombat(mob, CombatMode.PASSIVE); grant(player, "combat_behavior"); }
            case 4 -> { TameHelper.setCombat(mob, CombatMode.DEFENSIVE); grant(player, "combat_behavior"); }
            // Aggressive is refused with a message until canUseAggressiveMode allows it, and it
            // grants aggressive_pet only for types in PASSIVE_TYPES.
            case 5 -> { if (!TameHelper.canUseAggressiveMode(mob)) { PlayerMessageCompat.send(player, Component.literal("This mob needs an attack upgrade before Aggressive can be used."), true); return; } TameHelper.setCombat(mob, CombatMode.AGGRESSIVE); grant(player, "combat_behavior"); if (isNormallyPeaceful(mob)) grant(player, "aggressive_pet"); }
            // Renaming only sends a message here; remote sessions get a refusal and return before
            // the update below.
            case 6 -> { if (remoteAccess) { PlayerMessageCompat.send(player, Component.literal("Remote renaming is disabled to prevent name-screen desync. Move near the mob to rename it."), true); return; } PlayerMessageCompat.send(player, Component.literal("Click Rename in the window and enter the new name. Cost: 1 XP level."), true); }
            case 7 -> TameHelper.setTeleportEnabled(mob, !TameHelper.isTeleportEnabled(mob));
            case 8 -> { if (mob instanceof Enderman) TameHelper.setEndermanBlockPickupEnabled(mob, !TameHelper.isEndermanBlockPickupEnabled(mob)); else return; }
            case 9 -> { if (hasControllerPair(player)) switchControllerMenu(player, MODE_UPGRADES); return; }
            default -> { return; }
        }
        // The directory entry is updated before the rebuild, so other views of the pet see the new
        // settings.
        de.brarirex.tameeverymob.tame.PetDirectoryState.track(mob);
        refreshMenu(player);
    }
    /**
     * All selector logic runs only on the server, because selectorEntries and the pet directory
     * exist only there.
     */
    private void handleSelectorButton(int slot, Player player) {
        if (!(player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) || serverPlayer.level().getServer() == null) return;
        if (slot == 9) { if (selectorPage > 0) selectorPage--; refreshMenu(player); return; }
        // The page count is recomputed from the cached list, so Next stops at the last page; the
        // rebuild in refreshMenu clamps the page again.
        if (slot == 10) { int pages = Math.max(1, (selectorEntries.size() + PETS_PER_PAGE - 1) / PETS_PER_PAGE); if (selectorPage + 1 < pages) selectorPage++; refreshMenu(player); return; }
        // A new filter always resets the view to the first page, since the old page index may not
        // exist in the new list.
        if (slot == 11) { selectorFilter = selectorFilter.next(); selectorPage = 0; refreshMenu(player); PlayerMessageCompat.send(player, Component.literal("Pet filter: " + selectorFilter.label() + "."), true); return; }
        if (slot < 0 || slot >= PETS_PER_PAGE) return;
        // Page and slot map to a list index; for example, page index 1 and slot 4 give 1 × 9 + 4 =
        // 13.
        int index = selectorPage * PETS_PER_PAGE + slot;
        if (index >= selectorEntries.size()) return;
        var directory = de.brarirex.tameeverymob.tame.PetDirectoryState.get(serverPlayer.level().getServer());
        var resolved = directory.resolve(serverPlayer, selectorEntries.get(index), true);
        // When the entry cannot be turned into a live mob, the player is told and the selector is
        // rebuilt, which can drop entries that are gone.
        if (resolved == null) { PlayerMessageCompat.send(player, Component.literal("This pet could not be loaded. Visit its last known area once and try again."), true); refreshMenu(player); return; }
        int targetMode = isUpgradeSelectorMenu() ? MODE_UPGRADES : MODE_BEHAVIOR;
        // The chosen mob opens in the menu matching this selector type, and the resolved pet is
        // passed on with it.
        MobMenuOpener.openMobMenu(serverPlayer, resolved.mob(), targetMode, resolved);
    }
    private void handleGlobalButton(int slot, Player player) {
        // Slot 8 is checked again at click time because the upgrade controller may have left the
        // inventory since the button was built; the refresh then removes the stale button.
        if (slot == 8 && !hasItem(player, ModItems.MOB_UPGRADE_CONTROLLER)) { refreshMenu(player); return; }
        if (slot == 7 || slot == 8) {
            if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                int targetMode = slot == 8 ? MODE_SELECT_UPGRADES : MODE_SELECT_BEHAVIOR;
                // This container is closed first, and the selector is opened through the server's
                // execute rather than directly inside the click handler.
                serverPlayer.closeContainer();
                serverPlayer.level().getServer().execute(() -> MobMenuOpener.openPetSelector(serverPlayer, targetMode));
            }
            return;
        }
        // Each bulk setter returns how many pets it changed; the advancement needs at least one,
        // while the message is sent even for zero.
        int changed;
        switch (slot) {
            case 0 -> changed = TameHelper.setLoadedOwnedPetsBehavior(player, BehaviorMode.FOLLOW);
            case 1 -> changed = TameHelper.setLoadedOwnedPetsBehavior(player, BehaviorMode.STAY);
            case 2 -> changed = TameHelper.setLoadedOwnedPetsBehavior(player, BehaviorMode.WANDER);
            case 3 -> changed = TameHelper.setLoadedOwnedPetsCombat(player, CombatMode.PASSIVE);
            case 4 -> changed = TameHelper.setLoadedOwnedPetsCombat(player, CombatMode.DEFENSIVE);
            case 5 -> changed = TameHelper.setLoadedOwnedPetsCombat(player, CombatMode.AGGRESSIVE);
            case 6 -> changed = TameHelper.setLoadedOwnedPetsTeleport(player, !TameHelper.areLoadedOwnedPetsTeleportEnabled(player));
            // Slots 9 to 11 are empty in the global layout, and a click on them only shows the
            // usage hint.
            default -> { PlayerMessageCompat.send(player, Component.literal("Normal right-click opens the individual pet overview. Sneak + right-click controls all loaded pets."), true); return; }
        }
        if (changed > 0) grant(player, "all_at_once");
        PlayerMessageCompat.send(player, Component.literal("Updated " + changed + " loaded tamed mobs across all dimensions."), true);
        refreshMenu(player);
    }
    /**
     * Checks run in a fixed order: upgrade mode and ownership, slot unlocked, Double Epic on the
     * cursor, empty cursor (removal), item type, space for the upgrade, and whether the mob may
     * take it in this slot.
     */
    private void handleEquipmentSlot(Player player, int slot) {
        if (!isUpgradeMenu() || mob == null || !TameHelper.isOwner(mob, player)) return; if (!PetUpgradeTasks.isUnlocked(mob, slot)) { PlayerMessageCompat.send(player, Component.literal("Upgrade Slot " + slot + " is locked. Complete Task " + (slot == 4 ? 3 : slot - 1) + " first."), true); return; }
        // A Double Epic unlocks the clicked slot for epic upgrades and uses one item from the
        // cursor, clearing the cursor when it empties; when EpicSlotRules.unlock refuses, only a
        // message is sent.
        ItemStack cursor = getCarried(); if (cursor.is(ModItems.DOUBLE_EPIC_UPGRADE)) { if (de.brarirex.tameeverymob.tame.EpicSlotRules.unlock(mob, slot)) { ItemStack copy = cursor.copy(); copy.shrink(1); setCarried(copy.isEmpty() ? ItemStack.EMPTY : copy); de.brarirex.tameeverymob.tame.PetDirectoryState.track(mob); refreshMenu(player); } else { PlayerMessageCompat.send(player, Component.literal("Only one Double Epic upgrade can be installed per mob. Remove it before choosing another slot."), true); } return; }
        PetEquipmentType oldEquipment = TameHelper.getPetEquipment(mob, slot);
        // With an empty cursor: an empty slot whose Double Epic EpicSlotRules.remove takes out
        // hands a Double Epic back to the cursor; any other empty slot only gets a hint; a filled
        // slot moves its stored stack onto the cursor and is cleared.
        if (cursor.isEmpty()) { if (oldEquipment == PetEquipmentType.NONE && de.brarirex.tameeverymob.tame.EpicSlotRules.remove(mob, slot)) { setCarried(new ItemStack(ModItems.DOUBLE_EPIC_UPGRADE)); de.brarirex.tameeverymob.tame.PetDirectoryState.track(mob); refreshMenu(player); return; } if (oldEquipment == PetEquipmentType.NONE) { PlayerMessageCompat.send(player, Component.literal("Put a Pet Upgrade item on your cursor first."), true); return; } ItemStack oldStack = TameHelper.getPetEquipmentStack(mob, slot); TameHelper.setPetEquipment(mob, slot, PetEquipmentType.NONE); setCarried(oldStack); PlayerMessageCompat.send(player, Component.literal("Removed pet upgrade from slot " + slot + "."), true); de.brarirex.tameeverymob.tame.PetDirectoryState.track(mob); refreshMenu(player); return; }
        if (!ModItems.isPetEquipmentItem(cursor)) { PlayerMessageCompat.send(player, Component.literal("Only Pet Upgrade items fit in this slot."), true); return; }
        PetEquipmentType newEquipment = ModItems.getPetEquipmentType(cursor); if (!ContentUpgrades.fits(mob, newEquipment)) { PlayerMessageCompat.send(player, Component.literal("Not enough space for the target Giant size."), true); return; }
        // When canAddPetEquipment refuses, the message is picked by upgrade type, epic first, and
        // a general message covers every other reason.
        if (!TameHelper.canAddPetEquipment(mob, newEquipment, slot)) { if (newEquipment.isEpic() && slot != 4) PlayerMessageCompat.send(player, Component.literal("Epic upgrades require Slot 4 or a normal slot unlocked with Double Epic."), true); else if (newEquipment == PetEquipmentType.BEST_BODY) PlayerMessageCompat.send(player, Component.literal("Best Body requires unlocked Epic Slot 4 and a custom pet name."), true); else if (newEquipment == PetEquipmentType.ETERNAL_STINGER) PlayerMessageCompat.send(player, Component.literal("Eternal Stinger is a bee-only upgrade."), true); else if (newEquipment == PetEquipmentType.RIDE_MOBS) PlayerMessageCompat.send(player, Component.literal("Ride Mobs is for pets that cannot normally be ridden."), true); else if (newEquipment == PetEquipmentType.BOSS_POWER) PlayerMessageCompat.send(player, Component.literal("BOSS Power only works on mini boss pets."), true); else PlayerMessageCompat.send(player, Component.literal("This mob cannot use that upgrade, the slot is locked, or it already has a duplicate/conflicting upgrade."), true); return; }
        // Exactly one item is installed; for example, a cursor stack of 3 leaves 2, and the stack
        // previously stored in the slot goes to the inventory, or is dropped when it does not fit.
        ItemStack oldStack = TameHelper.getPetEquipmentStack(mob, slot); ItemStack newStack = cursor.copyWithCount(1); TameHelper.setPetEquipment(mob, slot, newEquipment, newStack);
        ItemStack newCursor = cursor.copy(); newCursor.shrink(1); setCarried(newCursor.isEmpty() ? ItemStack.EMPTY : newCursor); if (!oldStack.isEmpty() && !player.getInventory().add(oldStack)) player.drop(oldStack, false, net.minecraft.util.Prediction.SERVER_ONLY);
        PlayerMessageCompat.send(player, Component.literal("Equipped " + newEquipment.label() + " in slot " + slot + "."), true);
        if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) ModAdvancements.grant(serverPlayer, "upgrade_equipped");
        de.brarirex.tameeverymob.tame.PetDirectoryState.track(mob);
        refreshMenu(player);
    }
    /**
     * A null player falls back to the viewer; the sequence rebuild, sync, then broadcast sends the
     * new stacks to the client.
     */
    private void refreshMenu(Player player) { buildButtons(player == null ? viewer : player); syncEquipmentSlots(); broadcastChanges(); }
    private void refreshMenu() { refreshMenu(null); }
    /**
     * In the upgrade menu with a mob, every broadcast rebuilds the buttons and displays, so task
     * progress and equipment follow the mob while the menu stays open.
     */
    @Override public void broadcastChanges() { if (mob != null && isUpgradeMenu()) { buildButtons(viewer); syncEquipmentSlots(); } super.broadcastChanges(); }
    /**
     * Scans every inventory slot and stops as soon as both controllers have been seen; a null
     * player never has the pair.
     */
    private boolean hasControllerPair(Player player) { if (player == null) return false; boolean behavior = false, upgrades = false; for (int i = 0; i < player.getInventory().getContainerSize(); i++) { ItemStack stack = player.getInventory().getItem(i); behavior |= stack.is(ModItems.MOB_BEHAVIOR_CONTROLLER); upgrades |= stack.is(ModItems.MOB_UPGRADE_CONTROLLER); if (behavior && upgrades) return true; } return false; }
    private static boolean hasItem(Player player, net.minecraft.world.item.Item item) { for (int i = 0; i < player.getInventory().getContainerSize(); i++) if (player.getInventory().getItem(i).is(item)) return true; return false; }
    private static void grant(Player player, String advancement) { if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) ModAdvancements.grant(serverPlayer, advancement); }
    /**
     * Tests the registry path of the mob's type against the passive list.
     */
    private static boolean isNormallyPeaceful(Mob mob) { return PASSIVE_TYPES.contains(BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath()); }
    public boolean hasControllerSwitch() { return hasControllerPair(viewer); } public boolean canWearPetArmour() { return mob != null && TameHelper.canWearPetArmour(mob); } public boolean canUsePetSword() { return mob != null && TameHelper.canUsePetSword(mob); }
    /**
     * The mob is captured before closing; the new menu opens in a later server task and only if
     * the mob is still alive and still owned by the player.
     */
    private void switchControllerMenu(Player player, int targetMode) { if (!(player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) || serverPlayer.level().getServer() == null) return; Mob target = mob; serverPlayer.closeContainer(); serverPlayer.level().getServer().execute(() -> { if (target.isAlive() && TameHelper.isOwner(target, serverPlayer)) MobMenuOpener.openMobMenu(serverPlayer, target, targetMode); }); }
    /**
     * Ends the control session for this player and mob, and releases the remote pet reference
     * whether or not one was given.
     */
    @Override public void removed(Player player) { super.removed(player); if (mob != null) de.brarirex.tameeverymob.tame.MobControlSession.end(player.getUUID(), mob); de.brarirex.tameeverymob.tame.PetDirectoryState.release(remotePet); }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        if (!isUpgradeMenu() || mob == null || !TameHelper.isOwner(mob, player)) return ItemStack.EMPTY;
        if (slotIndex <= EQUIPMENT_SLOT_4_INDEX || slotIndex >= this.slots.size()) return ItemStack.EMPTY;
        Slot quickSlot = this.getSlot(slotIndex);
        if (quickSlot == null || !quickSlot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = quickSlot.getItem();
        if (!ModItems.isPetEquipmentItem(stack)) return ItemStack.EMPTY;
        PetEquipmentType equipment = ModItems.getPetEquipmentType(stack);
        int targetSlot = this.findShiftUpgradeSlot(equipment);
        // findShiftUpgradeSlot returns -1 when nothing fits, and upgrade slots start at 1, so any
        // value of zero or below means there is no target.
        if (targetSlot <= 0) return ItemStack.EMPTY;
        ItemStack original = stack.copy();
        this.equipShiftUpgrade(player, quickSlot, stack, equipment, targetSlot);
        return original;
    }

    /**
     * An epic upgrade goes to slot 4 when that slot can take it; otherwise slots 1 to 4 are tried
     * in order, so a normal upgrade with slot 1 filled and slot 2 free lands in slot 2.
     */
    private int findShiftUpgradeSlot(PetEquipmentType equipment) {
        if (equipment == null || equipment == PetEquipmentType.NONE) return -1;
        // Epic upgrades prefer the dedicated epic slot 4
        if (equipment.isEpic() && this.isShiftUpgradeSlotAvailable(equipment, 4)) return 4;
        for (int slot = 1; slot <= 4; slot++) {
            if (this.isShiftUpgradeSlotAvailable(equipment, slot)) return slot;
        }
        return -1;
    }

    /**
     * A slot qualifies only when it is empty, TameHelper allows the upgrade there, and
     * ContentUpgrades reports room for it.
     */
    private boolean isShiftUpgradeSlotAvailable(PetEquipmentType equipment, int slot) {
        return TameHelper.getPetEquipment(mob, slot) == PetEquipmentType.NONE
                && TameHelper.canAddPetEquipment(mob, equipment, slot)
                && ContentUpgrades.fits(mob, equipment);
    }

    /**
     * The source stack is shrunk in place and written back through the slot so the inventory
     * change is recorded. Any old stack from the target slot still goes to the inventory or is
     * dropped.
     */
    private void equipShiftUpgrade(Player player, Slot sourceSlot, ItemStack sourceStack, PetEquipmentType equipment, int targetSlot) {
        ItemStack oldStack = TameHelper.getPetEquipmentStack(mob, targetSlot);
        ItemStack newStack = sourceStack.copyWithCount(1);
        TameHelper.setPetEquipment(mob, targetSlot, equipment, newStack);
        sourceStack.shrink(1);
        sourceSlot.setByPlayer(sourceStack.isEmpty() ? ItemStack.EMPTY : sourceStack);
        sourceSlot.setChanged();
        if (!oldStack.isEmpty() && !player.getInventory().add(oldStack)) player.drop(oldStack, false, net.minecraft.util.Prediction.SERVER_ONLY);
        if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) ModAdvancements.grant(serverPlayer, "upgrade_equipped");
        de.brarirex.tameeverymob.tame.PetDirectoryState.track(mob);
        refreshMenu(player);
    }

    @Override
    public boolean stillValid(Player player) { if (isGlobalControlMenu() || isPetSelectorMenu()) return true; if (mob == null) return true; return mob.isAlive() && TameHelper.isOwner(mob, player) && (remoteAccess || mob.distanceToSqr(player) < 100); }
    /**
     * Without a mob, the state comes from button colours: green in slot 1 means Stay, checked
     * before green in slot 2 for Wander, and otherwise Follow.
     */
    public BehaviorMode getCurrentBehaviorMode() { if (mob != null) return TameHelper.getBehavior(mob); if (isGreenButton(1)) return BehaviorMode.STAY; if (isGreenButton(2)) return BehaviorMode.WANDER; return BehaviorMode.FOLLOW; }
    /**
     * Same colour fallback as above: green in slot 4 means Defensive, checked before green in slot
     * 5 for Aggressive, and otherwise Passive.
     */
    public CombatMode getCurrentCombatMode() { if (mob != null) return TameHelper.getCombat(mob); if (isGreenButton(4)) return CombatMode.DEFENSIVE; if (isGreenButton(5)) return CombatMode.AGGRESSIVE; return CombatMode.PASSIVE; }
    /**
     * Without a mob, teleport counts as on only when slot 7 holds an ender pearl, which is how the
     * behavior layout shows ON.
     */
    public boolean getCurrentTeleportEnabled() { if (mob != null) return TameHelper.isTeleportEnabled(mob); ItemStack stack = getSlot(7).getItem(); return !stack.isEmpty() && stack.is(Items.ENDER_PEARL); }
    // 0x55FF55 is the colour of ChatFormatting.GREEN, used for the selected button
    private boolean isGreenButton(int slotIndex) { ItemStack stack = getSlot(slotIndex).getItem(); if (stack.isEmpty() || stack.getHoverName().getStyle().getColor() == null) return false; return stack.getHoverName().getStyle().getColor().getValue() == 0x55FF55; }
}
