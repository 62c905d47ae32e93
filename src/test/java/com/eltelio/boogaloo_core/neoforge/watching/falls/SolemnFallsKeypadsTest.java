/*
 * Checks how typed and clicked codes on SecurityCraft keypads are handled at the dungeon's layout
 * positions. checkTyped takes a passcode that has already been hashed without salt. It returns
 * true when the Falls handles the input: the right code activates the keypad and a wrong one is
 * recorded. It returns false when the spot is not a Falls layout keypad or has no keypad, leaving
 * the input to SecurityCraft. clicked sets an unset layout keypad's passcode to the hash of its
 * layout code, and returns false once a passcode is set.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.nio.charset.StandardCharsets;

import net.geforcemods.securitycraft.util.PasscodeUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SolemnFallsKeypadsTest extends FallsSetup {
    @BeforeAll
    static void start() {
        startFalls(TestServer.start(java.util.Set.of("securitycraft")));
    }

    private static Keypad keypad(ServerLevel level, BlockPos pos) {
        // Only a block entity is set into the level at pos; no keypad block is placed.
        Keypad keypad = new Keypad(pos);
        level.setBlockEntity(keypad);
        return keypad;
    }

    private static ServerPlayer player(String name, ServerLevel level) {
        // Joins at 47, 2, 88 in the given level.
        return TestServer.join(name, level, 47, 2, 88, 0);
    }

    // FAL-8
    @Test
    void keypadPuzzle() {
        SolemnFallsLayout.Keypad first = layout.keypads().get(0);
        Keypad keypad = keypad(falls, first.pos());
        ServerPlayer solver = player("Solver", falls);

        // The right code, hashed the way SecurityCraft does without salt, activates the keypad
        // with the solver as the one who activated it.
        assertTrue(SolemnFallsKeypads.checkTyped(solver, first.pos(), PasscodeUtils.hashPasscodeWithoutSalt(first.code())));
        assertSame(solver, keypad.activatedBy);
    }

    @Test
    void wrongCodeIsOurs_otherPlacesAndDimensionsAreLeftToSecurityCraft() {
        SolemnFallsLayout.Keypad second = layout.keypads().get(1);
        Keypad keypad = keypad(falls, second.pos());
        ServerPlayer guesser = player("Guesser", falls);
        String wrong = PasscodeUtils.hashPasscodeWithoutSalt("0000");

        assertTrue(SolemnFallsKeypads.checkTyped(guesser, second.pos(), wrong));
        assertNull(keypad.activatedBy);
        // A wrong code is still claimed (true), but it is only recorded as the wrong code.
        assertEquals(wrong, keypad.wrongCode);

        // Not a layout position, or no keypad there: not ours.
        BlockPos elsewhere = second.pos().offset(1, 0, 0);
        keypad(falls, elsewhere);
        // The spot one block east has a keypad but is not a layout position. The third layout spot
        // stands for the case of no keypad. Both return false.
        assertFalse(SolemnFallsKeypads.checkTyped(guesser, elsewhere, wrong));
        assertFalse(SolemnFallsKeypads.checkTyped(guesser, layout.keypads().get(2).pos(), wrong));

        // The same coordinates in the overworld are not the dungeon's.
        Keypad overworldPad = keypad(server.overworld(), second.pos());
        ServerPlayer visitor = player("Visitor", server.overworld());
        // Same position and right code, but in the overworld: checkTyped returns false and that
        // keypad stays inactive.
        assertFalse(SolemnFallsKeypads.checkTyped(visitor, second.pos(), PasscodeUtils.hashPasscodeWithoutSalt(second.code())));
        assertNull(overworldPad.activatedBy);
    }

    @Test
    void clickingAnUnsetLayoutKeypadSetsItsCode_aSetOneIsLeftAlone() {
        SolemnFallsLayout.Keypad third = layout.keypads().get(2);
        Keypad keypad = keypad(falls, third.pos());

        // The first click on the unset keypad sets its passcode to the UTF-8 bytes of the unsalted
        // hash and returns true. A second click finds it already set and returns false, as does a
        // click one block off the layout spot.
        assertTrue(SolemnFallsKeypads.clicked(falls, third.pos()));
        byte[] hash = PasscodeUtils.hashPasscodeWithoutSalt(third.code()).getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(hash, keypad.getPasscode());
        assertFalse(SolemnFallsKeypads.clicked(falls, third.pos()));
        assertFalse(SolemnFallsKeypads.clicked(falls, third.pos().offset(1, 0, 0)));
    }
}
