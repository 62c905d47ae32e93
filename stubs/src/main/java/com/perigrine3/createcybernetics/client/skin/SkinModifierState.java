// Stand-in for the Create Cybernetics mod: com.perigrine3.createcybernetics.client.skin.SkinModifierState.
package com.perigrine3.createcybernetics.client.skin;

public class SkinModifierState {
}
