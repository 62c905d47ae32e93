// Stand-in for NeoForge net.neoforged.neoforge.fluids.FluidType: the properties shared by a fluid's forms.
package net.neoforged.neoforge.fluids;

public class FluidType {
    private final String descriptionId;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    /**
     * Only descriptionId here; NeoForge's builder sets many more fluid properties.
     */
    public static final class Properties {
        private String descriptionId;

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }
    }
}
