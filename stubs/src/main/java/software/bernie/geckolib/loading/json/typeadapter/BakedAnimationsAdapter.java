// Stand-in for the GeckoLib mod: software.bernie.geckolib.loading.json.typeadapter.BakedAnimationsAdapter (the reload-scoped cache).
package software.bernie.geckolib.loading.json.typeadapter;

import java.util.Map;

public class BakedAnimationsAdapter {
    public static Map<String, float[]> COMPRESSION_CACHE = null;
}
