// Stand-in for Brigadier com.mojang.brigadier.Message: text of a command message.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
