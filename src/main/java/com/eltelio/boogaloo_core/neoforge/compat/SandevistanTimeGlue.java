package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.anthology.time.TimeDilationApi;
import com.eltelio.anthology.time.TimeDilationFieldEntity;
import com.eltelio.anthology.time.TimeDilationHooks;
import com.eltelio.boogaloo_core.neoforge.mixins.AnthologyFieldAgeAccessor;
import com.perigrine3.createcybernetics.effect.ModEffects;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Drives Sandevistan through time dilation: each player with the effect gets
 * one {@link TimeDilationFieldEntity} attached to them that slows everything
 * around them. Entities with the effect and anything sharing the owner's root
 * vehicle are excluded from the field. Non-player entities with the effect get
 * a faster personal rate instead.
 */
public final class SandevistanTimeGlue {

    private static final double FIELD_RADIUS = 24.0;
    private static final double FIELD_RATE = 0.1;
    private static final double MOB_RATE = 1.5;
    private static final int FADE_TICKS = 20;
    private static final String RATE_SOURCE = "boogaloo_core:sandevistan";

    private static final Map<UUID, TimeDilationFieldEntity> FIELDS = new ConcurrentHashMap<>();
    /**
     * Weak keys let a discarded field drop out of the set without an explicit remove; the
     * synchronized wrapper guards access from the exclusion hook.
     */
    private static final Set<TimeDilationFieldEntity> OWN_FIELDS = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));

    private SandevistanTimeGlue() {
    }

    public static void register() {
        TimeDilationHooks.addFieldExclusion(SandevistanTimeGlue::excludes);
        NeoForge.EVENT_BUS.register(SandevistanTimeGlue.class);
    }

    /** Sandevistan users and anything riding with the field's owner keep their own rate inside our fields. */
    private static boolean excludes(TimeDilationFieldEntity field, Entity affected) {
        // Other mods' fields are left alone; only fields this class created apply the Sandevistan
        // exclusions.
        if (!OWN_FIELDS.contains(field)) {
            return false;
        }
        if (affected instanceof LivingEntity living && living.hasEffect(ModEffects.SANDEVISTAN_EFFECT)) {
            return true;
        }
        Entity owner = field.owner();
        // Comparing root vehicles covers the owner, their mount and any other passenger of the
        // same vehicle, since an entity that rides nothing is its own root.
        return owner != null && owner.getRootVehicle() == affected.getRootVehicle();
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity living) || !(living.level() instanceof ServerLevel level)) {
            return;
        }
        MobEffectInstance effect = living.getEffect(ModEffects.SANDEVISTAN_EFFECT);
        if (living instanceof Player player) {
            tickPlayer(level, player, effect);
        } else {
            if (effect != null) {
                TimeDilationApi.setPersonalRate(living, RATE_SOURCE, MOB_RATE);
            } else if (TimeDilationApi.getPersonalRate(living, RATE_SOURCE) != 1.0) {
                TimeDilationApi.clearPersonalRate(living, RATE_SOURCE);
            }
        }
    }

    private static void tickPlayer(ServerLevel level, Player player, MobEffectInstance effect) {
        TimeDilationFieldEntity field = FIELDS.get(player.getUUID());
        // A field that was removed elsewhere or left behind in another dimension is dropped, so a
        // fresh one is built in the player's current level.
        if (field != null && (field.isRemoved() || field.level() != level)) {
            discard(player.getUUID());
            field = null;
        }
        if (effect == null) {
            if (field != null) {
                discard(player.getUUID());
            }
            return;
        }
        if (field != null) {
            // The field is attached to the player, so it already follows them.
            return;
        }
        // The field outlives the effect by a fade on each side; a 100-tick effect gives 20 + 100 +
        // 20 = 140. An infinite effect gets the longest possible field, which is discarded once the
        // effect ends. Math.max keeps at least 1 tick of full effect when the duration is 0 or
        // negative.
        int duration = effect.isInfiniteDuration()
                ? Integer.MAX_VALUE
                : FADE_TICKS + Math.max(1, effect.getDuration()) + FADE_TICKS;
        field = TimeDilationFieldEntity.create(
                level, player.position(), FIELD_RADIUS, FIELD_RATE, duration, player.getUUID(), false);
        field.attachTo(player);
        // Start the field's age past the fade-in.
        ((AnthologyFieldAgeAccessor) field).boogalooCore$setAge(FADE_TICKS);
        // The field must be in OWN_FIELDS before it is added to the level, so the exclusion hook
        // sees it from the first tick.
        OWN_FIELDS.add(field);
        FIELDS.put(player.getUUID(), field);
        level.addFreshEntity(field);
    }

    /**
     * Removes the field from both collections before discarding it, so a later tick never finds a
     * stale entry.
     */
    private static void discard(UUID playerId) {
        TimeDilationFieldEntity field = FIELDS.remove(playerId);
        if (field != null) {
            OWN_FIELDS.remove(field);
            field.discard();
        }
    }

    /**
     * Without this, a logged-out player's field would stay in FIELDS and in the world until its
     * duration ran out.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        discard(event.getEntity().getUUID());
    }
}
