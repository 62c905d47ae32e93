// Stand-in for DataFixerUpper com.mojang.datafixers.DataFixer: schema upgrader (no fixes run).
package com.mojang.datafixers;

public interface DataFixer {
}
