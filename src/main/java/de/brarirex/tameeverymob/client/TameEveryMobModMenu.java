/*
 * Gives the Mod Menu integration a config screen factory that builds ClientConfigScreen from the
 * parent screen.
 */
package de.brarirex.tameeverymob.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class TameEveryMobModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ClientConfigScreen::new;
    }
}
