// Stand-in for the host class net.minecraft.world.InteractionResult.
package net.minecraft.world;

/**
 * The outcome of a use or interaction. PASS lets the next handler run; SUCCESS, SUCCESS_SERVER and
 * CONSUME consume the action; FAIL stops it without consuming.
 */
public interface InteractionResult {
	Success SUCCESS = new Success("SUCCESS");
	Success SUCCESS_SERVER = new Success("SUCCESS_SERVER");
	Success CONSUME = new Success("CONSUME");
	Fail FAIL = new Fail();
	Pass PASS = new Pass();

	default boolean consumesAction() {
		return false;
	}

	record Success(String name) implements InteractionResult {
		@Override
		public boolean consumesAction() {
			return true;
		}
	}

	record Fail() implements InteractionResult {
	}

	record Pass() implements InteractionResult {
	}
}
