// Stand-in for DataFixerUpper com.mojang.serialization.Lifecycle: stability marker of registry entries.
package com.mojang.serialization;

/**
 * Only stable exists in this stub. The library also has experimental and deprecated lifecycles.
 */
public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();

    private Lifecycle() {
    }

    public static Lifecycle stable() {
        return STABLE;
    }
}
