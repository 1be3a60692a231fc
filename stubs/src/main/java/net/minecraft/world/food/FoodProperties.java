// Stand-in for the host class net.minecraft.world.food.FoodProperties.
package net.minecraft.world.food;

/** What eating an item gives: hunger points, saturation, and whether it can be eaten when full. */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
}
