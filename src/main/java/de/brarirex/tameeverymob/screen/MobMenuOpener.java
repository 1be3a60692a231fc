/*
 * Opens the server-side mob control menu in two forms. A pet-bound form checks ownership, starts a
 * control session and builds the title from the mob's name. A simple form binds no mob and uses
 * the -2 id. Both build an ExtendedMenuProvider whose opening data and server menu carry the same
 * id and mode, so client and server agree on the target, and both grant the "controller_used"
 * advancement after opening.
 */
package de.brarirex.tameeverymob.screen;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.tame.MobControlSession;
import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class MobMenuOpener {
    private MobMenuOpener() {
    }

    /**
     * Local variant: passing null as remotePet makes the opened menu non-remote.
     */
    public static void openMobMenu(ServerPlayer player, Mob mob, int menuMode) {
        openMobMenu(player, mob, menuMode, null);
    }

    public static void openMobMenu(ServerPlayer player, Mob mob, int menuMode, PetDirectoryState.ResolvedPet remotePet) {
        // A null mob or a player who is not the owner ends the call silently, with no menu, no
        // session and no advancement.
        if (mob == null || !TameHelper.isOwner(mob, player)) {
            return;
        }

        // Remote mode is inferred purely from whether a resolved pet was supplied, and that pet is
        // forwarded unchanged to the handler.
        boolean remote = remotePet != null;
        // The session call runs before the provider is built. Every later step uses the returned
        // mob, not the one passed in.
        Mob controlledMob = MobControlSession.begin(player, mob);
        ExtendedMenuProvider<MobControlData> factory = new ExtendedMenuProvider<>() {
            @Override
            public MobControlData getScreenOpeningData(ServerPlayer serverPlayer) {
                return new MobControlData(controlledMob.getId(), menuMode);
            }

            @Override
            public Component getDisplayName() {
                // Only MODE_UPGRADES gets the "Mob Upgrades" prefix. Any other mode value falls
                // through to "Mob Behavior".
                return Component.literal(menuMode == MobControlScreenHandler.MODE_UPGRADES
                        ? "Mob Upgrades: " + controlledMob.getName().getString()
                        : "Mob Behavior: " + controlledMob.getName().getString());
            }

            @Override
            public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player playerEntity) {
                // The id given here matches the one in getScreenOpeningData, which keeps the
                // server menu and the client's opening data bound to the same entity.
                return new MobControlScreenHandler(syncId, inventory, controlledMob, controlledMob.getId(), menuMode, remote, remotePet);
            }
        };
        player.openMenu(factory);
        // The advancement is granted after each successful ownership check, so it is granted again
        // on every reopen.
        ModAdvancements.grant(player, "controller_used");
    }

    public static void openGlobalMobMenu(ServerPlayer player) {
        openSimpleMenu(player, MobControlScreenHandler.MODE_GLOBAL, "All Tamed Mobs");
    }

    /**
     * Only MODE_SELECT_UPGRADES selects the upgrade title. Any other selector mode gets "Choose
     * Mob Behavior".
     */
    public static void openPetSelector(ServerPlayer player, int selectorMode) {
        String title = selectorMode == MobControlScreenHandler.MODE_SELECT_UPGRADES
                ? "Choose Mob for Upgrades"
                : "Choose Mob Behavior";
        openSimpleMenu(player, selectorMode, title);
    }

    /**
     * Unlike openMobMenu, this path checks no ownership and starts no session. The menu gets a
     * null mob, the -2 id and remote set to false.
     */
    private static void openSimpleMenu(ServerPlayer player, int menuMode, String title) {
        ExtendedMenuProvider<MobControlData> factory = new ExtendedMenuProvider<>() {
            // -2 means no specific pet is bound to the menu
            @Override
            public MobControlData getScreenOpeningData(ServerPlayer serverPlayer) {
                return new MobControlData(-2, menuMode);
            }

            @Override
            public Component getDisplayName() {
                return Component.literal(title);
            }

            @Override
            public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player playerEntity) {
                return new MobControlScreenHandler(syncId, inventory, null, -2, menuMode, false, null);
            }
        };
        player.openMenu(factory);
        ModAdvancements.grant(player, "controller_used");
    }
}
