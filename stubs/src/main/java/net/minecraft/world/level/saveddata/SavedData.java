// Stand-in for the host class net.minecraft.world.level.saveddata.SavedData.
package net.minecraft.world.level.saveddata;

/** Data stored per level (in its DimensionDataStorage) that remembers whether it changed. */
public abstract class SavedData {
	private boolean dirty;

	public void setDirty() {
		this.dirty = true;
	}

}
