// Stand-in for the Refined Storage API: com.refinedmods.refinedstorage.api.network.security.Permission.
package com.refinedmods.refinedstorage.api.network.security;

public interface Permission {
}
