// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.hero.IronManSuits, suit ids per entity as plain state.
package com.eltelio.integrated_superheroes.hero;

public final class IronManSuits {
}
