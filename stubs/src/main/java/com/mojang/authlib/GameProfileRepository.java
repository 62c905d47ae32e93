// Stand-in for authlib com.mojang.authlib.GameProfileRepository: the online profile lookup (never queried here).
package com.mojang.authlib;

public interface GameProfileRepository {
}
