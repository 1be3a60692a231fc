// Stand-in for the host class net.fabricmc.fabric.api.event.Event.
package net.fabricmc.fabric.api.event;

/**
 * A list of listeners of type T; invoker() is a T that calls them (how depends on the event).
 */
public abstract class Event<T> {
	protected volatile T invoker;

	public final T invoker() {
		return invoker;
	}

	public abstract void register(T listener);
}
