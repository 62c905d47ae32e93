// Stand-in for the Weather2 mod: weather2.weathersystem.storm.WeatherObject, position and manager as plain state.
package weather2.weathersystem.storm;

import net.minecraft.world.phys.Vec3;

import weather2.weathersystem.WeatherManager;

public class WeatherObject {
    public WeatherManager manager;
    public Vec3 pos = Vec3.ZERO;

    public WeatherObject(WeatherManager manager) {
        this.manager = manager;
    }
}
