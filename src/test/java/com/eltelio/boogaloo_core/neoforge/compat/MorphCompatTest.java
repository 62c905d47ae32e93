/*
 * Tests the morph integration. It checks the registration of the Herobrine traits in the morph API
 * and the rules that stop morphing in the SolemnFalls dimension. Going by these assertions,
 * MorphEvent.Morph.fire() returns true when the morph is refused. The refusal needs a non-creative
 * player inside the Falls and a real form; the default player state and a null variant are let
 * through. Players are built fresh per case, either in the Falls or in the overworld. The tick
 * test sets nextState directly and posts player ticks to check the periodic demorph.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFalls;
import com.eltelio.morph.api.MorphApi;
import com.eltelio.morph.api.event.MorphEvent;
import com.eltelio.morph.api.morph.MorphState;
import com.eltelio.morph.api.morph.MorphVariant;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MorphCompatTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("morph"));
    }

    private static ServerPlayer player(boolean inFalls) {
        // The flag picks the dimension the new player starts in.
        return new ServerPlayer(server, inFalls ? server.getLevel(SolemnFalls.DIMENSION) : server.overworld(),
                new GameProfile(UUID.randomUUID(), "P"), ClientInformation.createDefault());
    }

    private static MorphVariant variant(String id, String identifier) {
        // A null identifier gives a variant with no sub-variant object.
        return new MorphVariant(id, identifier == null ? null : new MorphVariant.Variant(identifier));
    }

    // CMP-20
    @Test
    void registerHerobrineMorphTraits() {
        // Cast to PlainApi to read its traits map directly.
        MorphApi.PlainApi api = (MorphApi.PlainApi) MorphApi.getApiImpl();
        // Comparing as a list also checks the order of the seven ids, so the map must keep
        // insertion order.
        assertEquals(List.of("abilityHerobrineBehindYou", "abilityHerobrineRealityRewrite", "abilityHerobrineWhosReal",
                "abilityHerobrineWrath", "abilityHerobrineLightsOut", "traitHerobrineGaze", "traitHerobrineLooming"),
                List.copyOf(api.traits.keySet()));
        assertEquals(HerobrineMorphTraits.BehindYouAbility.class, api.traits.get("abilityHerobrineBehindYou"));
        assertEquals(HerobrineMorphTraits.LoomingTrait.class, api.traits.get("traitHerobrineLooming"));
    }

    // CMP-21
    @Test
    void noMorphingInTheFalls() {
        assertTrue(new MorphEvent.Morph(player(true), variant("zombie", null)).fire());
    }

    @Test
    void defaultFormCreativeAndOutsideMayMorph() {
        // The "player" id with "default_player_state" counts as no morph and is allowed.
        assertFalse(new MorphEvent.Morph(player(true), variant("player", "default_player_state")).fire());
        // A zombie with a "baby" sub-variant is still refused; only the default player state is
        // exempt.
        assertTrue(new MorphEvent.Morph(player(true), variant("zombie", "baby")).fire());
        ServerPlayer creative = player(true);
        creative.setGameMode(GameType.CREATIVE);
        // Creative mode is exempt inside the Falls.
        assertFalse(new MorphEvent.Morph(creative, variant("zombie", null)).fire());
        assertFalse(new MorphEvent.Morph(player(false), variant("zombie", null)).fire());
        // A null variant is not refused.
        assertFalse(new MorphEvent.Morph(player(true), null).fire());
    }

    @Test
    void morphedPlayersInTheFallsAreDemorphedEveryTenthTick() {
        ServerPlayer player = player(true);
        MorphApi.getApiImpl().getMorphInfo(player).nextState = new MorphState(variant("zombie", null));
        // At tick 11 the form is kept and at tick 20 it is cleared, which fits acting only on
        // every tenth tick.
        player.tickCount = 11;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        assertNotNull(MorphApi.getApiImpl().getMorphInfo(player).nextState);
        player.tickCount = 20;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        assertNull(MorphApi.getApiImpl().getMorphInfo(player).nextState);

        ServerPlayer plain = player(true);
        // A player already in the default form keeps that same state object at tick 20.
        MorphState state = new MorphState(variant("player", "default_player_state"));
        MorphApi.getApiImpl().getMorphInfo(plain).nextState = state;
        plain.tickCount = 20;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(plain));
        assertEquals(state, MorphApi.getApiImpl().getMorphInfo(plain).nextState);
    }
}
