// Stand-in for the Weather2 mod: weather2.weathersystem.storm.StormObject, storm stage and flags as plain state (no simulation).
package weather2.weathersystem.storm;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import weather2.weathersystem.WeatherManager;

public class StormObject extends WeatherObject {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_THUNDER = 1;
    public static final int STATE_HIGHWIND = 2;
    public static final int STATE_HAIL = 3;
    public static final int STATE_FORMING = 4;
    public static final int STATE_STAGE1 = 5;
    public static final int STATE_STAGE2 = 6;
    public static final int STATE_STAGE3 = 7;
    public static final int STATE_STAGE4 = 8;
    public static final int STATE_STAGE5 = 9;

    public boolean naturallySpawned = true;
    public int levelCurIntensityStage = STATE_NORMAL;
    public int levelStormIntensityMax = STATE_NORMAL;
    public Vec3 posBaseFormationPos;
    private boolean sharknado;

    public StormObject(WeatherManager manager) {
        super(manager);
    }

    public boolean isSharknado() {
        return sharknado;
    }

    public void setSharknado(boolean sharknado) {
        this.sharknado = sharknado;
    }

    public void initRealStorm(Player player, StormObject absorbed) {
        if (posBaseFormationPos == null) {
            posBaseFormationPos = pos;
        }
    }

    public void spinEntityv2(Entity entity) {
    }
}
