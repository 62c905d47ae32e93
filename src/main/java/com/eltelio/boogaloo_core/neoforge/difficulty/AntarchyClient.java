/*
 * Client-side mirror of Antarchy state. serverActive follows the server through sync and is set
 * early by selectInGame. The create fields hold world-creation choices until armNewWorld turns
 * them into AntarchyDifficulty's pending flag. Mode picks which state selected reads.
 */
package com.eltelio.boogaloo_core.neoforge.difficulty;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;
import net.neoforged.neoforge.network.PacketDistributor;

public final class AntarchyClient {
    private static boolean serverActive;
    private static boolean createSelected;
    private static boolean createHardcore;

    private AntarchyClient() {
    }

    public static void sync(boolean value) {
        serverActive = value;
    }

    public static boolean selected(Mode mode) {
        return mode == Mode.CREATE ? createSelected : serverActive;
    }

    public static void resetCreate() {
        createSelected = false;
        createHardcore = false;
        AntarchyDifficulty.armNewWorld(false);
    }

    public static void selectCreate(boolean value) {
        createSelected = value;
    }

    public static void createHardcore(boolean value) {
        createHardcore = value;
    }

    public static boolean createHardcore() {
        return createHardcore;
    }

    /**
     * Arms only when Antarchy is ticked and HARD is chosen; ticked with NORMAL passes false, which
     * clears any earlier arming.
     */
    public static void armNewWorld(Difficulty difficulty) {
        AntarchyDifficulty.armNewWorld(createSelected && difficulty == Difficulty.HARD);
    }

    public static void selectInGame(Difficulty difficulty, boolean antarchy) {
        // Set before the server answers; handleSelect replies with a sync that overwrites this if
        // the world is locked.
        serverActive = antarchy;
        PacketDistributor.sendToServer(new AntarchySelectPayload(difficulty.getId(), antarchy));
    }

    public static Component info() {
        return Component.translatable("options.difficulty.antarchy.info");
    }

    public enum Mode {
        CREATE,
        INGAME
    }
}
