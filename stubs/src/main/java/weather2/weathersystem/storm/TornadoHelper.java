// Stand-in for the Weather2 mod: weather2.weathersystem.storm.TornadoHelper, grab rules as plain checks.
package weather2.weathersystem.storm;

public class TornadoHelper {
    public final StormObject storm;

    public TornadoHelper(StormObject storm) {
        this.storm = storm;
    }
}
