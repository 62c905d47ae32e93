// Stand-in for Blaze3D com.mojang.blaze3d.platform.InputConstants: key names and GLFW codes, no window input.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class InputConstants {
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);
    /**
     * Only these keyboard names are known, so getKey throws for others such as arrow or keypad
     * keys, which the game accepts for every GLFW key.
     */
    private static final Map<String, Integer> NAMED = new HashMap<>();

    static {
        NAMED.put("space", 32);
        NAMED.put("apostrophe", 39);
        NAMED.put("comma", 44);
        NAMED.put("minus", 45);
        NAMED.put("period", 46);
        NAMED.put("slash", 47);
        NAMED.put("semicolon", 59);
        NAMED.put("equal", 61);
        NAMED.put("escape", 256);
        NAMED.put("enter", 257);
        NAMED.put("tab", 258);
        NAMED.put("backspace", 259);
        NAMED.put("left.shift", 340);
        NAMED.put("left.control", 341);
        NAMED.put("left.alt", 342);
        NAMED.put("right.shift", 344);
        NAMED.put("right.control", 345);
        NAMED.put("right.alt", 346);
        for (char c = 'a'; c <= 'z'; c++) {
            NAMED.put(String.valueOf(c), (int) Character.toUpperCase(c));
        }
        for (char c = '0'; c <= '9'; c++) {
            NAMED.put(String.valueOf(c), (int) c);
        }
        for (int f = 1; f <= 12; f++) {
            NAMED.put("f" + f, 289 + f);
        }
    }

    /** Parses "key.keyboard.g" or "key.mouse.left"; an unknown name throws. */
    public static Key getKey(String name) {
        if (name.equals("key.keyboard.unknown")) {
            return UNKNOWN;
        }
        if (name.startsWith("key.keyboard.")) {
            Integer code = NAMED.get(name.substring("key.keyboard.".length()).toLowerCase(Locale.ROOT));
            if (code != null) {
                return Type.KEYSYM.getOrCreate(code);
            }
        } else if (name.startsWith("key.mouse.")) {
            String button = name.substring("key.mouse.".length());
            switch (button) {
                case "left":
                    return Type.MOUSE.getOrCreate(0);
                case "right":
                    return Type.MOUSE.getOrCreate(1);
                case "middle":
                    return Type.MOUSE.getOrCreate(2);
                default:
                    if (button.matches("\\d+")) {
                        return Type.MOUSE.getOrCreate(Integer.parseInt(button) - 1);
                    }
            }
        }
        throw new IllegalArgumentException("Unknown key name: " + name);
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public synchronized Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            if (type == Type.MOUSE) {
                return switch (value) {
                    case 0 -> "key.mouse.left";
                    case 1 -> "key.mouse.right";
                    case 2 -> "key.mouse.middle";
                    default -> "key.mouse." + (value + 1);
                };
            }
            // A SCANCODE key also gets a keyboard name here, or key.keyboard.unknown, while the
            // game names such keys scancode followed by the code.
            for (Map.Entry<String, Integer> entry : NAMED.entrySet()) {
                if (entry.getValue() == value) {
                    return "key.keyboard." + entry.getKey();
                }
            }
            return "key.keyboard.unknown";
        }

        @Override
        public String toString() {
            return getName();
        }
    }
}
