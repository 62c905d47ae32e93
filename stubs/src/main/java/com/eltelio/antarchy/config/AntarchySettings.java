// Stand-in for the Antarchy mod: com.eltelio.antarchy.config.AntarchySettings, settings as plain static state a test can set.
package com.eltelio.antarchy.config;

public final class AntarchySettings {
    public static double ultimateCrossbowChargeSpeedMultiplier = 1.0D;
    public static boolean ultimateToolsThreeByThreeEnabled = true;
    public static boolean ultimateToolsVeinMiningEnabled = true;
    public static double royalBossMaxSingleHitDamage = 40.0D;
    public static double royalBossHitOverflowRate = 0.1D;

    public static double ultimateCrossbowChargeSpeedMultiplier() {
        return ultimateCrossbowChargeSpeedMultiplier;
    }

    public static boolean ultimateToolsThreeByThreeEnabled() {
        return ultimateToolsThreeByThreeEnabled;
    }

    public static boolean ultimateToolsVeinMiningEnabled() {
        return ultimateToolsVeinMiningEnabled;
    }

    public static double royalBossMaxSingleHitDamage() {
        return royalBossMaxSingleHitDamage;
    }

    public static double royalBossHitOverflowRate() {
        return royalBossHitOverflowRate;
    }
}
