// Stand-in of NeoForge (the mod's host, not to be had here): only what the mod calls.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
