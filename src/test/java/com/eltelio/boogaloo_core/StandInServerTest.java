package com.eltelio.boogaloo_core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class StandInServerTest {
    @Test
    void startsTheModAndRunsACommand() {
        StandInServer server = TestServer.start();
        List<String> lines = TestServer.run("/boogaloo_core relic list");
        assertTrue(lines.get(0).startsWith("Relics: home_run_pan"), lines.toString());
        assertTrue(lines.get(1).startsWith("Quirks: squeaky"), lines.toString());
        long time = server.overworld().getGameTime();
        TestServer.run("tick step 20");
        assertEquals(time + 20, server.overworld().getGameTime());
    }
}
