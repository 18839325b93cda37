// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only the members the mod calls.
package net.minecraft.resources;

/** A namespaced id "namespace:path": namespace of [a-z0-9_.-], path of [a-z0-9_.-/]. */
public final class ResourceLocation {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        if (!valid(namespace, "[a-z0-9_.-]+") || !valid(path, "[a-z0-9_./-]*")) {
            // Vanilla throws ResourceLocationException here, not IllegalArgumentException, so a
            // catch of the latter misses it there.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in id " + namespace + ":" + path);
        }
        return new ResourceLocation(namespace, path);
    }

    /** "speed" is minecraft:speed. */
    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        return fromNamespaceAndPath(colon > 0 ? id.substring(0, colon) : "minecraft", id.substring(colon + 1));
    }

    /** Null if the id is not valid. */
    public static ResourceLocation tryParse(String id) {
        try {
            return parse(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean valid(String s, String regex) { return s != null && s.matches(regex); }

    public String getNamespace() { return namespace; }

    public String getPath() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
}
