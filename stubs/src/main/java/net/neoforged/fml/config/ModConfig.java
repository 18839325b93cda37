// Stand-in of NeoForge (the mod's host, not to be had here): only what the mod calls.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        CLIENT, COMMON, SERVER;

        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
