/*
 * Stores every party by id as world saved data on the overworld, so all dimensions share one
 * instance. The first get loads it from NBT, or creates it empty if nothing is saved, and save
 * writes each party as one compound in a list. Only createParty, removeParty and markDirty flag
 * the data as changed, so edits made directly on a Party need a markDirty call to be written out.
 */
package com.example.partymod.party;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

public class PartyManager extends SavedData {

    private static final String DATA_NAME = "partymod_parties";
    private final Map<UUID, Party> parties = new HashMap<>();

    private static final Factory<PartyManager> FACTORY = new Factory<>(
            PartyManager::new,                    // создаёт новый пустой
            PartyManager::load                    // загружает из NBT
    );

    /**
     * Any server level maps to the overworld's storage; a client level throws
     * IllegalStateException.
     */
    public static PartyManager get(Level level) {
        if (level instanceof ServerLevel serverLevel) {
            ServerLevel overworld = serverLevel.getServer().overworld();
            return overworld.getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
        }
        throw new IllegalStateException("PartyManager is server-side only!");
    }



    public static PartyManager get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    private static PartyManager load(CompoundTag tag, HolderLookup.Provider provider) {
        PartyManager manager = new PartyManager();
        // One compound tag per party.
        ListTag partyList = tag.getList("parties", Tag.TAG_COMPOUND);
        for (Tag partyTag : partyList) {
            Party party = Party.load((CompoundTag) partyTag);
            // Parties are keyed by their saved id, so a later entry with the same id replaces an
            // earlier one.
            manager.parties.put(party.getId(), party);
        }
        return manager;
    }

    @NotNull
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag partyList = new ListTag();
        for (Party party : parties.values()) {
            partyList.add(party.save(new CompoundTag()));
        }
        tag.put("parties", partyList);
        return tag;
    }


    // CRUD
    public Party createParty(UUID owner) {
        Party party = new Party(owner);
        parties.put(party.getId(), party);
        setDirty(true);
        return party;
    }

    /**
     * Returns null for an unknown id.
     */
    public Party getParty(UUID partyId) {
        return parties.get(partyId);
    }

    public void removeParty(UUID partyId) {
        parties.remove(partyId);
        setDirty(true);
    }

    public void markDirty() {
        setDirty(true);
    }

    public boolean isPartyExists(UUID partyId) {
        return parties.containsKey(partyId);
    }

    /**
     * Returns the live values view: it reflects later changes, and creating or removing parties
     * while iterating it throws ConcurrentModificationException.
     */
    public Collection<Party> getAllParties() {
        return parties.values();
    }

}
