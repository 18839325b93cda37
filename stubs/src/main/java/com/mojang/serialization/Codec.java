// Stand-in of DataFixerUpper (Mojang serialization, used by the mod's host, not to be had here): only the members the mod calls.
package com.mojang.serialization;

import java.util.Optional;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) { return DataResult.success(ops.createString(input)); }

        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
    };

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /** A field that may be absent: empty writes nothing; a present value that fails to parse is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<T> encode(Optional<A> input, DynamicOps<T> ops, T map) {
                return input.isEmpty() ? DataResult.success(map) : self.encodeStart(ops, input.get()).map(v -> ops.set(map, name, v));
            }

            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, T map) {
                return ops.get(map, name).result().map(v -> self.parse(ops, v).map(Optional::of))
                        .orElseGet(() -> DataResult.success(Optional.empty()));
            }
        };
    }
}
