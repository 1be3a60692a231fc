// Stand-in for the host class net.minecraft.util.Unit.
package net.minecraft.util;

public enum Unit {
	INSTANCE
}
