// Stand-in for the Morph mod: com.eltelio.morph.api.morph.MorphVariant.
package com.eltelio.morph.api.morph;

public class MorphVariant {
    public String id;
    public Variant thisVariant;

    public MorphVariant(String id, Variant thisVariant) {
        this.id = id;
        this.thisVariant = thisVariant;
    }

    public static class Variant {
        public String identifier;

        public Variant(String identifier) {
            this.identifier = identifier;
        }
    }
}
