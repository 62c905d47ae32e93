// Stand-in for the Lucky Block mod: dev.creoii.luckyblock.LuckyBlockMod, the manager as plain state.
package dev.creoii.luckyblock;

public class LuckyBlockMod {
    public static LuckyBlockManager luckyBlockManager;
}
