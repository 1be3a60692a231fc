// Stand-in for the host class com.terraformersmc.modmenu.api.ModMenuApi.
package com.terraformersmc.modmenu.api;

/** The `modmenu` entry point of a mod: what Mod Menu offers for it. */
public interface ModMenuApi {
	/** The factory of the mod's config screen; by default none (the factory gives null). */
	default ConfigScreenFactory<?> getModConfigScreenFactory() {
		return parent -> null;
	}
}
