// Stand-in for the Refined Storage API: com.refinedmods.refinedstorage.api.network.impl.security.SecurityDecisionProviderImpl, allowed permissions per actor as plain state.
package com.refinedmods.refinedstorage.api.network.impl.security;

public class SecurityDecisionProviderImpl {
}
