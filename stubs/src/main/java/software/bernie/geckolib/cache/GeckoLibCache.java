// Stand-in for the GeckoLib mod: software.bernie.geckolib.cache.GeckoLibCache, loads every animation file in one pass.
package software.bernie.geckolib.cache;

import java.util.Set;

/**
 * This stub loads nothing and has no lookups, unlike GeckoLib, whose cache holds the baked
 * animations.
 */
public final class GeckoLibCache {
    private static final Set<String> EXCLUDED_NAMESPACES = Set.of("moreplayermodels", "customnpcs", "gunsrpg");

    private GeckoLibCache() {
    }
}
