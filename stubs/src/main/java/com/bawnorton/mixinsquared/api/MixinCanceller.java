// Stand-in for MixinSquared com.bawnorton.mixinsquared.api.MixinCanceller: decides which mixins not to apply.
package com.bawnorton.mixinsquared.api;

import java.util.List;

public interface MixinCanceller {
    boolean shouldCancel(List<String> targetClassNames, String mixinClassName);
}
