/*
 * register is the single entry point: it adds payload registration to the mod bus, subscribes this
 * class's annotated static handlers on the game bus, and installs the Solemn Falls hero
 * suppression listeners. Server-side handlers then award the snap advancement, send a one-time
 * credits payload flagged in PlayerPersisted, expose a command that replays the credits, and call
 * senseReveal on nearby watching entities. The client side of the credits arrives through the
 * payload handler registered here.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.boogaloo_core.neoforge.infinitygauntlet.SnapCreditsClient;
import com.eltelio.boogaloo_core.neoforge.infinitygauntlet.SnapCreditsPayload;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntity;
import com.eltelio.integrated_superheroes.api.GauntletCompletedEvent;
import com.eltelio.integrated_superheroes.api.GauntletSnapEvent;
import com.eltelio.integrated_superheroes.api.HeroSensesEvent;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Reacts to Integrated Superheroes API events: awards the snap advancement, sends the
 * credits once when the gauntlet is completed, registers the credits command and
 * reveals nearby watching entities on hero senses.
 */
public final class IntegratedSuperheroesGlue {
    /**
     * Looked up at snap time; if the server has no advancement with this id, nothing is awarded.
     */
    private static final ResourceLocation SNAPPED =
            ResourceLocation.parse("integrated_boogaloo:gauntlet/snapped");

    private static final String CREDITS_SEEN = "boogaloo_core_credits_seen";

    /** Delay before the credits begin after the gauntlet is completed. */
    private static final int COMPLETION_DELAY_MILLIS = 500;

    private IntegratedSuperheroesGlue() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(IntegratedSuperheroesGlue::registerPayloads);
        // Registering the class binds only its static SubscribeEvent methods; registerPayloads is
        // added to the mod bus separately above.
        NeoForge.EVENT_BUS.register(IntegratedSuperheroesGlue.class);
        FallsHeroSuppression.register();
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Payloads are registered under version string 1 and handled on the client, where
        // enqueueWork moves SnapCreditsClient.begin onto the main client thread.
        event.registrar("1").playToClient(
                SnapCreditsPayload.TYPE,
                SnapCreditsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> SnapCreditsClient.begin(payload.delayMillis())
                )
        );
    }

    @SubscribeEvent
    public static void onSnap(GauntletSnapEvent event) {
        ServerPlayer player = event.getPlayer();
        AdvancementHolder snapped = player.server.getAdvancements().get(SNAPPED);
        if (snapped != null) {
            player.getAdvancements().award(snapped, "snap");
        }
    }

    @SubscribeEvent
    public static void onGauntletCompleted(GauntletCompletedEvent event) {
        ServerPlayer player = event.getPlayer();
        // getCompound returns a new empty compound when the key is absent, which is why the
        // compound is put back below after being changed.
        CompoundTag persisted = player.getPersistentData().getCompound("PlayerPersisted");
        // getBoolean reads false for a missing key, so a first completion proceeds.
        if (persisted.getBoolean(CREDITS_SEEN)) {
            return;
        }
        persisted.putBoolean(CREDITS_SEEN, true);
        player.getPersistentData().put("PlayerPersisted", persisted);

        // Sent only to this player's client; shown once per player.
        PacketDistributor.sendToPlayer(player, new SnapCreditsPayload(COMPLETION_DELAY_MILLIS));
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("boogaloo")
                .then(Commands.literal("credits").executes(context -> {
                    // Plays the credits for the calling player with no delay.
                    PacketDistributor.sendToPlayer(context.getSource().getPlayerOrException(),
                            new SnapCreditsPayload(0));
                    // Returning 1 reports one successful execution to the dispatcher.
                    return 1;
                })));
    }

    /**
     * When enabled in the config, hero senses reveal every {@code WatchingEntity}
     * within the event's radius of the player.
     */
    @SubscribeEvent
    public static void onSenses(HeroSensesEvent event) {
        if (!WatchingConfig.PANTHER_SENSES.get()) {
            return;
        }
        ServerPlayer player = event.getPlayer();
        // inflate grows the box by the radius on every side; for example, a radius of 8 extends
        // the player's box eight blocks in each direction.
        AABB reach = player.getBoundingBox().inflate(event.getRadius());
        for (WatchingEntity apparition : player.level().getEntitiesOfClass(WatchingEntity.class, reach)) {
            apparition.senseReveal();
        }
    }
}
