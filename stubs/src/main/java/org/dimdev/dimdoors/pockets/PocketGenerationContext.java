// Stand-in for the DimDoors mod: org.dimdev.dimdoors.pockets.PocketGenerationContext, plain record.
package org.dimdev.dimdoors.pockets;

import net.minecraft.server.level.ServerLevel;

import org.dimdev.dimdoors.world.pocket.VirtualLocation;

public record PocketGenerationContext(ServerLevel world, VirtualLocation sourceVirtualLocation) {
}
