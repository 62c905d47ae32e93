// Stand-in for Minecraft 1.21.1 net.minecraft.server.level.ClientInformation: client options sent on login (chat/skin fields omitted).
package net.minecraft.server.level;

public record ClientInformation(String language, int viewDistance, boolean textFilteringEnabled, boolean allowsListing) {
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us", 2, false, false);
    }
}
