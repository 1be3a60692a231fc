/*
 * Keeps the client's copy of pet upgrade data received from the server, keyed by entity id. accept
 * parses a payload into an Entry and also writes the same values onto the loaded entity when it is
 * a TameDataHolder, so client-side checks see what the server sees. get serves entries to
 * rendering, and tick ages them out. The map is a plain HashMap, and the receiver in
 * TameEveryMobClient runs accept on the client thread, where tick also runs.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.network.PetUpgradeVisualPayload;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameDataHolder;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public final class PetUpgradeVisualClient {
    /**
     * An entry stays until its ttl reaches zero, its entity leaves the world, or the client has no
     * world.
     */
    private static final Map<Integer, Entry> ENTRIES = new HashMap<Integer, Entry>();

    private PetUpgradeVisualClient() {
    }

    public static void accept(PetUpgradeVisualPayload payload) {
        // There are always four slots, with unfilled ones set to NONE, so callers can index 0 to 3
        // directly; ids past the fourth are ignored.
        PetEquipmentType[] equipment = new PetEquipmentType[]{PetEquipmentType.NONE, PetEquipmentType.NONE, PetEquipmentType.NONE, PetEquipmentType.NONE};
        // Ids are comma-separated; a null string yields no ids, and all four slots stay NONE.
        String[] ids = payload.equipmentIds() == null ? new String[]{} : payload.equipmentIds().split(",");
        for (int i = 0; i < Math.min(4, ids.length); ++i) {
            equipment[i] = PetEquipmentType.byId(ids[i]);
        }
        // Fields are separated by '|' in the order owner UUID, behavior, combat mode and epic
        // unlock count; missing fields fall back to an empty owner, FOLLOW and DEFENSIVE.
        String[] state = payload.petState() == null ? new String[]{} : payload.petState().split("\\|");
        // Each payload replaces the entry for that id and resets its ttl to 50, so the entry
        // expires 50 client ticks after the last payload. A negative cooldown is stored as 0.
        ENTRIES.put(payload.entityId(), new Entry(equipment, Math.max(0, payload.lastStandCooldown()), payload.miniBossPet(), payload.miniBossType() == null ? "" : payload.miniBossType(), state.length > 0 ? state[0] : "", state.length > 1 ? state[1] : "FOLLOW", state.length > 2 ? state[2] : "DEFENSIVE", 50));
        Minecraft client = Minecraft.getInstance();
        Entity entity = client.level == null ? null : client.level.getEntity(payload.entityId());
        if (entity instanceof TameDataHolder) {
            TameDataHolder holder = (TameDataHolder)entity;
            if (state.length > 3) {
                try {
                    // An unparsable count is stored as 0 rather than keeping the previous value;
                    // with three or fewer fields the value is left untouched.
                    holder.universalTaming$setEpicUnlocks(Integer.parseInt(state[3]));
                }
                catch (NumberFormatException ex) {
                    holder.universalTaming$setEpicUnlocks(0);
                }
            }
            holder.universalTaming$setMiniBossPet(payload.miniBossPet());
            holder.universalTaming$setMiniBossType(payload.miniBossType());
            // The owner and the four slots too, so the client's checks (owner, ride and mounted
            // attack upgrades) see what the server sees.
            if (state.length > 0 && !state[0].isEmpty()) {
                TameHelper.markAsTameEveryMobPet(holder);
                holder.universalTaming$setTamed(true);
                holder.universalTaming$setOwnerUuid(UUID.fromString(state[0]));
            }
            // All four slots are written even when NONE, so an upgrade removed on the server also
            // clears on the client.
            holder.universalTaming$setPetEquipment(equipment[0]);
            holder.universalTaming$setPetEquipment2(equipment[1]);
            holder.universalTaming$setPetEquipment3(equipment[2]);
            holder.universalTaming$setPetEquipment4(equipment[3]);
        }
    }

    public static Entry get(int entityId) {
        return ENTRIES.get(entityId);
    }

    /**
     * Called once per client tick. With no world every entry is dropped; otherwise each entry
     * loses one ttl and is removed at zero or once its entity is no longer found.
     */
    public static void tick(Minecraft client) {
        if (client.level == null) {
            ENTRIES.clear();
            return;
        }
        ENTRIES.entrySet().removeIf(entry -> {
            Entry value = entry.getValue();
            value.ttl--;
            return value.ttl <= 0 || client.level.getEntity(entry.getKey()) == null;
        });
    }

    /**
     * Immutable apart from ttl, which only the enclosing class changes; the private constructor
     * means entries come only from accept.
     */
    public static final class Entry {
        private final PetEquipmentType[] equipment;
        private final int lastStandCooldown;
        private final boolean miniBossPet;
        private final String miniBossType;
        private final String ownerUuid;
        private final String behavior;
        private final String combat;
        private int ttl;

        private Entry(PetEquipmentType[] equipment, int lastStandCooldown, boolean miniBossPet, String miniBossType, String ownerUuid, String behavior, String combat, int ttl) {
            this.equipment = equipment;
            this.lastStandCooldown = lastStandCooldown;
            this.miniBossPet = miniBossPet;
            this.miniBossType = miniBossType == null ? "" : miniBossType;
            this.ownerUuid = ownerUuid;
            this.behavior = behavior;
            this.combat = combat;
            this.ttl = ttl;
        }

        /**
         * Returns a copy, so callers cannot change the stored slots.
         */
        public PetEquipmentType[] equipment() {
            return Arrays.copyOf(this.equipment, this.equipment.length);
        }

        public int lastStandCooldown() {
            return this.lastStandCooldown;
        }

        public boolean miniBossPet() {
            return this.miniBossPet;
        }

        public String miniBossType() {
            return this.miniBossType;
        }

        public String ownerUuid() {
            return this.ownerUuid;
        }

        public String behavior() {
            return this.behavior;
        }

        public String combat() {
            return this.combat;
        }
    }
}
