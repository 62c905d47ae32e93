/*
 * Rewrites the time packets the server builds in synchronizeTime for one level. A HEAD injection
 * saves the level into a field. Each argument modifier then asks WatchingHisWorld.night about that
 * saved level to decide whether to replace the day time, the daylight flag and, for the NeoForge
 * custom payload, the speed. The vanilla packet and the custom payload are changed the same way,
 * so clients reading either one see the same pinned night.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.watching.WatchingHisWorld;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While His World holds a level at night, the time sent to its players is pinned at 18000 with the
 * daylight cycle and the custom payload's speed turned off.
 */
@Mixin(MinecraftServer.class)
public abstract class HisWorldNightMixin {

	/**
	 * The argument modifiers receive only the argument they change, so they read the level from
	 * here. It is never cleared and keeps the last level synced.
	 */
	@Unique
	private ServerLevel boogalooCore$syncLevel;

	@Inject(method = "synchronizeTime(Lnet/minecraft/server/level/ServerLevel;)V", at = @At("HEAD"))
	private void boogalooCore$captureLevel(ServerLevel level, CallbackInfo ci) {
		// Must run before any modifier below. The HEAD injection guarantees this on every call.
		this.boogalooCore$syncLevel = level;
	}

	/**
	 * Index 1 of ClientboundSetTimePacket's (long, long, boolean) constructor is the day time;
	 * index 0, the game time, is left alone.
	 */
	@ModifyArg(
			method = "synchronizeTime(Lnet/minecraft/server/level/ServerLevel;)V",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/network/protocol/game/ClientboundSetTimePacket;<init>(JJZ)V"),
			index = 1
	)
	private long boogalooCore$nightTime(long dayTime) {
		// With night true and a real day time of 6000, players receive 18000. With night false the
		// value passes through unchanged.
		return WatchingHisWorld.night(this.boogalooCore$syncLevel) ? 18_000L : dayTime;
	}

	@ModifyArg(
			method = "synchronizeTime(Lnet/minecraft/server/level/ServerLevel;)V",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/network/protocol/game/ClientboundSetTimePacket;<init>(JJZ)V"),
			index = 2
	)
	private boolean boogalooCore$nightCycle(boolean daylightCycle) {
		// Turning the cycle off keeps the client's clock from advancing past the pinned night.
		return !WatchingHisWorld.night(this.boogalooCore$syncLevel) && daylightCycle;
	}

	/**
	 * This is the same replacement for NeoForge's custom payload, whose constructor takes (long,
	 * long, boolean, float, float). Index 1 is again the day time.
	 */
	@ModifyArg(
			method = "synchronizeTime(Lnet/minecraft/server/level/ServerLevel;)V",
			at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/network/payload/ClientboundCustomSetTimePayload;<init>(JJZFF)V"),
			index = 1
	)
	private long boogalooCore$customNightTime(long dayTime) {
		return WatchingHisWorld.night(this.boogalooCore$syncLevel) ? 18_000L : dayTime;
	}

	@ModifyArg(
			method = "synchronizeTime(Lnet/minecraft/server/level/ServerLevel;)V",
			at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/network/payload/ClientboundCustomSetTimePayload;<init>(JJZFF)V"),
			index = 2
	)
	private boolean boogalooCore$customNightCycle(boolean daylightCycle) {
		// This is only true when it is not night and the level's own cycle flag was true.
		return !WatchingHisWorld.night(this.boogalooCore$syncLevel) && daylightCycle;
	}

	/**
	 * Index 4 is the last float parameter, the day time speed.
	 */
	@ModifyArg(
			method = "synchronizeTime(Lnet/minecraft/server/level/ServerLevel;)V",
			at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/network/payload/ClientboundCustomSetTimePayload;<init>(JJZFF)V"),
			index = 4
	)
	private float boogalooCore$customNightSpeed(float dayTimeSpeed) {
		// Zero speed keeps the night from advancing toward day.
		return WatchingHisWorld.night(this.boogalooCore$syncLevel) ? 0.0F : dayTimeSpeed;
	}

}
