// Stand-in for the host class net.minecraft.util.Prediction.
package net.minecraft.util;

/** Whether an action (such as dropping an item) is also predicted on the client. */
public class Prediction {
	public static final Prediction SERVER_ONLY = new Prediction("server_only");

	private final String name;

	private Prediction(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
