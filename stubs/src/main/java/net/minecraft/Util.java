// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only the members the mod calls.
package net.minecraft;

public final class Util {
    private Util() {}

    /** Milliseconds from a monotonic clock. */
    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
}
