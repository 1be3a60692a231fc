/*
 * Draws the client screen for a pet control menu in one of four layouts, chosen from the menu's
 * flags: a pet selector grid, a panel for all pets, an upgrade panel and a behavior panel.
 * extractBackground picks the layout and paints it with flat fills; only the upgrade and behavior
 * layouts use the texture, cover parts of it with a panel and redraw the slots that apply. It then
 * draws a live preview of the mob, which is looked up by id in the client level on each frame.
 * extractLabels picks the matching text drawer with the same checks. A left click on the Name slot
 * in the behavior layout opens a rename screen.
 */
package de.brarirex.tameeverymob.screen;

import de.brarirex.tameeverymob.client.DrawTextCompat;
import de.brarirex.tameeverymob.client.PetRenameScreen;
import de.brarirex.tameeverymob.mixin.LimbAnimatorAccessor;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class MobControlScreen extends AbstractContainerScreen<MobControlScreenHandler>
	{
	private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("tameeverymob", "textures/gui/mob_control.png");

	public MobControlScreen(MobControlScreenHandler handler, Inventory inventory, Component title)
		{
		// Width is always 256; only the global layout uses the shorter height of 166.
		super(handler, inventory, title, 256, handler.isGlobalControlMenu() ? 166 : 256);
			// Places the player inventory title inside the custom background layout.
			this.inventoryLabelX = 47;
			this.inventoryLabelY = 160;
		this.titleLabelX = 8;
		this.titleLabelY = 6;
		}

	public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta)
		{
		// Centres the panel on screen, for example a width of 480 with imageWidth 256 gives left
		// 112.
		int left = (this.width - this.imageWidth) / 2;
		int top = (this.height - this.imageHeight) / 2;

		// The selector check runs before the global check, and both return early, so neither
		// layout gets the texture or the mob preview.
		if(this.menu.isPetSelectorMenu())
			{
			drawSelectorBackground(context, left, top);
			return;
			}

		if(this.menu.isGlobalControlMenu())
			{
			drawGlobalBackground(context, left, top);
			return;
			}

		// The texture size passed equals the image size, so the whole texture is drawn once at 1:1
		// from its top-left corner.
		DrawTextCompat.drawTexture(context, RenderPipelines.GUI_TEXTURED, TEXTURE, left, top, 0f, 0f, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
		// The panel must be painted before the frames, because the layout fill covers the texture
		// and the frames are drawn on top of it.
		if(this.menu.isUpgradeMenu())
			{
			prepareUpgradeLayout(context, left, top);
			drawEpicSlotFrame(context, left, top);
			drawTaskFrames(context, left, top);
			}

		if(this.menu.isBehaviorMenu())
			{
			prepareBehaviorLayout(context, left, top);
			drawSelectionFrames(context, left, top);
			}

		// Drawn last so the mob sits above every fill in the top-right area.
		drawMobPreview(context, left, top, mouseX, mouseY);
		}

	/**
	 * The grey fill from (7,76) to (249,154) hides the texture in the lower area, and then only
	 * the slots that apply to this mob are drawn again. The top row holds three task slots plus
	 * the optional block, armour and sword slots. The bottom row holds four equipment slots, the
	 * optional controller slot and a last slot at 226 that is always drawn.
	 */
	private void prepareUpgradeLayout(GuiGraphicsExtractor context, int left, int top)
		{
		int panelColor = 0xFFBEBEBE;
		context.fill(left + 7, top + 76, left + 249, top + 154, panelColor);

		int[] taskX = {20, 58, 96};
		for(int x : taskX)
			drawCleanSlot(context, left + x, top + 88);

		if(this.menu.isEnderman())
			drawCleanSlot(context, left + 150, top + 88);

		int[] equipmentX = {20, 58, 96, 134};
		for(int x : equipmentX)
			drawCleanSlot(context, left + x, top + 126);

		if(this.menu.canWearPetArmour())
			drawCleanSlot(context, left + 188, top + 88);
		if(this.menu.canUsePetSword())
			drawCleanSlot(context, left + 226, top + 88);
		if(this.menu.hasControllerSwitch())
			drawCleanSlot(context, left + 188, top + 126);
		drawCleanSlot(context, left + 226, top + 126);
		}

	/**
	 * Draws an 18×18 slot that looks sunk in: a grey outer border, a light fill, dark top and left
	 * edges and light right and bottom edges. For x = 20 the border spans pixels 19 to 36.
	 */
	private void drawCleanSlot(GuiGraphicsExtractor context, int x, int y)
		{
		context.fill(x - 1, y - 1, x + 17, y + 17, 0xFF777777);
		context.fill(x, y, x + 16, y + 16, 0xFFB8B8B8);
		context.fill(x, y, x + 16, y + 1, 0xFF4F4F4F);
		context.fill(x, y, x + 1, y + 16, 0xFF4F4F4F);
		context.fill(x + 15, y + 1, x + 16, y + 16, 0xFFE8E8E8);
		context.fill(x + 1, y + 15, x + 16, y + 16, 0xFFE8E8E8);
		}

	/**
	 * The top row has three movement slots and three combat slots. The bottom row has Name and TP,
	 * an optional block slot, an optional controller slot and the Tame slot at 226. These
	 * positions must match the labels in drawBehaviorForeground and the hit box in isRenameButton.
	 */
	private void prepareBehaviorLayout(GuiGraphicsExtractor context, int left, int top)
		{
		int panelColor = 0xFFBEBEBE;
		context.fill(left + 7, top + 76, left + 249, top + 154, panelColor);

		int[] topRowX = {20, 58, 96, 150, 188, 226};
		for(int x : topRowX)
			drawCleanSlot(context, left + x, top + 88);

		drawCleanSlot(context, left + 20, top + 126);
		drawCleanSlot(context, left + 58, top + 126);
		if(this.menu.isEnderman())
			drawCleanSlot(context, left + 96, top + 126);
		if(this.menu.hasControllerSwitch())
			drawCleanSlot(context, left + 150, top + 126);
		drawCleanSlot(context, left + 226, top + 126);
		}

	/**
	 * The upgrade selector uses blue colours and the behavior selector uses red. Nine pet slots
	 * sit in a 3×3 grid, 54 px apart across and 50 px apart down, and three navigation slots sit
	 * in the right-hand column.
	 */
	private void drawSelectorBackground(GuiGraphicsExtractor context, int left, int top)
		{
		boolean upgrades = this.menu.isUpgradeSelectorMenu();
		int border = upgrades ? 0xFF174A8A : 0xFF7A1515;
		int accent = upgrades ? 0xFF3B78BF : 0xFFB33B3B;
		int panel = 0xFFE2E2E2;

		context.fill(left, top, left + this.imageWidth, top + this.imageHeight, 0xFF222222);
		context.fill(left + 4, top + 4, left + this.imageWidth - 4, top + this.imageHeight - 4, panel);
		context.fill(left + 4, top + 4, left + this.imageWidth - 4, top + 8, border);

		context.fill(left + 12, top + 48, left + 185, top + 224, 0xFFC7C7C7);
		context.fill(left + 190, top + 48, left + 244, top + 224, 0xFFBDBDBD);
		context.fill(left + 190, top + 48, left + 244, top + 52, accent);
			// These positions repeat the ones in drawSelectorForeground, which centres the pet
			// names under them, so the two lists must change together.
			int[][] petSlots =
				{
						{28, 62}, {82, 62}, {136, 62},
						{28, 112}, {82, 112}, {136, 112},
						{28, 162}, {82, 162}, {136, 162}
					};
			for(int[] pos : petSlots)
				drawSelectorSlotFrame(context, left + pos[0], top + pos[1], border);

			int[][] navSlots =
					{
							{205, 72}, {205, 122}, {205, 172}
					};
			for(int[] pos : navSlots)
				drawSelectorSlotFrame(context, left + pos[0], top + pos[1], accent);
		}

	/**
	 * Makes a 20×20 frame: a dark 1 px edge, a coloured 1 px ring and a light 16×16 interior where
	 * the item sits.
	 */
	private void drawSelectorSlotFrame(GuiGraphicsExtractor context, int x, int y, int color)
		{
		context.fill(x - 2, y - 2, x + 18, y + 18, 0xFF555555);
		context.fill(x - 1, y - 1, x + 17, y + 17, color);
		context.fill(x, y, x + 16, y + 16, 0xFFEFEFEF);
		}

	/**
	 * The nine frames sit under the labels in drawGlobalForeground, at slot x + 8 and slot y + 20.
	 * For example, the slot at (22,62) puts "Follow" centred at (30,82).
	 */
	private void drawGlobalBackground(GuiGraphicsExtractor context, int left, int top)
		{
		context.fill(left, top, left + this.imageWidth, top + this.imageHeight, 0xFF222222);
		context.fill(left + 4, top + 4, left + this.imageWidth - 4, top + this.imageHeight - 4, 0xFFE2E2E2);
		context.fill(left + 4, top + 4, left + this.imageWidth - 4, top + 8, 0xFF7A1515);

		context.fill(left + 10, top + 42, left + 126, top + 98, 0xFFC7C7C7);
		context.fill(left + 130, top + 42, left + 246, top + 98, 0xFFC7C7C7);
		context.fill(left + 10, top + 104, left + 126, top + 154, 0xFFC7C7C7);
		context.fill(left + 130, top + 104, left + 246, top + 154, 0xFFC7C7C7);

		int[][] positions = {{22, 62}, {62, 62}, {102, 62}, {154, 62}, {194, 62}, {234, 62}, {102, 112}, {194, 112}, {234, 112}};
		for(int[] position : positions)
			drawSelectorSlotFrame(context, left + position[0], top + position[1], 0xFF7A1515);
		}

	/**
	 * Indexes 0–2 are the movement slots, 3–5 the combat slots and 6 the teleport slot. Only the
	 * teleport frame changes colour: green when teleport is on, red when it is off.
	 */
	private void drawSelectionFrames(GuiGraphicsExtractor context, int left, int top)
		{
		int[][] positions =
			{
				{20, 88}, {58, 88}, {96, 88},
				{150, 88}, {188, 88}, {226, 88},
				{58, 126}
			};
		int[] highlightColors = {0xFF2DBD4F, 0xFF2DBD4F, 0xFF2DBD4F, 0xFF2DBD4F, 0xFF2DBD4F, 0xFF2DBD4F, this.menu.getCurrentTeleportEnabled() ? 0xFF2DBD4F : 0xFFB03030};

		// A switch expression must cover every enum constant, so adding a mode also means giving
		// it a slot index here.
		int behaviorIndex = switch(this.menu.getCurrentBehaviorMode())
			{
			case FOLLOW -> 0;
			case STAY -> 1;
			case WANDER -> 2;
			};
		int combatIndex = switch(this.menu.getCurrentCombatMode())
			{
			case PASSIVE -> 3;
			case DEFENSIVE -> 4;
			case AGGRESSIVE -> 5;
			};

		// For example, STAY with DEFENSIVE highlights the frames at (58,88) and (188,88). The
		// teleport frame is drawn in every case.
		drawSelectionFrame(context, left + positions[behaviorIndex][0], top + positions[behaviorIndex][1], highlightColors[behaviorIndex]);
		drawSelectionFrame(context, left + positions[combatIndex][0], top + positions[combatIndex][1], highlightColors[combatIndex]);
		drawSelectionFrame(context, left + positions[6][0], top + positions[6][1], highlightColors[6]);
		}

	/**
	 * Four fills make a 2 px ring outside the 16×16 slot and leave the item area uncovered.
	 */
	private void drawSelectionFrame(GuiGraphicsExtractor context, int x, int y, int color)
		{
		context.fill(x - 2, y - 2, x + 18, y, color);
		context.fill(x - 2, y + 16, x + 18, y + 18, color);
		context.fill(x - 2, y, x, y + 16, color);
		context.fill(x + 16, y, x + 18, y + 16, color);
		}

		/**
		 * The state of each task is read from the item name in menu slots 0–2, by testing whether
		 * it contains "Completed" or "Active". The ring spans x − 2 to x + 20, which makes it
		 * wider than the selection frame.
		 */
		private void drawTaskFrames(GuiGraphicsExtractor context, int left, int top)
			{
			int[] xs = {20, 58, 96};
			for(int i = 0; i < 3; i++)
				{
				ItemStack stack = this.menu.getSlot(i).getItem();
				String name = stack.isEmpty() ? "" : stack.getHoverName().getString();
				int outer = 0xFF555555;
				// "Completed" is tested first, so a name that contains both words counts as
				// completed.
				if(name.contains("Completed"))
					outer = 0xFF1A6B2A;
				else if(name.contains("Active"))
					outer = 0xFFFFC928;
				// The third task always uses its own purple colours in place of the gray, green
				// and yellow set above.
				if(i == 2)
					{
					outer = 0xFF54206E;
					if(name.contains("Completed"))
						outer = 0xFFB54CFF;
					else if(name.contains("Active"))
						outer = 0xFFE77DFF;
					}

				int x = left + xs[i];
				int y = top + 88;
				context.fill(x - 2, y - 2, x + 20, y, outer);
				context.fill(x - 2, y + 18, x + 20, y + 20, outer);
				context.fill(x - 2, y, x, y + 18, outer);
				context.fill(x + 18, y, x + 20, y + 18, outer);
				if(name.contains("Completed"))
					DrawTextCompat.drawText(context, this.font, Component.literal("✓"), x + 11, y - 4, i == 2 ? 0xFFE77DFF : 0xFF28C840, true);
				}
			}

		/**
		 * Marks the fourth equipment slot at (134,126) with a dark purple 2 px outer ring and a
		 * bright 1 px inner ring.
		 */
		private void drawEpicSlotFrame(GuiGraphicsExtractor context, int left, int top)
			{
			int x = left + 134;
			int y = top + 126;
			context.fill(x - 3, y - 3, x + 19, y - 1, 0xFF3B145F);
			context.fill(x - 3, y + 17, x + 19, y + 19, 0xFF3B145F);
			context.fill(x - 3, y - 1, x - 1, y + 17, 0xFF3B145F);
			context.fill(x + 17, y - 1, x + 19, y + 17, 0xFF3B145F);
			context.fill(x - 1, y - 1, x + 17, y, 0xFFB54CFF);
			context.fill(x - 1, y + 16, x + 17, y + 17, 0xFFB54CFF);
			context.fill(x - 1, y, x, y + 16, 0xFFB54CFF);
			context.fill(x + 16, y, x + 17, y + 16, 0xFFB54CFF);
			}

	private void drawMobPreview(GuiGraphicsExtractor context, int left, int top, int mouseX, int mouseY)
		{
		// These two checks repeat the early returns in extractBackground.
		if(this.menu.isGlobalControlMenu())
			return;

		if(this.menu.isPetSelectorMenu())
			return;

		LivingEntity entity = getPreviewEntity();
		if(entity == null)
			return;

		// The width is weighted by 1.6 so that wide mobs shrink as well. For example, height 1.95
		// and width 0.6 give 1.95, and 42 / 1.95 gives a scale of 21. Height 0.5 and width 0.5
		// give 0.8, which works out to 52 and is then clamped to 44. The 0.75 floor keeps the
		// division from blowing up for tiny boxes.
		float sizeBase = Math.max(entity.getBbHeight(), entity.getBbWidth() * 1.6f);
		int scale = (int) (42f / Math.max(0.75f, sizeBase));
		scale = Math.max(10, Math.min(44, scale));
		// These caps are applied after the clamp, so they can go below 10. The ender dragon gets
		// 7, or 5 with the boss power upgrade. Other mini bosses without that upgrade get 12 for
		// the wither and 14 for the rest, and with the upgrade they keep the computed scale.
		if(TameHelper.isMiniBossPet(entity))
			{
			String type = TameHelper.getMiniBossType(entity);
			if(type.equals("ender_dragon"))
				scale = Math.min(scale, TameHelper.hasBossPowerUpgrade(entity) ? 5 : 7);
			else if(!TameHelper.hasBossPowerUpgrade(entity))
				{
				int miniScale = type.equals("wither") ? 12 : 14;
				scale = Math.min(scale, miniScale);
				}
			}

		// Freeze movement and walk animation for the preview, then restore them
		Vec3 oldVelocity = entity.getDeltaMovement();
		// The walk animation's previous speed and position are saved through the accessor because
		// the animation state exposes only the current speed.
		float oldLimbSpeed = entity.walkAnimation.speed();
		LimbAnimatorAccessor limbAnimator = (LimbAnimatorAccessor) entity.walkAnimation;
		float oldPreviousLimbSpeed = limbAnimator.tameeverymob$getPreviousSpeed();
		float oldLimbPosition = limbAnimator.tameeverymob$getPosition();
		entity.setDeltaMovement(Vec3.ZERO);
		entity.walkAnimation.setSpeed(0f);
		limbAnimator.tameeverymob$setPreviousSpeed(0f);
		limbAnimator.tameeverymob$setPosition(0f);
		// The entity is the live world instance, so the finally block puts back its motion and
		// limb state even if drawing throws.
		try
			{
			// Draws into the box from (140,20) to (244,76), under the "Preview" label, and turns
			// the mob to follow the mouse.
			InventoryScreen.extractEntityInInventoryFollowsMouse(context, left + 140, top + 20, left + 244, top + 76, scale, 0.25f, mouseX, mouseY, entity);
			}
		finally
			{
			entity.setDeltaMovement(oldVelocity);
			entity.walkAnimation.setSpeed(oldLimbSpeed);
			limbAnimator.tameeverymob$setPreviousSpeed(oldPreviousLimbSpeed);
			limbAnimator.tameeverymob$setPosition(oldLimbPosition);
			}
		}

	/**
	 * Returns null when there is no client, no level, a negative id, no entity with that id, or an
	 * entity that is not living. A negative id means no mob is attached.
	 */
	private LivingEntity getPreviewEntity()
		{
		if(this.minecraft == null || this.minecraft.level == null || this.menu.getPreviewEntityId() < 0)
			return null;
		Entity entity = this.minecraft.level.getEntity(this.menu.getPreviewEntityId());
		return entity instanceof LivingEntity living ? living : null;
		}

	/**
	 * Label coordinates here are relative to the panel's top-left corner, whereas the background
	 * methods add left and top themselves. Any menu that is not a selector, global or upgrade menu
	 * falls through to the behavior labels.
	 */
	protected void extractLabels(GuiGraphicsExtractor context, int mouseX, int mouseY)
		{
		if(this.menu.isPetSelectorMenu())
			drawSelectorForeground(context);
		else if(this.menu.isGlobalControlMenu())
			drawGlobalForeground(context);
		else if(this.menu.isUpgradeMenu())
			drawUpgradeForeground(context);
		else
			drawBehaviorForeground(context);

		// Only the upgrade and behavior layouts show the player inventory title.
		if(!this.menu.isPetSelectorMenu() && !this.menu.isGlobalControlMenu())
			DrawTextCompat.drawText(context, this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0x404040, false);
		}

	/**
	 * When the mob is not loaded, its name comes from the screen title after ": ", so "Mob
	 * Behavior: Wolf" gives "Wolf", and a title with no separator gives "Remote Pet". The owner
	 * line shows the local player's name rather than a value read from the mob.
	 */
	private void drawMobInfo(GuiGraphicsExtractor context, String title)
		{
		LivingEntity entity = getPreviewEntity();
		String screenTitle = this.getTitle().getString();
		int separator = screenTitle.indexOf(": ");
		String remoteName = separator >= 0 ? screenTitle.substring(separator + 2) : "Remote Pet";
		String mobName = entity == null ? remoteName : entity.getName().getString();
		// Health is rounded at both ends, so 17.6 out of 20.0 shows as "18/20".
		String health = entity == null ? "Remote" : Math.round(entity.getHealth()) + "/" + Math.round(entity.getMaxHealth());
		String ownerName = this.minecraft != null && this.minecraft.player != null ? this.minecraft.player.getGameProfile().name() : "Unknown";

		DrawTextCompat.drawText(context, this.font, Component.literal(title), 8, 6, 0x303030, false);
		// Names longer than 17 characters keep their first 14 characters and end with "...", which
		// gives 17 in total.
		DrawTextCompat.drawText(context, this.font, Component.literal("Mob: " + trim(mobName, 17)), 14, 24, 0x404040, false);
		DrawTextCompat.drawText(context, this.font, Component.literal("Health: " + health), 14, 38, 0x8A1E1E, false);
		DrawTextCompat.drawText(context, this.font, Component.literal("Owner: " + trim(ownerName, 17)), 14, 52, 0x404040, false);
		DrawTextCompat.drawText(context, this.font, Component.literal(entity == null ? "Remote" : "Preview"), 139, 10, 0x404040, false);
		}

	private void drawBehaviorForeground(GuiGraphicsExtractor context)
		{
		drawMobInfo(context, "Mob Behavior");
		DrawTextCompat.drawText(context, this.font, Component.literal("Move"), 14, 78, 0x7A1515, false);
		DrawTextCompat.drawText(context, this.font, Component.literal("Fight"), 145, 78, 0x7A1515, false);
		DrawTextCompat.drawText(context, this.font, Component.literal("Actions"), 14, 116, 0x7A1515, false);
		DrawTextCompat.drawText(context, this.font, Component.literal("Info"), 145, 116, 0x404040, false);
		// Slot labels are centred at slot x + 9 and slot y + 20. For example, the Follow slot at
		// (20,88) puts its label at (29,108).
		drawCenteredLabel(context, "Follow", 29, 108, 38);
			drawCenteredLabel(context, "Stay", 67, 108, 34);
			drawCenteredLabel(context, "Wander", 105, 108, 42);
			drawCenteredLabel(context, "Passive", 159, 108, 42);
			drawCenteredLabel(context, "Def", 197, 108, 34);
			drawCenteredLabel(context, "Aggro", 235, 108, 38);
		drawCenteredLabel(context, "Name", 29, 146, 34);
			drawCenteredLabel(context, "TP", 67, 146, 24);
			// These labels use the same checks as the optional slots in prepareBehaviorLayout.
			if(this.menu.isEnderman())
				drawCenteredLabel(context, "Blocks", 105, 146, 38);
			if(this.menu.hasControllerSwitch())
				drawCenteredLabel(context, "Upgrades", 159, 146, 46);
		drawCenteredLabel(context, "Tame", 235, 146, 34);
		}

	private void drawUpgradeForeground(GuiGraphicsExtractor context)
		{
		drawMobInfo(context, "Mob Upgrades");
		DrawTextCompat.drawText(context, this.font, Component.literal("Tasks"), 14, 78, 0x174A8A, false);
		DrawTextCompat.drawText(context, this.font, Component.literal("Compatibility"), 182, 78, 0x174A8A, false);
		DrawTextCompat.drawText(context, this.font, Component.literal("Upgrade Slots"), 14, 116, 0x174A8A, false);
		DrawTextCompat.drawText(context, this.font, Component.literal("Rules"), 182, 116, 0x174A8A, false);
			// The task labels 1–3 sit under the task slots that drawTaskFrames outlines.
			drawCenteredLabel(context, "1", 29, 108, 20);
			drawCenteredLabel(context, "2", 67, 108, 20);
			drawCenteredLabel(context, "3", 105, 108, 20);
			if(this.menu.isEnderman())
				drawCenteredLabel(context, "Block", 159, 108, 34);
			if(this.menu.canWearPetArmour())
				drawCenteredLabel(context, "Armor", 197, 108, 38);
			if(this.menu.canUsePetSword())
				drawCenteredLabel(context, "Sword", 235, 108, 38);
			drawCenteredLabel(context, "S1", 29, 146, 24);
			drawCenteredLabel(context, "S2", 67, 146, 24);
			drawCenteredLabel(context, "S3", 105, 146, 24);
			// Uses the same purple as the inner ring of the epic frame, centred at 134 + 9.
			drawCenteredLabelColored(context, "EPIC", 143, 146, 32, 0xB54CFF);
			if(this.menu.hasControllerSwitch())
				drawCenteredLabel(context, "Behavior", 197, 146, 46);
			drawCenteredLabel(context, "Rules", 235, 146, 38);
		}

	/**
	 * The heading and colour follow the same upgrade or behavior choice as drawSelectorBackground.
	 * The status line is cut to 170 px.
	 */
	private void drawSelectorForeground(GuiGraphicsExtractor context)
		{
		boolean upgrades = this.menu.isUpgradeSelectorMenu();
		int color = upgrades ? 0x174A8A : 0x7A1515;
		DrawTextCompat.drawText(context, this.font, Component.literal(upgrades ? "Choose Mob for Upgrades" : "Choose Mob Behavior"), 8, 11, color, false);
		DrawTextCompat.drawText(context, this.font, Component.literal("Living pets outside Mob Pockets."), 12, 29, 0x404040, false);
			DrawTextCompat.drawText(context, this.font, Component.literal("Works across distance and dimensions."), 12, 40, 0x505050, false);
			DrawTextCompat.drawText(context, this.font, Component.literal(trimToWidth(this.menu.getSelectorStatusText(), 170)), 12, 51, color, false);

			int[][] positions =
				{
						{28, 62}, {82, 62}, {136, 62},
						{28, 112}, {82, 112}, {136, 112},
						{28, 162}, {82, 162}, {136, 162}
					};
				// Only the first nine menu slots are read, matching the nine pet frames. Empty
				// stacks and the placeholder named "Empty pet slot" get no label.
				for(int i = 0; i < 9; i++)
					{
					ItemStack stack = this.menu.getSlot(i).getItem();
					if(stack.isEmpty())
						continue;
					String name = stack.getHoverName().getString();
					if(name.equals("Empty pet slot"))
						continue;
					// Names are centred 8 px right of the slot and 29 px below it, so the slot at
					// (28,62) puts its label at (36,91). The 48 px limit keeps each name within
					// the 54 px spacing.
					drawCenteredLabel(context, name, positions[i][0] + 8, positions[i][1] + 29, 48);
					}
			// Navigation labels sit 30 px below their slots at (205,72), (205,122) and (205,172),
			// centred at 213.
			drawCenteredLabel(context, "Back", 213, 102, 44);
			drawCenteredLabel(context, "Next", 213, 152, 44);
			drawCenteredLabel(context, this.menu.getSelectorFilterLabel(), 213, 202, 48);
		}

	private void drawGlobalForeground(GuiGraphicsExtractor context)
		{
		DrawTextCompat.drawText(context, this.font, Component.literal("All Pet Behavior"), 8, 9, 0x7A1515, false);
		DrawTextCompat.drawText(context, this.font, Component.literal("Change every loaded owned pet at once"), 8, 24, 0x404040, false);
		DrawTextCompat.drawText(context, this.font, Component.literal("Move"), 14, 46, 0x7A1515, false);
		DrawTextCompat.drawText(context, this.font, Component.literal("Fight"), 134, 46, 0x7A1515, false);
		DrawTextCompat.drawText(context, this.font, Component.literal("Teleport"), 14, 108, 0x7A1515, false);
		DrawTextCompat.drawText(context, this.font, Component.literal("Controllers"), 134, 108, 0x174A8A, false);

		drawCenteredLabel(context, "Follow", 30, 82, 38);
		drawCenteredLabel(context, "Stay", 70, 82, 34);
		drawCenteredLabel(context, "Wander", 110, 82, 42);
		drawCenteredLabel(context, "Passive", 162, 82, 42);
		drawCenteredLabel(context, "Def", 202, 82, 34);
		drawCenteredLabel(context, "Aggro", 242, 82, 38);
		drawCenteredLabel(context, "Toggle", 110, 132, 42);
		drawCenteredLabel(context, "Pets", 202, 132, 34);
		drawCenteredLabel(context, "Upgrade", 242, 132, 42);
		}

	/**
	 * Integer division centres the text: a label 25 px wide with centre 29 starts at 29 − 12 = 17.
	 */
	private void drawCenteredLabelColored(GuiGraphicsExtractor context, String label, int centerX, int y, int maxWidth, int color)
		{
		String value = trimToWidth(label, maxWidth);
		int x = centerX - this.font.width(value) / 2;
		DrawTextCompat.drawText(context, this.font, Component.literal(value), x, y, color, false);
		}

	private void drawCenteredLabel(GuiGraphicsExtractor context, String label, int centerX, int y, int maxWidth)
		{
		String value = trimToWidth(label, maxWidth);
		int x = centerX - this.font.width(value) / 2;
		DrawTextCompat.drawText(context, this.font, Component.literal(value), x, y, 0x404040, false);
		}

	/**
	 * Trims by pixel width and ends the result with "." when anything was removed. The loop stops
	 * at one character, so a single wide character plus "." can still be wider than maxWidth.
	 */
	private String trimToWidth(String value, int maxWidth)
		{
		if(this.font.width(value) <= maxWidth)
			return value;
		while(value.length() > 1 && this.font.width(value + ".") > maxWidth)
			value = value.substring(0, value.length() - 1);
		return value + ".";
		}

	/**
	 * Trims by character count. When maxLength is below 3, a longer value becomes just "...".
	 */
	private static String trim(String value, int maxLength)
		{
		if(value.length() <= maxLength)
			return value;
		return value.substring(0, Math.max(0, maxLength - 3)) + "...";
		}

		/**
		 * The click is handled only for the left button, in the behavior menu, with a preview id
		 * set and over the Name slot. It returns true even when no rename screen could open, so
		 * the slot under it never gets that click. A mob that is not loaded is renamed starting
		 * from "Pet".
		 */
		@Override
		public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick)
			{
			double mouseX = click.x();
			double mouseY = click.y();
			if(this.menu.isBehaviorMenu() && this.menu.getPreviewEntityId() >= 0 && click.button() == 0 && isRenameButton(mouseX, mouseY))
				{
				LivingEntity entity = getPreviewEntity();
				String currentName = entity == null ? "Pet" : entity.getName().getString();
				if(this.minecraft != null)
					this.minecraft.gui.setScreen(new PetRenameScreen(this, this.menu.getPreviewEntityId(), currentName));
				return true;
				}
			return super.mouseClicked(click, doubleClick);
			}

		/**
		 * The 18×18 hit box starts at the Name slot (20,126) and uses half-open bounds, so x + 18
		 * itself lies outside it.
		 */
		private boolean isRenameButton(double mouseX, double mouseY)
			{
			int left = (this.width - this.imageWidth) / 2;
			int top = (this.height - this.imageHeight) / 2;
		int x = left + 20;
		int y = top + 126;
		return mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18;
		}

	/**
	 * Adds nothing to the parent's rendering. The background, labels and slots come from the
	 * extract methods above.
	 */
	@Override
	public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta)
		{
		super.extractRenderState(context, mouseX, mouseY, delta);
		}

}
