/*
 * Checks the Stonekeeper NPC's dialogue, its timed greeting and its replies to deaths near a
 * ritual site. Setup registers a SoulTempleStructure, binds the ritual-site tag to it, and adds a
 * structure start holding one MountainPiece centred on (5000, 5000), with tip 60 and ceiling 80.
 * Each test reads the translation keys the shared player received after a remembered message
 * count. Each test also uses its own coordinates, and most discard their keeper at the end, so
 * earlier messages and keepers do not leak into later assertions.
 */
package com.eltelio.boogaloo_core.neoforge.soultemple;

import static org.junit.jupiter.api.Assertions.*;

import com.breakinblocks.neosync.api.shell.Shell;
import com.eltelio.boogaloo_core.TestServer;
import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StonekeeperTest {
    private static StandInServer server;
    private static ServerPlayer player;

    @BeforeAll
    static void start() {
        server = TestServer.start();
        player = server.player;
        // A soul temple at (5000, 5000) whose structure is a ritual site.
        Registry<Structure> structures = server.registryAccess().registryOrThrow(Registries.STRUCTURE);
        SoulTempleStructure temple = new SoulTempleStructure(new Structure.StructureSettings(HolderSet.direct()));
        Registry.register(structures, ResourceLocation.fromNamespaceAndPath("boogaloo_core", "soul_temple"), temple);
        // Binds the ritual-site tag to this one structure's holder.
        structures.bindTags(Map.of(SoulTempleRegistries.RITUAL_SITES, List.of(structures.wrapAsHolder(temple))));
        // Chunk 312 starts at block 312 × 16 = 4992, so (5000, 5000) falls inside it.
        server.overworld().structureManager().starts.add(new StructureStart(temple, new ChunkPos(312, 312), 0,
                new PiecesContainer(List.of(new MountainPiece(5000, 5000, 60, 80, 0L)))));
    }

    /**
     * Creates a keeper from the registered type, places it, and adds it to the overworld.
     */
    private static Stonekeeper keeper(double x, double y, double z) {
        ServerLevel level = server.overworld();
        Stonekeeper keeper = SoulTempleRegistries.STONEKEEPER.get().create(level);
        keeper.moveTo(x, y, z);
        level.addFreshEntity(keeper);
        return keeper;
    }

    /** The line keys of the keeper messages the player got since {@code from}. */
    private static List<String> lines(int from) {
        List<String> keys = new ArrayList<>();
        // Every message since from must be a translatable say message. Its second argument is
        // itself translatable, and that argument's key minus the line prefix is the result, such
        // as "3" or "greet". A message of any other shape fails the cast or the key assertion.
        for (Component message : player.receivedMessages.subList(from, player.receivedMessages.size())) {
            TranslatableContents say = (TranslatableContents) message.getContents();
            assertEquals("entity.boogaloo_core.stonekeeper.say", say.getKey());
            keys.add(((TranslatableContents) ((Component) say.getArgs()[1]).getContents()).getKey()
                    .substring("entity.boogaloo_core.stonekeeper.line.".length()));
        }
        return keys;
    }

    // WG-8
    @Test
    void stonekeeperNpc() {
        // This spot is far from the ritual site at (5000, 5000).
        player.moveTo(-6000, 70, -6000);
        Stonekeeper keeper = keeper(-5999, 70, -6000);
        int from = player.receivedMessages.size();
        for (int i = 0; i < 8; i++) {
            assertEquals(InteractionResult.CONSUME, keeper.interact(player, InteractionHand.MAIN_HAND));
        }
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "7", "1"), lines(from));
        // The off hand passes and says nothing.
        assertEquals(InteractionResult.PASS, keeper.interact(player, InteractionHand.OFF_HAND));
        // The count is still 8 after the off-hand click.
        assertEquals(8, lines(from).size());
        // Generic damage cannot hurt the keeper.
        assertTrue(keeper.isInvulnerableTo(server.overworld().damageSources().generic()));
    }

    @Test
    void greetsOncePerCooldownOnWholeSeconds() {
        player.moveTo(-3000, 70, -3000);
        // The keeper stands 5 blocks from the player.
        Stonekeeper keeper = keeper(-3005, 70, -3000);
        int from = player.receivedMessages.size();
        // Tick 21 is not a whole second (a multiple of 20), so there is no greeting. Tick 40 is,
        // so the keeper greets.
        keeper.tickCount = 21;
        keeper.aiStep();
        assertEquals(List.of(), lines(from));
        keeper.tickCount = 40;
        keeper.aiStep();
        assertEquals(List.of("greet"), lines(from));
        // Tick 60 is also a whole second, so only the cooldown can block this second greeting.
        keeper.tickCount = 60;
        keeper.aiStep();
        assertEquals(List.of("greet"), lines(from));
        // tickCount stays at 60, so the only change is 12000 more ticks of game time, and that
        // lets the keeper greet again.
        server.overworld().setGameTime(server.overworld().getGameTime() + 12000);
        keeper.aiStep();
        assertEquals(List.of("greet", "greet"), lines(from));
    }

    // WG-9
    @Test
    void stonekeeperMourns() {
        // The player stands inside the piece's box, which runs from the tip at y 60 up to y 84.
        player.moveTo(5000, 70, 5000);
        Stonekeeper keeper = keeper(5010, 70, 5000);
        int from = player.receivedMessages.size();
        // The player's death at the site makes the keeper send the claimed line.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(player, server.overworld().damageSources().generic()));
        // The keeper is removed from the level so that it cannot speak during later tests.
        keeper.discard();
        assertEquals(List.of("claimed"), lines(from));
    }

    @Test
    void wildMobOrDeathOutsideARitualSiteIsIgnored() {
        player.moveTo(5000, 70, 5000);
        Stonekeeper keeper = keeper(5010, 70, 5005);
        int from = player.receivedMessages.size();
        Zombie zombie = EntityType.ZOMBIE.create(server.overworld());
        zombie.moveTo(5001, 70, 5000);
        // The zombie dies at the site, but it is not a player, so the keeper sends nothing.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(zombie, server.overworld().damageSources().generic()));
        // Above the piece's box (its top is the ceiling + 4 = 84).
        player.moveTo(5000, 90, 5000);
        // This death happens at y 90, above the box, so it is ignored as well.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(player, server.overworld().damageSources().generic()));
        keeper.discard();
        assertEquals(List.of(), lines(from));
    }

    /** A NeoSync shell body: a player entity that is artificial. */
    private static final class ShellBody extends ServerPlayer implements Shell {
        /**
         * A random UUID gives each shell its own profile, separate from the test player.
         */
        ShellBody() {
            super(StonekeeperTest.server, StonekeeperTest.server.overworld(), new GameProfile(UUID.randomUUID(), "Shell"), ClientInformation.createDefault());
        }

        @Override
        public boolean isArtificial() {
            return true;
        }
    }

    @Test
    void shellBodyIsRefused() {
        // The real player stands next to the shell's spot, and the assertions read that player's
        // messages.
        player.moveTo(5000, 70, 4990);
        Stonekeeper keeper = keeper(5010, 70, 4990);
        ShellBody shell = new ShellBody();
        shell.moveTo(5000, 70, 4990);
        int from = player.receivedMessages.size();
        // The shell's death at the site makes the keeper send the shell line instead of the
        // claimed line.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(shell, server.overworld().damageSources().generic()));
        keeper.discard();
        assertEquals(List.of("shell"), lines(from));
    }
}
