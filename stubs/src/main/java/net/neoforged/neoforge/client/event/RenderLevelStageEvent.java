// Stand-in for NeoForge net.neoforged.neoforge.client.event.RenderLevelStageEvent: one stage of level rendering.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, Camera camera) {
        this.stage = stage;
        this.camera = camera;
    }

    public Stage getStage() {
        return stage;
    }

    public Camera getCamera() {
        return camera;
    }

    public static class Stage {
        /**
         * Only two stages here; NeoForge defines more, such as AFTER_PARTICLES and AFTER_WEATHER.
         */
        public static final Stage AFTER_SKY = new Stage("after_sky");
        public static final Stage AFTER_BLOCK_ENTITIES = new Stage("after_block_entities");

        private final String name;

        private Stage(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
