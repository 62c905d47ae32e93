// Stand-in for Minecraft 1.21.1 net.minecraft.server.PlayerAdvancements: one player's advancement progress, in memory.
package net.minecraft.server;

import com.mojang.datafixers.DataFixer;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class PlayerAdvancements {
    private final PlayerList playerList;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();
    private ServerPlayer player;

    public PlayerAdvancements(DataFixer dataFixer, PlayerList playerList, ServerAdvancementManager manager,
            Path playerSavePath, ServerPlayer player) {
        // The fixer, manager and path go unused, while Minecraft loads saved progress here.
        this.playerList = playerList;
        this.player = player;
    }

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }

    /** Grants one criterion; true when it was not granted before. */
    public boolean award(AdvancementHolder advancement, String criterionKey) {
        // Unlike Minecraft, no rewards are granted when this completes the advancement.
        return getOrStartProgress(advancement).grantProgress(criterionKey);
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        AdvancementProgress result = progress.get(advancement);
        if (result == null) {
            result = new AdvancementProgress();
            result.update(advancement.value().requirements());
            progress.put(advancement, result);
        }
        return result;
    }
}
