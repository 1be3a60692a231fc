// Stand-in for the Fabric Loader's class transformation: a Java agent that applies the mods' mixin configs with the real Mixin library.
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public final class MixinAgent {
	private static final String[] LIBRARIES = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/",
			"com/google/", "org/slf4j/", "io/netty/", "org/junit/", "org/opentest4j/", "org/apache/maven/", "net/fabricmc/loader/"};

	private MixinAgent() {
	}

	/**
	 * The real loader applies mixins inside its own Knot class loader, not through a Java agent.
	 */
	public static void premain(String args, Instrumentation instrumentation) {
		MixinBootstrap.init();
		// Always CLIENT here; the real loader sets the side it actually runs on.
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (String config : FabricLoaderImpl.INSTANCE.mixinConfigs()) {
			Mixins.addConfiguration(config);
		}
		MixinServiceStandIn service = MixinServiceStandIn.get();
		service.gotoPhase(MixinEnvironment.Phase.INIT);
		service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
		IMixinTransformer transformer = service.transformerFactory().createTransformer();
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (loader == null || className == null || isLibrary(className)) {
					return null;
				}
				try {
					String name = className.replace('/', '.');
					return transformer.transformClassBytes(name, name, bytes);
				} catch (Throwable t) {
					// The JVM would swallow this and load the class without its mixins.
					System.err.println("Mixin transformation of " + className + " failed:");
					t.printStackTrace();
					Runtime.getRuntime().halt(1);
					return null;
				}
			}
		});
	}

	private static boolean isLibrary(String className) {
		for (String prefix : LIBRARIES) {
			if (className.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
}
