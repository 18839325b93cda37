/*
 * Round-trips the sync and action payloads through their stream codecs and checks the text form
 * the action codec writes and reads.
 */
package com.example.partymod.network;

import static org.junit.jupiter.api.Assertions.*;

import com.example.partymod.party.EffectData;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    final UUID a = UUID.randomUUID(), b = UUID.randomUUID();

    static <T> T roundTrip(StreamCodec<ByteBuf, T> codec, T value) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, value);
        T back = codec.decode(buf);
        // No bytes left over means decode read exactly what encode wrote.
        assertEquals(0, buf.readableBytes());
        return back;
    }

    @Test
    void syncPayloadRoundTrips() {
        // Null party id and owner with empty collections must survive a round trip.
        var none = new SyncPartyDataPayload(null, null, List.of(), Map.of(), Map.of(), Map.of());
        assertEquals(none, roundTrip(SyncPartyDataPayload.STREAM_CODEC, none));

        // The full payload must also survive with a member list that is not in owner-first order
        // and effects that include an unknown id and a -1 duration.
        var full = new SyncPartyDataPayload(UUID.randomUUID(), b, List.of(b, a), Map.of(a, 7.5f, b, 20f), Map.of(a, 20f, b, 40f),
                Map.of(a, List.of(new EffectData("minecraft:speed", 1, 200), new EffectData("unknown", 0, -1))));
        assertEquals(full, roundTrip(SyncPartyDataPayload.STREAM_CODEC, full));
    }

    @Test
    void actionPayloadRoundTripsAndReadsAnyCase() {
        var kick = new PartyActionPayload(PartyActionPayload.Action.KICK, a, "");
        assertEquals(kick, roundTrip(PartyActionPayload.STREAM_CODEC, kick));
        var invite = new PartyActionPayload(PartyActionPayload.Action.INVITE, null, "Bob");
        assertEquals(invite, roundTrip(PartyActionPayload.STREAM_CODEC, invite));

        ByteBuf buf = Unpooled.buffer();
        PartyActionPayload.Action.STREAM_CODEC.encode(buf, PartyActionPayload.Action.ACCEPT);
        // Actions go on the wire as their lower-case names, and reading matches any case, so LeAvE
        // decodes to LEAVE.
        assertEquals("accept", ByteBufCodecs.STRING_UTF8.decode(buf));
        ByteBufCodecs.STRING_UTF8.encode(buf, "LeAvE");
        assertEquals(PartyActionPayload.Action.LEAVE, PartyActionPayload.Action.STREAM_CODEC.decode(buf));
    }
}
