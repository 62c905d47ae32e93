// Stand-in for the Jupiter library: com.iafenvoy.jupiter.config.interfaces.ConfigBuilder.
package com.iafenvoy.jupiter.config.interfaces;

public interface ConfigBuilder<T, E, B> {
}
