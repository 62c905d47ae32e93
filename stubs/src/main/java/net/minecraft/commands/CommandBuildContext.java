// Stand-in for Minecraft 1.21.1 net.minecraft.commands.CommandBuildContext: registry lookups available while building commands.
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

public interface CommandBuildContext extends HolderLookup.Provider {
}
