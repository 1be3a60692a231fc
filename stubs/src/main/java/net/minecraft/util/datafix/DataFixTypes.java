// Stand-in for the host class net.minecraft.util.datafix.DataFixTypes.
package net.minecraft.util.datafix;

/** Names the data-fix family of stored data; the stand-in applies no fixes. */
public enum DataFixTypes {
	SAVED_DATA_COMMAND_STORAGE
}
