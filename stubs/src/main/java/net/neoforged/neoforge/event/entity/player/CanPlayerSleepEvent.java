// Stand-in for NeoForge net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent: may a player sleep in a bed.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class CanPlayerSleepEvent extends PlayerEvent {
    private final BlockPos pos;
    private final BlockState state;
    @Nullable
    private final Player.BedSleepingProblem vanillaProblem;
    @Nullable
    private Player.BedSleepingProblem problem;

    public CanPlayerSleepEvent(ServerPlayer player, BlockPos pos, @Nullable Player.BedSleepingProblem problem) {
        super(player);
        this.pos = pos;
        this.state = player.level().getBlockState(pos);
        // NeoForge returns this through getVanillaProblem, and pos and state through getters; this
        // stub has none of them.
        this.vanillaProblem = problem;
        this.problem = problem;
    }

    @Override
    public ServerPlayer getEntity() {
        return (ServerPlayer) super.getEntity();
    }

    public Level getLevel() {
        return getEntity().level();
    }

    @Nullable
    public Player.BedSleepingProblem getProblem() {
        return problem;
    }

    public void setProblem(@Nullable Player.BedSleepingProblem problem) {
        this.problem = problem;
    }
}
