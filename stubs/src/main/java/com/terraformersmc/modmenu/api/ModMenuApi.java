// Stand-in for the host class com.terraformersmc.modmenu.api.ModMenuApi.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {}
