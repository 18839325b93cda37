// Stand-in of DataFixerUpper (Mojang serialization, used by the mod's host, not to be had here): only the members the mod calls.
package com.mojang.serialization;

/** A data format: strings and maps of named values. */
public interface DynamicOps<T> {
    T createString(String value);

    DataResult<String> getStringValue(T input);

    T emptyMap();

    /** The value under the key, an error if the input is no map or lacks the key. */
    DataResult<T> get(T map, String key);

    /** The map with the key set to the value. */
    T set(T map, String key, T value);
}
