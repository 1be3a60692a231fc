/*
 * Three pet combat modes with display labels; next() cycles through them in declaration order, and
 * byName parses a stored name case-insensitively.
 */
package de.brarirex.tameeverymob.tame;

public enum CombatMode {
    PASSIVE("Passive"),
    DEFENSIVE("Defensive"),
    AGGRESSIVE("Aggressive");

    private final String label;

    CombatMode(String label) {
        this.label = label;
    }

    public String label() {
        return this.label;
    }

    public CombatMode next() {
        CombatMode[] values = values();
        // Wraps around, e.g. AGGRESSIVE (ordinal 2) gives (2 + 1) % 3 = 0, which is PASSIVE.
        return values[(this.ordinal() + 1) % values.length];
    }

    public static CombatMode byName(String name) {
        for (CombatMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        // Unmatched names, null included, default to DEFENSIVE instead of failing.
        return DEFENSIVE;
    }
}
