/*
 * Adds a setter for the per-connection above-ground tick counter, which callers reach by casting
 * the listener to this interface.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

// Writes the server's aboveGroundTickCount for a player's connection.
@Mixin(ServerGamePacketListenerImpl.class)
public interface ServerGamePacketListenerFlightAccessor {

   /**
    * Mixin generates the body, which stores the argument into that field.
    */
   @Accessor("aboveGroundTickCount")
   void boogalooCore$setAboveGroundTickCount(int ticks);
}
