/*
 * An item that fills a pet equipment slot; each instance is bound to one PetEquipmentType. That
 * type decides whether the item can be enchanted and which tooltip lines it shows. The durability
 * bar uses the 13-step width and a hue that moves from green to red as damage grows. The tooltip
 * prints a header, then a durability line, then lines for the first branch of the type chain that
 * matches.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.tame.PetEquipmentType;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class PetEquipmentItem extends Item {
	/**
	 * Set once in the constructor; every enchantability and tooltip decision reads it.
	 */
	private final PetEquipmentType equipmentType;

	public PetEquipmentItem(Properties settings, PetEquipmentType equipmentType) {
		super(settings);
		this.equipmentType = equipmentType;
	}

	public PetEquipmentType equipmentType() {
		return equipmentType;
	}

	/**
	 * The armour check runs first, so it wins over isSword. Every type that is not a sword gets 0.
	 */
	public int getEnchantability() {
		if (equipmentType.isArmour()) return 0;
		if (equipmentType.isSword()) return 12;
		return 0;
	}

	/**
	 * Only sword types can be enchanted, matching the sword tooltip's "normal enchanting cost".
	 */
	public boolean isEnchantable(ItemStack stack) {
		return equipmentType.isSword();
	}

	/**
	 * The bar shows only once the stack has taken at least one point of damage.
	 */
	@Override public boolean isBarVisible(ItemStack stack) {return stack.isDamageableItem()&&stack.getDamageValue()>0;}

	/**
	 * The guard on max damage avoids dividing by zero.
	 */
	@Override public int getBarWidth(ItemStack stack) {
		if (!stack.isDamageableItem()||stack.getMaxDamage()<=0) return 0;
		// With max 100 and damage 25: 13-3.25=9.75, which rounds to 10. The clamp keeps at least
		// one pixel on a nearly broken item and never exceeds 13.
		int step=Math.round(13.0f-stack.getDamageValue()*13.0f/stack.getMaxDamage());
		return Math.max(1,Math.min(13,step));
	}

	@Override public int getBarColor(ItemStack stack) {
		if (!stack.isDamageableItem()||stack.getMaxDamage()<=0) return 0xFFFFFF;
		// remaining is the fraction of durability left, clamped at 0 if damage passes the maximum.
		float remaining=Math.max(0.0f,(float)(stack.getMaxDamage()-stack.getDamageValue())/(float)stack.getMaxDamage());
		// A hue of remaining/3 gives 1/3 (green) at full durability, 1/6 (yellow) at half and 0
		// (red) when empty.
		return Mth.hsvToRgb(remaining/3.0f,1.0f,1.0f);
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay displayComponent, Consumer<Component> tooltip, TooltipFlag type) {
		// Epic types get a purple "Epic pet upgrade" header; all others get a grey slot-item
		// header.
		tooltip.accept(Component.literal(equipmentType.isEpic()?"Epic pet upgrade":"Pet equipment slot item").withStyle(equipmentType.isEpic()?ChatFormatting.LIGHT_PURPLE:ChatFormatting.GRAY));
		if (stack.isDamageableItem()) {
			// Clamped so the count never shows a negative number.
			int remaining=Math.max(0,stack.getMaxDamage()-stack.getDamageValue());
			// The item is called broken when one or fewer points are left. With max 250, damage
			// 249 shows the red broken line rather than "1 / 250".
			if (stack.getDamageValue()>=stack.getMaxDamage()-1) tooltip.accept(Component.literal("Broken - repair with Mending XP.").withStyle(ChatFormatting.RED));
			else if (stack.getDamageValue()>0) tooltip.accept(Component.literal("Durability: "+remaining+" / "+stack.getMaxDamage()).withStyle(ChatFormatting.YELLOW));
			else tooltip.accept(Component.literal("Durability: "+stack.getMaxDamage()+" / "+stack.getMaxDamage()).withStyle(ChatFormatting.DARK_GREEN));
		}
		// Branches are tested in order and only the first match adds lines. A type matching none
		// gets only the header and the durability line.
		if (equipmentType.isArmour()) {
			tooltip.accept(Component.literal("Only mobs that can wear armor.").withStyle(ChatFormatting.DARK_AQUA));
			tooltip.accept(Component.literal("Enchant with books at an anvil.").withStyle(ChatFormatting.GOLD));
			tooltip.accept(Component.literal("Anvil level cost is doubled.").withStyle(ChatFormatting.YELLOW));
		} else if (equipmentType==PetEquipmentType.MELEE_ATTACK) {
			tooltip.accept(Component.literal("Combat Instinct gives pets without attacks a basic melee attack.").withStyle(ChatFormatting.DARK_AQUA));
		} else if (equipmentType==PetEquipmentType.ANIMAL_HUNTER) {
			tooltip.accept(Component.literal("Only works on pets that can attack.").withStyle(ChatFormatting.DARK_AQUA));
			tooltip.accept(Component.literal("Hunts adult animals, but never babies or villagers.").withStyle(ChatFormatting.GRAY));
			tooltip.accept(Component.literal("Unreachable prey is skipped automatically.").withStyle(ChatFormatting.GREEN));
		} else if (equipmentType==PetEquipmentType.EGG_ATTACK) {
			tooltip.accept(Component.literal("Chicken only: shoots eggs for 0.5 damage.").withStyle(ChatFormatting.YELLOW));
			tooltip.accept(Component.literal("Attack eggs have a heavily reduced hatch chance.").withStyle(ChatFormatting.GRAY));
		} else if (equipmentType==PetEquipmentType.FIRE_ATTACK) {
			tooltip.accept(Component.literal("Only works on pets that can attack.").withStyle(ChatFormatting.DARK_AQUA));
			tooltip.accept(Component.literal("Attacks set enemies on fire.").withStyle(ChatFormatting.GOLD));
		} else if (equipmentType==PetEquipmentType.ETERNAL_STINGER) {
			tooltip.accept(Component.literal("Bee only.").withStyle(ChatFormatting.YELLOW));
			tooltip.accept(Component.literal("The bee keeps its stinger and survives attacks.").withStyle(ChatFormatting.GOLD));
		} else if (equipmentType==PetEquipmentType.REGENERATION) {
			tooltip.accept(Component.literal("Slowly restores 1 health every 5 seconds.").withStyle(ChatFormatting.LIGHT_PURPLE));
		} else if (equipmentType==PetEquipmentType.SUN_SHIELD) {
			// These lines use translation keys, so their text comes from the language files rather
			// than literal strings.
			tooltip.accept(Component.translatable("tooltip.tameeverymob.sun_shield.line1").withStyle(ChatFormatting.GOLD));
			tooltip.accept(Component.translatable("tooltip.tameeverymob.sun_shield.line2").withStyle(ChatFormatting.GRAY));
			tooltip.accept(Component.translatable("tooltip.tameeverymob.sun_shield.line3").withStyle(ChatFormatting.DARK_RED));
		} else if (equipmentType==PetEquipmentType.EXPLOSION_RECOVER) {
			tooltip.accept(Component.literal("Creeper only.").withStyle(ChatFormatting.DARK_GREEN));
			tooltip.accept(Component.literal("After exploding, the pet reforms at the blast spot after 10 seconds.").withStyle(ChatFormatting.GOLD));
		} else if (equipmentType==PetEquipmentType.SCARY_CREEPER) {
			tooltip.accept(Component.literal("Detects nearby Creepers when they begin to explode.").withStyle(ChatFormatting.DARK_GREEN));
			tooltip.accept(Component.literal("Moves the pet behind its owner and outside the blast.").withStyle(ChatFormatting.GOLD));
		} else if (equipmentType==PetEquipmentType.ROARER) {
			tooltip.accept(Component.literal("Makes the pet's natural sound 1.5x louder.").withStyle(ChatFormatting.GOLD));
			tooltip.accept(Component.literal("The roar pushes enemies away without harming owner or allies.").withStyle(ChatFormatting.GRAY));
		} else if (equipmentType==PetEquipmentType.WATER_BREATHING) {
			tooltip.accept(Component.literal("Lets air-breathing pets breathe underwater.").withStyle(ChatFormatting.AQUA));
			tooltip.accept(Component.literal("The rider can also breathe underwater; Zombies stay Zombies.").withStyle(ChatFormatting.GRAY));
		} else if (equipmentType.isLifeSteal()) {
			tooltip.accept(Component.literal("Heals the pet after successful attacks.").withStyle(ChatFormatting.RED));
			// The heal per hit equals the tier, so tier 2 reads "heals 2 health per hit".
			tooltip.accept(Component.literal("Tier "+equipmentType.tier()+": heals "+equipmentType.tier()+" health per hit.").withStyle(ChatFormatting.GRAY));
		} else if (equipmentType.isCriticalStrike()) {
			tooltip.accept(Component.literal("Successful attacks can deal 50% bonus damage.").withStyle(ChatFormatting.GOLD));
			// The chance is tier×10 percent, so tier 3 shows 30%.
			tooltip.accept(Component.literal("Tier "+equipmentType.tier()+": "+equipmentType.tier()*10+"% critical chance.").withStyle(ChatFormatting.GRAY));
		} else if (equipmentType.isMultiShot()) {
			tooltip.accept(Component.literal("Ranged pets fire a full projectile volley every shot.").withStyle(ChatFormatting.YELLOW));
			// Tier 1 shows 2 projectiles, tier 2 shows 3, and any other tier shows 5.
			tooltip.accept(Component.literal("Tier "+equipmentType.tier()+": "+(equipmentType.tier()==1?2:equipmentType.tier()==2?3:5)+" total projectiles.").withStyle(ChatFormatting.GRAY));
		} else if (equipmentType==PetEquipmentType.SHOOT_ASSIST) {
			tooltip.accept(Component.literal("Only works on pets with projectile attacks.").withStyle(ChatFormatting.DARK_AQUA));
			tooltip.accept(Component.literal("Projectiles steer slightly toward valid targets.").withStyle(ChatFormatting.AQUA));
			tooltip.accept(Component.literal("Also improves the accuracy of Multi Shot volleys.").withStyle(ChatFormatting.GRAY));
		} else if (equipmentType.isLootCollector()) {
			tooltip.accept(Component.literal("Collects nearby item drops into the owner's inventory.").withStyle(ChatFormatting.GREEN));
			// The radius is tier×2+1, so tier 1 gives 3 blocks and tier 3 gives 7.
			tooltip.accept(Component.literal("Tier "+equipmentType.tier()+": radius "+(equipmentType.tier()*2+1)+" blocks.").withStyle(ChatFormatting.GRAY));
		} else if (equipmentType.isLastStand()) {
			// Tier 1 shows a 10-minute cooldown, tier 2 shows 7, and any other tier shows 5.
			int minutes=equipmentType.tier()==1?10:equipmentType.tier()==2?7:5;
			tooltip.accept(Component.literal("Prevents one fatal hit and leaves the pet at 1 health.").withStyle(ChatFormatting.AQUA));
			tooltip.accept(Component.literal("Tier "+equipmentType.tier()+": "+minutes+" minute cooldown.").withStyle(ChatFormatting.GRAY));
		} else if (equipmentType.isPoisonAttack()) {
			tooltip.accept(Component.literal("Successful attacks poison enemies.").withStyle(ChatFormatting.DARK_GREEN));
			tooltip.accept(Component.literal("Tier "+equipmentType.tier()+" increases duration and strength.").withStyle(ChatFormatting.GRAY));
		} else if (equipmentType==PetEquipmentType.BEST_BODY) {
			tooltip.accept(Component.literal("Epic Slot 4 upgrade only.").withStyle(ChatFormatting.LIGHT_PURPLE));
			tooltip.accept(Component.literal("Pet must have a custom name.").withStyle(ChatFormatting.YELLOW));
			tooltip.accept(Component.literal("On death, the pet becomes a reusable LifeStone.").withStyle(ChatFormatting.AQUA));
		} else if (equipmentType==PetEquipmentType.RIDE_MOBS) {
			tooltip.accept(Component.literal("Epic Slot 4 upgrade only.").withStyle(ChatFormatting.LIGHT_PURPLE));
			tooltip.accept(Component.literal("Right-click the pet with an empty hand to mount.").withStyle(ChatFormatting.GRAY));
			tooltip.accept(Component.literal("WASD: Fully control the ridden mob.").withStyle(ChatFormatting.AQUA));
			tooltip.accept(Component.literal("Left-click an aimed mob: Use the pet's attack.").withStyle(ChatFormatting.GOLD));
			tooltip.accept(Component.literal("G: Use the pet's special ability.").withStyle(ChatFormatting.YELLOW));
			tooltip.accept(Component.literal("Right-click remains available for blocks and items.").withStyle(ChatFormatting.GRAY));
			tooltip.accept(Component.literal("The pet's own AI pauses while ridden.").withStyle(ChatFormatting.DARK_PURPLE));
		} else if (equipmentType==PetEquipmentType.BOSS_POWER) {
			tooltip.accept(Component.literal("Epic Slot 4 upgrade only.").withStyle(ChatFormatting.LIGHT_PURPLE));
			tooltip.accept(Component.literal("Mini boss pets regain their normal body size.").withStyle(ChatFormatting.GOLD));
			tooltip.accept(Component.literal("Works on every tamed mini boss pet.").withStyle(ChatFormatting.GRAY));
		} else if (equipmentType==PetEquipmentType.DUPLICATE) {
			tooltip.accept(Component.literal("Epic Slot 4 upgrade only.").withStyle(ChatFormatting.LIGHT_PURPLE));
			tooltip.accept(Component.literal("Creates a half-strength temporary clone in combat.").withStyle(ChatFormatting.GOLD));
			tooltip.accept(Component.literal("Clone recovery: 30 seconds after defeat or despawn.").withStyle(ChatFormatting.GRAY));
		} else if (equipmentType.isSword()) {
			tooltip.accept(Component.literal("Only mobs that can hold weapons.").withStyle(ChatFormatting.DARK_AQUA));
			tooltip.accept(Component.literal("Enchantable at normal enchanting cost.").withStyle(ChatFormatting.GOLD));
			tooltip.accept(Component.literal("Pet sword damage: "+equipmentType.value()).withStyle(ChatFormatting.GRAY));
		}
	}
}
