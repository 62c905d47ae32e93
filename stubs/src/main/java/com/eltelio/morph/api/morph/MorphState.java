// Stand-in for the Morph mod: com.eltelio.morph.api.morph.MorphState, a variant and its traits.
package com.eltelio.morph.api.morph;

import com.eltelio.morph.api.mob.trait.Trait;

import java.util.ArrayList;

public class MorphState {
    public MorphVariant variant;
    public ArrayList<Trait<?>> traits = new ArrayList<>();

    public MorphState(MorphVariant variant) {
        this.variant = variant;
    }
}
