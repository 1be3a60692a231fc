/*
 * Package-private static register hook, called from the client initializer at startup.
 */
package de.brarirex.tameeverymob.client;

final class SunShieldUpgradeItemRenderer {
    private SunShieldUpgradeItemRenderer() {
    }

    static void register() {
    }
}
