// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/** Skins by name (offline players have no skin server); a nameless profile gets the default skin. */
public class SkinManager {
    public PlayerSkin getInsecureSkin(GameProfile profile) {
        return skinOf(profile);
    }

    public static PlayerSkin skinOf(GameProfile profile) {
        String name = profile.getName().toLowerCase(Locale.ROOT);
        return new PlayerSkin(ResourceLocation.fromNamespaceAndPath("minecraft", name.isEmpty() ? "textures/entity/player/wide/steve.png" : "skins/" + name));
    }
}
