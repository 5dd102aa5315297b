// Stand-in for Minecraft's net.minecraft.world.level.GameRules (called members only).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>("doDaylightCycle", true);

    private final Map<Key<BooleanValue>, BooleanValue> values = new HashMap<>();

    public BooleanValue getRule(Key<BooleanValue> key) {
        return values.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue));
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        private Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        public String getId() {
            return id;
        }
    }

    public static final class BooleanValue {
        private boolean value;

        private BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean get() {
            return value;
        }

        /**
         * Takes no server argument and notifies no listener, unlike Minecraft, whose set also
         * takes the server and runs the rule's change callback.
         */
        public void set(boolean value) {
            this.value = value;
        }
    }
}
