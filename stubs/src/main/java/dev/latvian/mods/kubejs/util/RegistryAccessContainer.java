// Stand-in for the KubeJS mod: dev.latvian.mods.kubejs.util.RegistryAccessContainer.
package dev.latvian.mods.kubejs.util;

import net.minecraft.core.RegistryAccess;

public record RegistryAccessContainer(RegistryAccess access) {
}
