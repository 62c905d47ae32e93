// Stand-in for the Weather2 mod: weather2.weathersystem.WeatherManager, the storms of one level.
package weather2.weathersystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;

import weather2.weathersystem.storm.StormObject;

public abstract class WeatherManager {
    public final List<StormObject> storms = new ArrayList<>();

    public abstract Level getWorld();
}
