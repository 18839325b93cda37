// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only the members the mod calls.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public Tag emptyMap() { return new CompoundTag(); }

    @Override
    public DataResult<Tag> get(Tag map, String key) {
        return map instanceof CompoundTag c && c.contains(key) ? DataResult.success(c.get(key)) : DataResult.error(() -> "No key " + key + " in " + map);
    }

    @Override
    public Tag set(Tag map, String key, Tag value) {
        CompoundTag c = new CompoundTag();
        if (map instanceof CompoundTag old) old.getAllKeys().forEach(k -> c.put(k, old.get(k)));
        c.put(key, value);
        return c;
    }
}
