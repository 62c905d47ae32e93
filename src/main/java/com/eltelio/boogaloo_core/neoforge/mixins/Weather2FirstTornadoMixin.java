package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.Weather2Discovery;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import weather2.weathersystem.storm.StormObject;
import weather2.weathersystem.tornado.simple.TornadoFunnelSimple;

/**
 * Marks every living, non-spectator player within range of a tornado funnel as having seen a
 * tornado.
 */
@Mixin(value = TornadoFunnelSimple.class, remap = false)
public abstract class Weather2FirstTornadoMixin {

    /** Range in blocks within which a funnel counts as seen. */
    @Unique
    private static final double BOOGALOO_CORE$SIGHTING_RANGE = 64.0;

    /** The funnel's position. */
    @Shadow(remap = false)
    public Vec3 pos;

    /** Checked once per second (every 20 game ticks) on the server. */
    @Inject(method = "tick", at = @At("TAIL"), remap = false)
    private void boogalooCore$discoverTornado(CallbackInfo ci) {
        // A funnel without a position cannot be measured against players, so nothing is marked.
        if (this.pos == null) {
            return;
        }
        StormObject storm = ((TornadoFunnelSimple) (Object) this).getStormObject();
        if (storm == null || storm.manager == null || !(storm.manager.getWorld() instanceof ServerLevel level)) {
            return;
        }
        // Only ticks whose game time is a multiple of 20 do the scan, so a funnel checks once per
        // second; other ticks return before touching the player list.
        if (level.getGameTime() % 20L != 0L) {
            return;
        }
        // Squared distances avoid a square root per player: 64 blocks becomes 4096.
        double sightingRangeSqr = BOOGALOO_CORE$SIGHTING_RANGE * BOOGALOO_CORE$SIGHTING_RANGE;
        for (ServerPlayer player : level.players()) {
            // Dead players and spectators are never marked, even when inside the range.
            if (player.isAlive() && !player.isSpectator() && player.distanceToSqr(this.pos) <= sightingRangeSqr) {
                Weather2Discovery.firstTornado(player);
            }
        }
    }
}
