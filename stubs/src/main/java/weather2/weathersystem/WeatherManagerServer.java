// Stand-in for the Weather2 mod: weather2.weathersystem.WeatherManagerServer.
package weather2.weathersystem;

import net.minecraft.server.level.ServerLevel;

public class WeatherManagerServer extends WeatherManager {
    private final ServerLevel world;

    public WeatherManagerServer(ServerLevel world) {
        this.world = world;
    }

    @Override
    public ServerLevel getWorld() {
        return world;
    }
}
