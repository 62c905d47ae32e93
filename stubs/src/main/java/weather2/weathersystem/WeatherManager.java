// Stand-in for the Weather2 mod: weather2.weathersystem.WeatherManager, the storms of one level.
package weather2.weathersystem;

import net.minecraft.world.level.Level;

public abstract class WeatherManager {
    public abstract Level getWorld();
}
