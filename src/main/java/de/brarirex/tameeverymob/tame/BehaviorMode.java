/*
 * Three pet behavior modes with display labels; next() cycles through them in declaration order,
 * and byName parses a stored name case-insensitively.
 */
package de.brarirex.tameeverymob.tame;

public enum BehaviorMode {
    FOLLOW("Follow"),
    STAY("Stay"),
    WANDER("Wander");

    private final String label;

    BehaviorMode(String label) {
        this.label = label;
    }

    public String label() {
        return this.label;
    }

    public BehaviorMode next() {
        BehaviorMode[] values = values();
        // The modulo wraps the last constant to the first, e.g. WANDER (ordinal 2) gives (2 + 1) %
        // 3 = 0, which is FOLLOW.
        return values[(this.ordinal() + 1) % values.length];
    }

    public static BehaviorMode byName(String name) {
        for (BehaviorMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        // Unmatched names, null included, fall back to FOLLOW instead of failing.
        return FOLLOW;
    }
}
