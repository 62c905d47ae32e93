// Stand-in for the Weather2 mod: weather2.weathersystem.storm.StormObject, storm stage and flags as plain state (no simulation).
package weather2.weathersystem.storm;

import net.minecraft.world.phys.Vec3;

import weather2.weathersystem.WeatherManager;

public class StormObject extends WeatherObject {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_FORMING = 4;

    public boolean naturallySpawned = true;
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
}
