// Stand-in for the Refined Storage API: com.refinedmods.refinedstorage.api.network.security.SecurityActor.
package com.refinedmods.refinedstorage.api.network.security;

public interface SecurityActor {
}
