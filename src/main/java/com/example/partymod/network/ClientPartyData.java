package com.example.partymod.network;

import com.example.partymod.client.PartyChatClient;
import com.example.partymod.party.EffectData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.neoforged.neoforge.common.UsernameCache;

/**
 * Данные о пати на стороне клиента.
 *
 * <p>Хранит статичные данные, обновляемые через {@link SyncPartyDataPayload}.
 *
 * <h3>Отслеживание обновлений РИ:</h3>
 * <p>Время последнего получения данных об эффектах каждого игрока хранится в {@link #lastEffectUpdate}.
 *
 * <h3>Игнорирование приглашений:</h3>
 * <p>Множество UUID игроков, чьи приглашения игнорируются ({@link #ignoredInvites}).
 */
public class ClientPartyData {
    /**
     * All state is static and client-wide; it is replaced wholesale by set and reset by clear.
     */
    private static UUID partyId;
    private static UUID ownerId;
    private static final List<UUID> members = new ArrayList<>();
    private static final Map<UUID, Float> healthMap = new HashMap<>();
    private static final Map<UUID, Float> maxHealthMap = new HashMap<>();
    private static final Map<UUID, List<EffectData>> effectsMap = new HashMap<>();

    /** Время последнего получения данных об эффектах от каждого игрока (мс). */
    private static final Map<UUID, Long> lastEffectUpdate = new HashMap<>();

    private static final Set<UUID> ignoredInvites = new HashSet<>();

    private static UUID pendingInviteFrom;

    private static boolean wasInParty = false;

    /** Был ли игрок владельцем в прошлый раз (для отслеживания смены владельца). */
    private static boolean wasOwner = false;

    /**
     * Обновляет данные пати из серверного payload.
     *
     * <p>Также обновляет время последнего обновления РИ для каждого игрока в составе.
     */
    public static void set(SyncPartyDataPayload data) {
        // Запоминаем предыдущее состояние владельца и участия в пати
        Minecraft mc = Minecraft.getInstance();
        // Ownership and membership are captured before overwriting, so hasOwnershipChanged and
        // hasPartyStatusChanged compare against the previous sync.
        wasOwner = ownerId != null && mc.player != null && mc.player.getUUID().equals(ownerId);
        wasInParty = partyId != null;

        partyId = data.partyId();
        ownerId = data.ownerId();
        // Each map is cleared before copying, so players absent from the new payload drop out
        // instead of keeping stale values.
        members.clear();
        members.addAll(data.members());
        healthMap.clear();
        healthMap.putAll(data.healthMap());
        maxHealthMap.clear();
        maxHealthMap.putAll(data.maxHealthMap());
        effectsMap.clear();
        effectsMap.putAll(data.effects());

        // Every member gets the same timestamp whether or not effects were sent for them, so a
        // member with no effects still counts as freshly updated.
        long now = System.currentTimeMillis();
        for (UUID memberId : data.effects().keySet()) {
            // Entries are only added or overwritten here, never removed; former members keep their
            // last timestamp until clear.
            lastEffectUpdate.put(memberId, now);
        }
        for (UUID memberId : data.members()) {
            if (!data.effects().containsKey(memberId)) {
                lastEffectUpdate.put(memberId, now);
            }
        }
    }

    public static UUID getPartyId() { return partyId; }
    public static List<UUID> getMembers() { return Collections.unmodifiableList(members); }
    /**
     * Unknown players read as 0 health but 20 max health, so a missing entry shows as an empty bar
     * rather than dividing by zero.
     */
    public static float getHealth(UUID playerId) { return healthMap.getOrDefault(playerId, 0f); }
    public static float getMaxHealth(UUID playerId) { return maxHealthMap.getOrDefault(playerId, 20f); }
    public static List<EffectData> getEffects(UUID playerId) { return effectsMap.getOrDefault(playerId, List.of()); }

    /** Время последнего обновления РИ игрока (мс). */
    public static long getLastEffectUpdateTime(UUID playerId) {
        // 0 means no effect data was ever received for this player.
        return lastEffectUpdate.getOrDefault(playerId, 0L);
    }

    public static boolean isInParty() { return partyId != null; }

    public static boolean isOwner() {
        Minecraft mc = Minecraft.getInstance();
        // False while no local player exists or when ownerId is null.
        return mc.player != null && mc.player.getUUID().equals(ownerId);
    }

    /** Изменился ли статус участия в пати (вошёл/вышел) с прошлого обновления. */
    public static boolean hasPartyStatusChanged() {
        return (partyId != null) != wasInParty;
    }

    /** Очищает все данные пати (при выходе). */
    public static void clear() {
        // The ignore list is kept across leaving a party; only party and invite state is reset.
        partyId = null;
        ownerId = null;
        members.clear();
        healthMap.clear();
        maxHealthMap.clear();
        effectsMap.clear();
        lastEffectUpdate.clear();
        pendingInviteFrom = null;
        wasInParty = false;
        // Notifies the chat client so it can leave group mode after the party ends.
        PartyChatClient.onPartyLeft();
    }

    public static void setPendingInvite(UUID from) { pendingInviteFrom = from; }
    public static UUID getPendingInvite() { return pendingInviteFrom; }
    public static boolean hasPendingInvite() { return pendingInviteFrom != null; }

    /**
     * Resolution order: the local player, then the online player list, then the username cache,
     * and finally the first 8 characters of the UUID.
     */
    public static String getPlayerName(UUID uuid) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getUUID().equals(uuid)) {
            return mc.player.getName().getString();
        }
        if (mc.player != null && mc.player.connection != null) {
            Optional<PlayerInfo> info = mc.player.connection.getOnlinePlayers().stream()
                    .filter(i -> i.getProfile().getId().equals(uuid))
                    .findFirst();
            if (info.isPresent()) {
                return info.get().getProfile().getName();
            }
        }
        String cached = UsernameCache.getLastKnownUsername(uuid);
        return cached != null ? cached : uuid.toString().substring(0, 8);
    }

    public static void ignoreInvitesFrom(UUID playerId) { ignoredInvites.add(playerId); }
    public static void unignoreInvitesFrom(UUID playerId) { ignoredInvites.remove(playerId); }
    public static boolean isIgnored(UUID playerId) { return ignoredInvites.contains(playerId); }
    public static Set<UUID> getIgnoredPlayers() { return Collections.unmodifiableSet(ignoredInvites); }

    /** Проверяет, онлайн ли игрок. */
    public static boolean isOnline(UUID uuid) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.connection != null) {
            return mc.player.connection.getOnlinePlayers().stream()
                    .anyMatch(info -> info.getProfile().getId().equals(uuid));
        }
        return false;
    }

    /** Изменился ли статус владельца с прошлого обновления. */
    public static boolean hasOwnershipChanged() {
        Minecraft mc = Minecraft.getInstance();
        // Without a local player no change is reported, and wasOwner is left untouched.
        if (mc.player == null) return false;
        boolean isOwnerNow = ownerId != null && mc.player.getUUID().equals(ownerId);
        return isOwnerNow != wasOwner;
    }
}
