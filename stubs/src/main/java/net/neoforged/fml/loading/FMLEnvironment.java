// Stand-in for FML net.neoforged.fml.loading.FMLEnvironment: the side, from system property fml.dist (default server).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.valueOf(System.getProperty("fml.dist", "DEDICATED_SERVER"));
}
