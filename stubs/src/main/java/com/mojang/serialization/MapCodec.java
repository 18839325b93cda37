// Stand-in of DataFixerUpper (Mojang serialization, used by the mod's host, not to be had here): only the members the mod calls.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

/** Reads and writes named fields of a map. */
public abstract class MapCodec<A> {
    public abstract <T> DataResult<T> encode(A input, DynamicOps<T> ops, T map);

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T map);

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T map) { return self.encode(from.apply(input), ops, map); }

            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, T map) { return self.decode(ops, map).map(to); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
}
