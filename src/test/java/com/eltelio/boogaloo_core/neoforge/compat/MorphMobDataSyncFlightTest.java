package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.morph.api.MorphApi;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.morph.MorphState;
import com.eltelio.morph.api.morph.MorphVariant;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** CMP-23: the above-ground counter is reset through ServerGamePacketListenerFlightAccessor. */
class MorphMobDataSyncFlightTest {
    private static StandInServer server;
    /**
     * Numbers each joined player so every call gets a new name.
     */
    private static int flyers;

    /**
     * A trait that only carries a type name, which is enough for the flight check to match on.
     */
    private static final class NamedTrait extends Trait<NamedTrait> {
        NamedTrait(String type) {
            this.type = type;
        }

        @Override
        public NamedTrait copy() {
            return new NamedTrait(type);
        }
    }

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("morph"));
    }

    /** A fresh player 40 ticks airborne, morphing into a form with these traits (null: not morphing); one tick later. */
    private static int afterTick(boolean flightAllowed, String... traits) {
        ServerPlayer player = TestServer.join("Flyer" + ++flyers);
        // A null array means no morph at all. A null element inside the array becomes a null
        // trait.
        if (traits != null) {
            MorphState state = new MorphState(new MorphVariant("minecraft:parrot", null));
            for (String type : traits) {
                state.traits.add(type == null ? null : new NamedTrait(type));
            }
            MorphApi.getApiImpl().getMorphInfo(player).nextState = state;
        }
        // 40 ticks airborne, set through the accessor before the tick runs.
        player.connection.boogalooCore$setAboveGroundTickCount(40);
        server.setFlightAllowed(flightAllowed);
        try {
            server.tick(1);
        } finally {
            // Flight goes back to off even if the tick throws, so later tests start with flight
            // off.
            server.setFlightAllowed(false);
        }
        return player.connection.aboveGroundTickCount();
    }

    // CMP-23
    @Test
    void flyingMorphIsNotKickedForFlight() {
        assertEquals(0, afterTick(false, "traitFlapFlight"));
    }

    // A null trait is passed over; the counter is kept with flight allowed, without a flight trait or without a morph.
    @Test
    void onlyAFlightTraitWithFlightOffResetsTheCounter() {
        // The flight trait need not come first: traitWormFlight after a null and traitSwim still
        // resets the counter.
        assertEquals(0, afterTick(false, null, "traitSwim", "traitWormFlight"));
        // With flight allowed, the counter still reads 40 after the tick.
        assertEquals(40, afterTick(true, "traitFlapFlight"));
        assertEquals(40, afterTick(false, "traitSwim"));
        // The cast makes null the whole array, so this is the no-morph case, not a single null
        // trait.
        assertEquals(40, afterTick(false, (String[]) null));
    }
}
