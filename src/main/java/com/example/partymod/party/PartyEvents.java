/*
 * Event handlers that stop friendly fire inside a party and keep each member's client copy of the
 * party current. Damage from a player is cancelled when the target player shares the attacker's
 * party, or when a tamed animal or horse belongs to a party member. Login and respawn check the
 * player's stored party id against PartyManager before syncing. Damage and death sync at once,
 * while healing, effect changes and finished milk buckets go into pendingEffectSync and are
 * flushed at the end of the server tick.
 */
package com.example.partymod.party;

import com.example.partymod.network.SyncPartyDataPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "partysystem")
public class PartyEvents {

    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        // Only damage whose source entity is a player is considered; mob and environmental damage
        // pass through untouched.
        if (event.getSource().getEntity() instanceof Player attacker) {
            LivingEntity target = event.getEntity();

            // The same player counts as a match, so damage a player deals to themselves is
            // cancelled even outside a party.
            if (target instanceof Player targetPlayer) {
                if (areInSameParty(attacker, targetPlayer)) {
                    event.setCanceled(true);
                }
            } else if (target instanceof TamableAnimal pet) {
                // The owner UUID may be null for an untamed animal, and handlePetDamage lets that
                // damage through.
                handlePetDamage(attacker, pet.getOwnerUUID(), event);
            } else if (target instanceof AbstractHorse horse) {
                handlePetDamage(attacker, horse.getOwnerUUID(), event);
            }

        }
    }

    /**
     * Also cancels damage to the attacker's own pet, since areInSameParty returns true when the
     * attacker is the owner.
     */
    private static void handlePetDamage(Player attacker, UUID ownerUUID, LivingIncomingDamageEvent event) {
        if (ownerUUID != null && areInSameParty(attacker, ownerUUID)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerPartyData playerData = player.getData(ModAttachments.PLAYER_PARTY);
            // A player with no party still gets a payload with a null partyId so the client drops
            // any stale party state.
            if (!playerData.isInParty()) {
                PacketDistributor.sendToPlayer(player,
                        new SyncPartyDataPayload(null, null, new ArrayList<>(), new HashMap<>(), new HashMap<>(), new HashMap<>()));
                return;
            }

            PartyManager manager = PartyManager.get(player.level());
            Party party = manager.getParty(playerData.getPartyId());

            // The stored id is kept only if the party still exists and still lists this player;
            // otherwise the attachment is cleared and the client is told so.
            if (party != null && party.isMember(player.getUUID())) {
                SyncPartyDataPayload.syncToParty(player);
            } else {
                playerData.setPartyId(null);
                PacketDistributor.sendToPlayer(player,
                        new SyncPartyDataPayload(null, null, new ArrayList<>(), new HashMap<>(), new HashMap<>(), new HashMap<>()));
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Uses the MinecraftServer overload; both overloads resolve to the same
            // overworld-stored manager.
            PartyManager manager = PartyManager.get(player.getServer());
            PlayerPartyData playerData = player.getData(ModAttachments.PLAYER_PARTY);

            if (playerData.isInParty()) {
                Party party = manager.getParty(playerData.getPartyId());
                if (party != null && party.isMember(player.getUUID())) {
                    // сервер всё знает лучше → шлём свежие данные
                    SyncPartyDataPayload.syncToParty(player);
                    return;
                } else {
                    // рассинхрон → чистим
                    playerData.setPartyId(null);
                    PacketDistributor.sendToPlayer(player,
                            new SyncPartyDataPayload(null, null, new ArrayList<>(), new HashMap<>(), new HashMap<>(), new HashMap<>()));
                    return;
                }
            }

            // Игрок не в группе — ищем на сервере
            Party foundParty = null;
            // With no stored id, membership is recovered by scanning every party and taking the
            // first that lists the player, in the map's iteration order.
            for (Party party : manager.getAllParties()) {
                if (party.isMember(player.getUUID())) {
                    foundParty = party;
                    break;
                }
            }

            if (foundParty != null) {
                playerData.setPartyId(foundParty.getId());
                // The attachment is updated first because syncToParty reads the party id from it.
                SyncPartyDataPayload.syncToParty(player);
            }
            // если не нашли — ничего не шлём
        }
    }

    /**
     * Damage and death each push fresh health to the whole party right away; healing at the end
     * of the tick.
     */
    @SubscribeEvent
    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerPartyData data = player.getData(ModAttachments.PLAYER_PARTY);
            if (data.isInParty()) {
                SyncPartyDataPayload.syncToParty(player);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerPartyData data = player.getData(ModAttachments.PLAYER_PARTY);
            if (data.isInParty()) {
                // The event comes before the health changes, so the sync waits for the end of the tick.
                pendingEffectSync.add(player.getUUID());
            }
        }
    }

    // ==================== СМЕРТЬ ====================
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerPartyData data = player.getData(ModAttachments.PLAYER_PARTY);
            if (data.isInParty()) {
                // явная смерть — HP падает до нуля
                SyncPartyDataPayload.syncToParty(player);
            }
        }
    }

    /**
     * Compares only the party ids stored in each player's attachment and does not consult
     * PartyManager; the same player always counts as a match.
     */
    private static boolean areInSameParty(Player p1, Player p2) {
        if (p1 == p2) return true;

        PlayerPartyData data1 = p1.getData(ModAttachments.PLAYER_PARTY);
        PlayerPartyData data2 = p2.getData(ModAttachments.PLAYER_PARTY);

        if (data1.isInParty() && data2.isInParty()) {
            return data1.getPartyId().equals(data2.getPartyId());
        }
        return false;
    }

    /**
     * Unlike the player overload, this checks the attacker's party in PartyManager, so the target
     * owner may be offline; returns false if the attacker's party no longer exists.
     */
    private static boolean areInSameParty(Player attacker, UUID targetOwnerUUID) {
        if (attacker.getUUID().equals(targetOwnerUUID)) {
            return true;
        }

        PlayerPartyData attackerData = attacker.getData(ModAttachments.PLAYER_PARTY);
        if (!attackerData.isInParty()) {
            return false;
        }

        PartyManager manager = PartyManager.get(attacker.level());
        Party party = manager.getParty(attackerData.getPartyId());
        if (party == null) {
            return false;
        }

        return party.isMember(targetOwnerUUID);
    }

    // ====================== Очередь для отложенной синхронизации эффектов ======================
    private static final Set<UUID> pendingEffectSync = new HashSet<>();

    /**
     * Adding, removing and expiring an effect only queue the player; the queue is a set, so any
     * number of such events in one tick leads to one sync per player.
     */
    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            pendingEffectSync.add(player.getUUID());
        }
    }

    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.Remove event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            pendingEffectSync.add(player.getUUID());
        }
    }

    @SubscribeEvent
    public static void onEffectExpired(MobEffectEvent.Expired event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            pendingEffectSync.add(player.getUUID());
        }
    }

    /**
     * Drinking milk clears effects, so this queues the player and the cleared list is synced at
     * tick end.
     */
    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (event.getItem().getItem() == Items.MILK_BUCKET) {
                pendingEffectSync.add(player.getUUID());
            }
        }
    }

    @SubscribeEvent
    public static void onServerTickPost(ServerTickEvent.Post event) {
        // Party membership is checked at flush time, so queued players who are not in a party or
        // have logged out are skipped. Two queued members of the same party each trigger a full
        // sync of that party.
        if (!pendingEffectSync.isEmpty()) {
            for (UUID id : pendingEffectSync) {
                ServerPlayer player = event.getServer().getPlayerList().getPlayer(id);
                if (player != null) {
                    PlayerPartyData data = player.getData(ModAttachments.PLAYER_PARTY);
                    if (data.isInParty()) {
                        SyncPartyDataPayload.syncToParty(player); // к концу тика effects уже актуальны
                    }
                }
            }
            // Cleared only after the loop, since removing from a HashSet while iterating it would
            // throw ConcurrentModificationException.
            pendingEffectSync.clear();
        }
    }
}
