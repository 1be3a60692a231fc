/*
 * Draws a small HUD panel for the player's mount: an item icon that stands for the ridden mob's
 * ability, followed by a "G" label. The same panel is also drawn as a preview for the settings
 * screen. render and renderPreview both clamp the configured scale (60–160%), opacity (25–100%)
 * and position, then share renderPanel. The icon is chosen from the mount's entity type path.
 * Chickens, and types with no icon of their own, only get an icon when PetUpgradeVisualClient has
 * reported the matching equipment for that entity id. Nothing is drawn when the HUD is off, the
 * player isn't riding a Mob, or no icon applies.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.tame.PetEquipmentType;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Compact client HUD showing the ability icon of the mob the player is riding.
 */
public final class AbilityHud {
	private AbilityHud() {}

	public static void render(GuiGraphicsExtractor context, DeltaTracker tickCounter) {
		Minecraft client = Minecraft.getInstance();
		ClientConfig config = ClientConfig.get();
		if (!config.abilityHud || client.player == null) return;
		if (!(client.player.getVehicle() instanceof Mob mount)) return;
		ItemStack icon = iconFor(mount);
		if (icon.isEmpty()) return;

		// Scale is clamped to 0.6–1.6. Opacity maps 25–100% onto 63–255 with integer division, so
		// 50% gives 50*255/100 = 127.
		float scale = Math.max(0.6F, Math.min(1.6F, config.hudScalePercent / 100.0F));
		int alpha = Math.max(25, Math.min(100, config.hudOpacityPercent)) * 255 / 100;
		// The position is kept at least 2 px from the top and left edges, with a fixed 28 px
		// margin at the right and bottom. renderPreview instead subtracts the scaled panel size.
		int x = Math.max(2, Math.min(context.guiWidth() - 28, config.hudX));
		int y = Math.max(2, Math.min(context.guiHeight() - 28, config.hudY));
		renderPanel(context, icon, x, y, scale, alpha);
	}

	/**
	 * Draws the panel at the configured position with the roarer upgrade item as a sample icon,
	 * whether or not the player is riding, so the settings screen can show where the HUD will
	 * appear.
	 */
	public static void renderPreview(GuiGraphicsExtractor context) {
		ClientConfig config = ClientConfig.get();
		if (!config.abilityHud) return;
		float scale = Math.max(0.6F, Math.min(1.6F, config.hudScalePercent / 100.0F));
		int alpha = Math.max(25, Math.min(100, config.hudOpacityPercent)) * 255 / 100;
		int x = Math.max(2, Math.min(context.guiWidth() - previewWidth(), config.hudX));
		int y = Math.max(2, Math.min(context.guiHeight() - previewHeight(), config.hudY));
		renderPanel(context, new ItemStack(ModItems.ROARER_UPGRADE), x, y, scale, alpha);
	}

	/**
	 * The panel width is 26 px, scaled and rounded, so 150% gives 39; previewHeight does the same
	 * with 24. ClientConfigScreen uses both for hit-testing and for clamping a drag.
	 */
	public static int previewWidth() {
		return Math.round(26 * Math.max(0.6F, Math.min(1.6F, ClientConfig.get().hudScalePercent / 100.0F)));
	}

	public static int previewHeight() {
		return Math.round(24 * Math.max(0.6F, Math.min(1.6F, ClientConfig.get().hudScalePercent / 100.0F)));
	}

	private static void renderPanel(GuiGraphicsExtractor context, ItemStack icon, int x, int y, float scale, int alpha) {
		Minecraft client = Minecraft.getInstance();
		// The background puts alpha in the top byte over dark grey 0x202020. Its size is scaled
		// here by hand, while the icon and text are scaled through the pose matrix.
		context.fill(x, y, x + Math.round(26 * scale), y + Math.round(24 * scale), alpha << 24 | 0x202020);
		context.pose().pushMatrix();
		// Translating before scaling keeps the 2,3 px inset unscaled, while the 16 px item and the
		// "G" at 17,5 grow with the panel.
		context.pose().translate(x + 2, y + 3);
		context.pose().scale(scale, scale);
		context.item(icon, 0, 0);
		context.text(client.font, "G", 17, 5, alpha << 24 | 0xffffff, true);
		context.pose().popMatrix();
	}

	private static ItemStack iconFor(Mob mount) {
		// Only the registry path is matched and the namespace is ignored, so any entity type whose
		// path is "blaze" gets the fire charge.
		ItemStack special = switch (BuiltInRegistries.ENTITY_TYPE.getKey(mount.getType()).getPath()) {
			case "blaze", "ghast" -> new ItemStack(Items.FIRE_CHARGE);
			case "creeper" -> new ItemStack(Items.GUNPOWDER);
			case "skeleton", "stray", "bogged", "parched", "wither_skeleton" -> new ItemStack(Items.BOW);
			case "warden" -> new ItemStack(Items.SCULK_SHRIEKER);
			case "enderman" -> new ItemStack(Items.ENDER_PEARL);
			case "ender_dragon" -> new ItemStack(Items.DRAGON_BREATH);
			case "wither" -> new ItemStack(Items.WITHER_SKELETON_SKULL);
			case "guardian", "elder_guardian" -> new ItemStack(Items.PRISMARINE_SHARD);
			// A chicken only gets an icon once egg-attack equipment has been reported. Otherwise
			// the result is EMPTY and falls through to the roarer check below.
			case "chicken" -> hasVisualEquipment(mount, PetEquipmentType.EGG_ATTACK) ? new ItemStack(Items.EGG) : ItemStack.EMPTY;
			case "witch" -> new ItemStack(Items.SPLASH_POTION);
			case "shulker" -> new ItemStack(Items.SHULKER_SHELL);
			case "breeze" -> new ItemStack(Items.WIND_CHARGE);
			case "snow_golem" -> new ItemStack(Items.SNOWBALL);
			case "bee", "cave_spider" -> new ItemStack(Items.SPIDER_EYE);
			case "evoker" -> new ItemStack(Items.TOTEM_OF_UNDYING);
			case "spider" -> new ItemStack(Items.COBWEB);
			case "pufferfish" -> new ItemStack(Items.PUFFERFISH);
			case "squid" -> new ItemStack(Items.INK_SAC);
			case "glow_squid" -> new ItemStack(Items.GLOW_INK_SAC);
			case "goat", "hoglin", "zoglin" -> new ItemStack(Items.GOAT_HORN);
			case "phantom" -> new ItemStack(Items.PHANTOM_MEMBRANE);
			case "drowned" -> new ItemStack(Items.TRIDENT);
			case "frog" -> new ItemStack(Items.SLIME_BALL);
			case "axolotl" -> new ItemStack(Items.TROPICAL_FISH);
			case "allay" -> new ItemStack(Items.AMETHYST_SHARD);
			case "iron_golem" -> new ItemStack(Items.IRON_INGOT);
			case "ravager" -> new ItemStack(Items.SADDLE);
			case "slime" -> new ItemStack(Items.SLIME_BALL);
			case "magma_cube" -> new ItemStack(Items.MAGMA_CREAM);
			default -> ItemStack.EMPTY;
		};
		// A type with no icon of its own shows the roarer upgrade only when that equipment has
		// been reported. Otherwise EMPTY tells render to draw nothing.
		if (!special.isEmpty()) return special;
		return hasVisualEquipment(mount, PetEquipmentType.ROARER) ? new ItemStack(ModItems.ROARER_UPGRADE) : ItemStack.EMPTY;
	}

	/**
	 * Looks up the client-side upgrade entry by network entity id, and returns false when no entry
	 * exists for that entity yet.
	 */
	private static boolean hasVisualEquipment(Mob mount, PetEquipmentType wanted) {
		PetUpgradeVisualClient.Entry entry = PetUpgradeVisualClient.get(mount.getId());
		if (entry == null) return false;
		for (PetEquipmentType type : entry.equipment()) if (type == wanted) return true;
		return false;
	}
}
