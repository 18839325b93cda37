// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

/** GLFW key codes and keys. */
public class InputConstants {
    public static final int KEY_G = 71;
    public static final int KEY_I = 73;

    public enum Type {
        KEYSYM;

        /**
         * New Key each call; Minecraft caches them.
         */
        public Key getOrCreate(int keyCode) {
            return new Key(this, keyCode);
        }
    }

    public record Key(Type type, int getValue) {
        public Component getDisplayName() {
            return Component.translatable("key.keyboard." + Character.toLowerCase((char) getValue));
        }
    }
}
