// Stand-in for the Refined Storage API: com.refinedmods.refinedstorage.api.network.security.SecurityDecision.
package com.refinedmods.refinedstorage.api.network.security;

public enum SecurityDecision {
    ALLOW,
    DENY,
    PASS
}
