// Stand-in for the Refurbished Furniture mod: com.mrcrayfish.furniture.refurbished.electricity.NodeSearchResult.
package com.mrcrayfish.furniture.refurbished.electricity;

import java.util.Set;

public record NodeSearchResult(boolean overloaded, Set<IModuleNode> nodes) {
}
