// Stand-in for the Weather2 mod: weather2.weathersystem.storm.TornadoHelper, grab rules as plain checks.
package weather2.weathersystem.storm;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class TornadoHelper {
    public final StormObject storm;

    public TornadoHelper(StormObject storm) {
        this.storm = storm;
    }

    public boolean canGrabEntity(Entity entity) {
        return !(entity instanceof Player player) || !(player.isCreative() || player.isSpectator());
    }

    public boolean canGrab(Level level, BlockState state, BlockPos pos) {
        return !state.isAir() && state.getDestroySpeed(level, pos) >= 0.0F;
    }
}
