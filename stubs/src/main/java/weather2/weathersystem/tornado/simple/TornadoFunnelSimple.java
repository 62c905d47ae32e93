// Stand-in for the Weather2 mod: weather2.weathersystem.tornado.simple.TornadoFunnelSimple, position and storm as plain state.
package weather2.weathersystem.tornado.simple;

import net.minecraft.world.phys.Vec3;

import weather2.weathersystem.storm.StormObject;

public class TornadoFunnelSimple {
    public Vec3 pos;
    private final StormObject stormObject;

    public TornadoFunnelSimple(StormObject stormObject) {
        this.stormObject = stormObject;
        this.pos = stormObject.pos;
    }

    public StormObject getStormObject() {
        return stormObject;
    }
}
