// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.suit.PymHelmets, helmet kinds per player as plain state.
package com.eltelio.integrated_superheroes.suit;

public final class PymHelmets {
    public enum Kind {
        ANT_MAN,
        WASP
    }
}
