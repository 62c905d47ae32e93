package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.boogaloo_core.BoogalooCore;
import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFalls;
import com.eltelio.morph.api.IApi;
import com.eltelio.morph.api.MorphApi;
import com.eltelio.morph.api.event.MorphEvent;
import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.api.morph.MorphVariant;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Morph mod compatibility. Registers the Herobrine morph traits on common setup and keeps
 * survival and adventure players in the Solemn Falls in their default form.
 * <ul>
 *   <li><b>Morph cancellation</b> - a morph into anything but the default form is cancelled
 *       in the Solemn Falls.</li>
 *   <li><b>Forced demorph</b> - a player already morphed there is demorphed.</li>
 * </ul>
 */
public final class MorphCompat {
    private MorphCompat() {
    }

    public static void register(final IEventBus modBus) {
        // Trait registration is queued with enqueueWork so it runs on the main thread after common
        // setup.
        modBus.addListener((final FMLCommonSetupEvent event) ->
                event.enqueueWork(MorphCompat::registerTraits));
        // The morph listener joins the Morph mod's own listener list, not a NeoForge bus.
        MorphEvent.Morph.LISTENERS.add(MorphCompat::blockInFalls);
        NeoForge.EVENT_BUS.addListener(MorphCompat::demorphInFalls);
        MorphMobDataSync.register(modBus);
    }

    private static boolean inFalls(final Player player) {
        // Only server-side players in survival or adventure count; creative and spectator players
        // may morph freely.
        return player instanceof ServerPlayer && !player.isCreative() && !player.isSpectator()
                && player.level().dimension().equals(SolemnFalls.DIMENSION);
    }

    private static boolean isDefaultForm(final MorphVariant variant) {
        // A variant with no thisVariant is not the default form, so a morph into it gets
        // cancelled.
        return variant.thisVariant != null && "default_player_state".equals(variant.thisVariant.identifier);
    }

    private static void blockInFalls(final MorphEvent.Morph event) {
        // Only the player's default form is allowed in the Falls.
        if (event.getVariant() != null
                && inFalls(event.getEntity()) && !isDefaultForm(event.getVariant())) {
            event.setCanceled(true);
        }
    }

    private static void demorphInFalls(final PlayerTickEvent.Post event) {
        // Checked every 10 ticks: demorphs anyone in the Falls who isn't in the default form.
        if (event.getEntity().tickCount % 10 != 0 || !inFalls(event.getEntity())) {
            return;
        }

        try {
            final IApi api = MorphApi.getApiImpl();
            final MorphInfo info = api.getMorphInfo(event.getEntity());

            // The form being moved into (nextState) is checked, so a morph still in progress is
            // also undone.
            if (info != null && info.nextState != null && info.nextState.variant != null
                    && !isDefaultForm(info.nextState.variant)) {
                // The cast holds because inFalls already required a ServerPlayer.
                api.demorph((ServerPlayer) event.getEntity());
            }
        } catch (final LinkageError | RuntimeException exception) {
            BoogalooCore.LOGGER.error("Couldn't demorph a player in the Solemn Falls", exception);
        }
    }

    /**
     * One failure stops the traits after it, since all seven share one try block.
     */
    private static void registerTraits() {
        try {
            final IApi api = MorphApi.getApiImpl();
            api.registerTrait("abilityHerobrineBehindYou", HerobrineMorphTraits.BehindYouAbility.class);
            api.registerTrait("abilityHerobrineRealityRewrite", HerobrineMorphTraits.RealityRewriteAbility.class);
            api.registerTrait("abilityHerobrineWhosReal", HerobrineMorphTraits.WhosRealAbility.class);
            api.registerTrait("abilityHerobrineWrath", HerobrineMorphTraits.WrathAbility.class);
            api.registerTrait("abilityHerobrineLightsOut", HerobrineMorphTraits.LightsOutAbility.class);
            api.registerTrait("traitHerobrineGaze", HerobrineMorphTraits.GazeTrait.class);
            api.registerTrait("traitHerobrineLooming", HerobrineMorphTraits.LoomingTrait.class);
            BoogalooCore.LOGGER.info("Registered Herobrine morph traits");
        } catch (final LinkageError | RuntimeException exception) {
            BoogalooCore.LOGGER.error("Failed to register Herobrine morph traits", exception);
        }
    }

}
