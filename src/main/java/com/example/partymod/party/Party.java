/*
 * Holds one party's id, owner, members in join order and a role per member, and converts all of it
 * to and from NBT for PartyManager. The owner lives both in the owner field and as the OWNER entry
 * in roles. setOwner keeps the two in step, while addMember and removeMember only touch
 * membersOrdered and roles.
 */
package com.example.partymod.party;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class Party {
    private UUID id;
    private UUID owner;

    public enum Role { OWNER, MEMBER }

    /**
     * Join order is kept here directly; getMembers derives the owner-first view from it.
     */
    public final List<UUID> membersOrdered = new ArrayList<>();
    private final Map<UUID, Role> roles = new HashMap<>();

    /**
     * A new party gets a random id and starts with its owner as the sole member.
     */
    public Party(UUID owner) {
        this.id = UUID.randomUUID();
        this.owner = owner;
        this.membersOrdered.add(owner);
        this.roles.put(owner, Role.OWNER);
    }

    public UUID getId() { return id; }

    public void setId(UUID id) { this.id = id; }

    public UUID getOwner() {
        return owner;
    }

    /**
     * Returns a fresh copy with the owner first, then the others in join order; for owner B and
     * members [A, B, C] this gives [B, A, C]. An owner who has left is not listed, so a party whose
     * last member left is empty.
     */
    public List<UUID> getMembers() {
        List<UUID> sorted = new ArrayList<>();
        if (membersOrdered.contains(owner)) sorted.add(owner);
        for (UUID member : membersOrdered) if (!member.equals(owner)) sorted.add(member);
        return sorted;
    }

    public void addMember(UUID player) {
        if (!membersOrdered.contains(player)) {
            membersOrdered.add(player);
            roles.put(player, Role.MEMBER);
        }
    }

    /**
     * Removing the owner leaves the owner field as it was, so getMembers no longer lists that id
     * while isOwner still matches it.
     */
    public void removeMember(UUID player) {
        membersOrdered.remove(player);
        roles.remove(player);
    }

    public boolean isMember(UUID player) {
        return membersOrdered.contains(player);
    }

    /**
     * Ignored for non-members. The previous owner is demoted to MEMBER only if still listed, so an
     * owner who already left gets no roles entry back.
     */
    public void setOwner(UUID newOwner) {
        if (!membersOrdered.contains(newOwner)) return;
        if (owner != null && membersOrdered.contains(owner)) {
            roles.put(owner, Role.MEMBER);
        }
        this.owner = newOwner;
        roles.put(newOwner, Role.OWNER);
    }

    /**
     * Returns null for anyone with no roles entry, such as a non-member.
     */
    public Role getRole(UUID player) {
        return roles.get(player);
    }

    public boolean isOwner(UUID player) {
        return player.equals(owner);
    }

    // ====================== СОХРАНЕНИЕ ======================

    public CompoundTag save(CompoundTag tag) {
        tag.putUUID("id", id);
        tag.putUUID("owner", owner);

        // Сохраняем порядок участников
        ListTag membersTag = new ListTag();
        // Members are written in join order as UUID strings and roles as a compound keyed by UUID
        // string, which load reads back in the same shapes.
        for (UUID member : membersOrdered) {
            membersTag.add(StringTag.valueOf(member.toString()));
        }
        tag.put("members", membersTag);

        // Сохраняем роли
        CompoundTag rolesTag = new CompoundTag();
        for (Map.Entry<UUID, Role> entry : roles.entrySet()) {
            rolesTag.putString(entry.getKey().toString(), entry.getValue().name());
        }
        tag.put("roles", rolesTag);

        return tag;
    }

    public static Party load(CompoundTag tag) {
        UUID id = tag.getUUID("id");
        UUID owner = tag.getUUID("owner");

        Party party = new Party(owner);   // конструктор автоматически добавляет владельца в список
        party.id = id;                    // восстанавливаем ID

        // Загружаем порядок участников
        ListTag membersTag = tag.getList("members", Tag.TAG_STRING);
        for (int i = 0; i < membersTag.size(); i++) {  // владелец уже добавлен конструктором — пропускаем повторы
            UUID member = UUID.fromString(membersTag.getString(i));
            // Because the constructor placed the owner first, the owner sits at index 0 after a
            // load: saved members [A, B] with owner B come back as [B, A].
            if (!party.membersOrdered.contains(member)) {
                party.membersOrdered.add(member);
            }
        }

        // Загружаем роли
        CompoundTag rolesTag = tag.getCompound("roles");
        for (String key : rolesTag.getAllKeys()) {
            UUID member = UUID.fromString(key);
            // A malformed UUID key or a role name other than OWNER or MEMBER makes the load throw
            // IllegalArgumentException.
            Role role = Role.valueOf(rolesTag.getString(key));
            party.roles.put(member, role);
        }

        return party;
    }
}
