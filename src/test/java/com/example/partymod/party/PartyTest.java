/*
 * Unit tests of Party and PlayerPartyData that run without the game, covering membership, roles
 * and owner handover, NBT save and load, and the player data codec.
 */
package com.example.partymod.party;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import org.junit.jupiter.api.Test;

class PartyTest {
    final UUID a = UUID.randomUUID(), b = UUID.randomUUID(), c = UUID.randomUUID(), out = UUID.randomUUID();

    /**
     * a joins through the constructor, adding b twice leaves a single b, and handing ownership to
     * b makes a a plain member.
     */
    Party abcOwnedByB() {
        Party p = new Party(a);
        p.addMember(b);
        p.addMember(c);
        p.addMember(b);
        p.setOwner(b);
        return p;
    }

    @Test
    void ownerComesFirstAndHandOverDemotesOldOwner() {
        Party p = abcOwnedByB();
        // getMembers puts the owner first, while membersOrdered keeps the join order.
        assertEquals(List.of(b, a, c), p.getMembers());
        assertEquals(List.of(a, b, c), p.membersOrdered);
        assertEquals(Party.Role.MEMBER, p.getRole(a));
        assertEquals(Party.Role.OWNER, p.getRole(b));
        assertNull(p.getRole(out));

        // An outsider cannot be made owner, so the call changes nothing.
        p.setOwner(out);
        assertEquals(b, p.getOwner());
        assertFalse(p.isMember(out));

        // After the owner is removed, c can take over, and the list becomes the owner followed by
        // the rest in join order.
        p.removeMember(b);
        p.setOwner(c);
        assertTrue(p.isOwner(c));
        assertNull(p.getRole(b));
        assertEquals(List.of(c, a), p.getMembers());

        // Removing the only member leaves the party empty.
        Party alone = new Party(a);
        alone.removeMember(a);
        assertTrue(alone.getMembers().isEmpty());
    }

    @Test
    void saveLoadKeepsIdOwnerOrderAndRoles() {
        Party p = abcOwnedByB();
        Party q = Party.load(p.save(new CompoundTag()));
        assertEquals(p.getId(), q.getId());
        assertEquals(b, q.getOwner());
        assertEquals(p.getMembers(), q.getMembers());
        // out was never a member and must load back with a null role too.
        for (UUID m : List.of(a, b, c, out)) assertEquals(p.getRole(m), q.getRole(m));
    }

    @Test
    void playerDataCodecWritesPartyIdOnlyWhenSet() {
        PlayerPartyData in = new PlayerPartyData();
        Tag empty = PlayerPartyData.CODEC.encodeStart(NbtOps.INSTANCE, in).getOrThrow();
        // With no party set, the codec writes an empty compound that reads back as outside any
        // party; once set, partyId is stored as the UUID's string.
        assertEquals(new CompoundTag(), empty);
        assertFalse(PlayerPartyData.CODEC.parse(NbtOps.INSTANCE, empty).getOrThrow().isInParty());

        in.setPartyId(a);
        Tag tag = PlayerPartyData.CODEC.encodeStart(NbtOps.INSTANCE, in).getOrThrow();
        assertEquals(StringTag.valueOf(a.toString()), ((CompoundTag) tag).get("partyId"));
        assertEquals(Optional.of(a), PlayerPartyData.CODEC.parse(NbtOps.INSTANCE, tag).result().map(PlayerPartyData::getPartyId));
    }
}
