package de.brarirex.tameeverymob.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.terraformersmc.modmenu.api.ModMenuApi;

import de.brarirex.tameeverymob.TestWorld;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/** The config screen, opened the way Mod Menu opens it. */
class ModMenuConfigScreenTest {
	@Test
	void modMenuOpensTheConfigScreenWhoseDoneSavesTheSettings() {
		TestWorld world = new TestWorld();
		Minecraft client = Minecraft.getInstance();
		ClientConfig config = ClientConfig.get();
		boolean abilityHud = config.abilityHud;
		try {
			config.abilityHud = true;
			ModMenuApi entry = FabricLoaderImpl.INSTANCE.getEntrypoints("modmenu", ModMenuApi.class).get(0);
			client.gui.setScreen(entry.getModConfigScreenFactory().create(null));
			assertInstanceOf(ClientConfigScreen.class, client.gui.screen());
			// On the 640 x 360 GUI the "Ability HUD" button spans y 98 to 118 and "Done" y 248 to 268, both from x 220 to 420.
			world.clickAt(320, 108);
			assertFalse(config.abilityHud);
			world.clickAt(320, 258);
			assertNull(client.gui.screen());
			assertFalse(ClientConfig.load().abilityHud);
		} finally {
			config.abilityHud = abilityHud;
			config.save();
		}
	}
}
