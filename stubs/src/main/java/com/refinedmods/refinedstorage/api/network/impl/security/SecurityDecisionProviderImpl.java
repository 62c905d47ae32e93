// Stand-in for the Refined Storage API: com.refinedmods.refinedstorage.api.network.impl.security.SecurityDecisionProviderImpl, allowed permissions per actor as plain state.
package com.refinedmods.refinedstorage.api.network.impl.security;

import com.refinedmods.refinedstorage.api.network.security.Permission;
import com.refinedmods.refinedstorage.api.network.security.SecurityActor;
import com.refinedmods.refinedstorage.api.network.security.SecurityDecision;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SecurityDecisionProviderImpl {
    private final Map<SecurityActor, Set<Permission>> policies = new HashMap<>();

    public void setPolicy(SecurityActor actor, Set<Permission> allowed) {
        policies.put(actor, Set.copyOf(allowed));
    }

    public void clearPolicies() {
        policies.clear();
    }

    /** PASS for an actor without a policy, else ALLOW or DENY by its allowed set. */
    public SecurityDecision isAllowed(Permission permission, SecurityActor actor) {
        Set<Permission> allowed = policies.get(actor);
        if (allowed == null) {
            return SecurityDecision.PASS;
        }
        return allowed.contains(permission) ? SecurityDecision.ALLOW : SecurityDecision.DENY;
    }
}
