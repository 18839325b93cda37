/*
 * Carries one party request from a client to the server and carries it out there: create, leave,
 * invite, accept or kick. The handler loads PartyManager for the sender's level and the sender's
 * PlayerPartyData attachment, then checks preconditions and answers each failure with a translated
 * system message. On success it changes the party and the attachment, marks the manager dirty and
 * sends SyncPartyDataPayload updates. Invites are held only in memory in PENDING_INVITES, which
 * INVITE fills and ACCEPT checks.
 */
package com.example.partymod.network;

import com.example.partymod.party.ModAttachments;
import com.example.partymod.party.PartyManager;
import com.example.partymod.party.PlayerPartyData;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
import net.neoforged.neoforge.common.UsernameCache;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * target may be null and travels as an optional; targetName goes through STRING_UTF8 unwrapped, so
 * senders pass an empty string rather than null when no name applies.
 */
public record PartyActionPayload(Action action, UUID target, String targetName) implements CustomPacketPayload {

    public static final Type<PartyActionPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("partysystem", "party_action"));

    /**
     * Field order on the wire is action, optional UUID, then name; Optional.ofNullable and
     * orElse(null) turn a missing target into an absent optional and back.
     */
    public static final StreamCodec<ByteBuf, PartyActionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    Action.STREAM_CODEC, PartyActionPayload::action,
                    ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC), p -> Optional.ofNullable(p.target),
                    ByteBufCodecs.STRING_UTF8, PartyActionPayload::targetName,
                    (action, target, targetName) -> new PartyActionPayload(action, target.orElse(null), targetName)
            );

    /** Выданные приглашения: UUID приглашённого -> UUID приглашающих. */
    private static final Map<UUID, Set<UUID>> PENDING_INVITES = new HashMap<>();

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PartyActionPayload msg, IPayloadContext context) {
        // All party changes run on the server main thread rather than the network thread.
        context.enqueueWork(() -> {
            // This handler is registered with playToServer, so the context player is the sending
            // ServerPlayer.
            ServerPlayer player = (ServerPlayer) context.player();
            PartyManager manager = PartyManager.get(player.level());
            // The attachment holds this player's party id; the manager holds the party objects
            // that id refers to.
            PlayerPartyData data = player.getData(ModAttachments.PLAYER_PARTY);

            switch (msg.action()) {
                case CREATE -> {
                    // A player may belong to only one party, so create is refused while the
                    // attachment names one.
                    if (data.isInParty()) {
                        player.sendSystemMessage(Component.translatable("message.partymod.already_in_party"));
                        return;
                    }
                    // The new party is built from the sender's UUID, and its id is stored on the
                    // sender's attachment.
                    var party = manager.createParty(player.getUUID());
                    data.setPartyId(party.getId());
                    manager.markDirty();
                    SyncPartyDataPayload.syncToParty(player);
                    player.sendSystemMessage(Component.translatable("message.partymod.party_created"));
                }

                case LEAVE -> {
                    if (!data.isInParty()) {
                        player.sendSystemMessage(Component.translatable("message.partymod.not_in_party"));
                        return;
                    }
                    var party = manager.getParty(data.getPartyId());
                    // The attachment names a party the manager no longer has; clearing it lets the
                    // player create or join again.
                    if (party == null) {
                        data.setPartyId(null);
                        player.sendSystemMessage(Component.translatable("message.partymod.data_cleared"));
                        return;
                    }
                    // Read before removeMember, because ownership is still needed after the member
                    // is gone.
                    boolean wasOwner = party.isOwner(player.getUUID());
                    party.removeMember(player.getUUID());
                    data.setPartyId(null);
                    manager.markDirty();
                    // A party left with no members is deleted instead of being handed on.
                    if (party.getMembers().isEmpty()) {
                        manager.removeParty(party.getId());
                    } else {
                        if (wasOwner) {
                            // The first entry of membersOrdered becomes owner; with membersOrdered
                            // [B, C] after owner A is removed, B takes over.
                            UUID newOwner = party.membersOrdered.get(0);
                            party.setOwner(newOwner);
                            manager.markDirty();
                        }
                        // Syncing through any remaining member who is online reaches the whole
                        // remaining party, even while the owner is offline.
                        ServerPlayer stillThere = party.getMembers().stream().map(player.server.getPlayerList()::getPlayer)
                                .filter(Objects::nonNull).findFirst().orElse(null);
                        // If no remaining member is online, no sync is sent now.
                        if (stillThere != null) {
                            SyncPartyDataPayload.syncToParty(stillThere);
                        }
                    }
                    // Синхронизируем "пустое" состояние покидающему игроку,
                    // чтобы сбросить его клиентские данные пати.
                    PacketDistributor.sendToPlayer(player, new SyncPartyDataPayload(
                            null, null, new ArrayList<>(), new HashMap<>(), new HashMap<>(), new HashMap<>()
                    ));
                    player.sendSystemMessage(Component.translatable("message.partymod.you_left"));
                    // Only online remaining members are told, and the leaver is already out of
                    // getMembers.
                    for (UUID memberId : party.getMembers()) {
                        ServerPlayer member = player.server.getPlayerList().getPlayer(memberId);
                        if (member != null) {
                            member.sendSystemMessage(Component.translatable("message.partymod.player_left", player.getName().getString()));
                        }
                    }
                    // A last member who leaves hands the removed party to nobody.
                    if (wasOwner && party.isMember(party.getOwner())) {
                        UUID newOwner = party.getOwner();
                        ServerPlayer newOwnerPlayer = player.server.getPlayerList().getPlayer(newOwner);
                        if (newOwnerPlayer != null) {
                            newOwnerPlayer.sendSystemMessage(Component.translatable("message.partymod.new_owner"));
                        }
                    }
                }

                case INVITE -> {
                    if (!data.isInParty()) {
                        player.sendSystemMessage(Component.translatable("message.partymod.not_in_party"));
                        return;
                    }
                    var party = manager.getParty(data.getPartyId());
                    // A missing party leaves the stale attachment untouched here, unlike LEAVE,
                    // which clears it.
                    if (party == null) {
                        player.sendSystemMessage(Component.translatable("message.partymod.party_not_found"));
                        return;
                    }
                    if (!party.isOwner(player.getUUID())) {
                        player.sendSystemMessage(Component.translatable("message.partymod.only_owner_invite"));
                        return;
                    }
                    ServerPlayer targetPlayer = null;
                    // When both are given the name wins; INVITE and ACCEPT look up by name first,
                    // while KICK prefers the UUID.
                    if (!msg.targetName().isEmpty()) {
                        targetPlayer = player.server.getPlayerList().getPlayerByName(msg.targetName());
                    } else if (msg.target() != null) {
                        targetPlayer = player.server.getPlayerList().getPlayer(msg.target());
                    }
                    // Both lookups only find online players, so offline targets cannot be invited.
                    if (targetPlayer == null) {
                        player.sendSystemMessage(Component.translatable("message.partymod.player_not_found"));
                        return;
                    }
                    var targetData = targetPlayer.getData(ModAttachments.PLAYER_PARTY);
                    // The invite is refused while the target belongs to any party, and nothing is
                    // stored in that case.
                    if (targetData.isInParty()) {
                        player.sendSystemMessage(Component.translatable("message.partymod.target_already_in_party", targetPlayer.getName().getString()));
                        return;
                    }
                    // Отправляем InviteNotifyPayload — клиент получит UUID приглашающего
                    PENDING_INVITES.computeIfAbsent(targetPlayer.getUUID(), k -> new HashSet<>()).add(player.getUUID());
                    // The set keeps one entry per inviter, so repeated invites from the same owner
                    // collapse; entries are cleared only by a successful ACCEPT.
                    PacketDistributor.sendToPlayer(targetPlayer, new InviteNotifyPayload(player.getUUID()));
                    player.sendSystemMessage(Component.translatable("message.partymod.invite_sent", targetPlayer.getName().getString()));
                }

                case ACCEPT -> {
                    // The inviter must be online; the name is tried before the UUID, as in INVITE.
                    ServerPlayer inviter = null;
                    if (!msg.targetName().isEmpty()) {
                        inviter = player.server.getPlayerList().getPlayerByName(msg.targetName());
                    } else if (msg.target() != null) {
                        inviter = player.server.getPlayerList().getPlayer(msg.target());
                    }
                    if (inviter == null) {
                        player.sendSystemMessage(Component.translatable("message.partymod.inviter_offline"));
                        return;
                    }

                    Set<UUID> invites = PENDING_INVITES.get(player.getUUID());
                    // Accepting requires a stored invite from this inviter; naming any party
                    // member without one gets the not-found message.
                    if (invites == null || !invites.contains(inviter.getUUID())) {
                        player.sendSystemMessage(Component.translatable("message.partymod.party_not_found"));
                        return;
                    }

                    var inviterData = inviter.getData(ModAttachments.PLAYER_PARTY);
                    // The inviter may have left their party since inviting.
                    if (!inviterData.isInParty()) {
                        player.sendSystemMessage(Component.translatable("message.partymod.not_in_party"));
                        return;
                    }

                    // Checked again at accept time because the player may have joined another
                    // party after the invite was sent.
                    if (data.isInParty()) {
                        player.sendSystemMessage(Component.translatable("message.partymod.already_in_party"));
                        return;
                    }

                    // The party joined is whichever one the inviter belongs to now, looked up from
                    // their attachment, not the party they were in when inviting.
                    var party = manager.getParty(inviterData.getPartyId());
                    if (party == null) {
                        player.sendSystemMessage(Component.translatable("message.partymod.party_not_found"));
                        return;
                    }
                    party.addMember(player.getUUID());
                    data.setPartyId(party.getId());
                    // Drops every pending invite to this player, not only the accepted one.
                    PENDING_INVITES.remove(player.getUUID());
                    manager.markDirty();
                    player.sendSystemMessage(Component.translatable("message.partymod.accepted"));
                    // Synced through the inviter, who is known to be online and a member of this
                    // party.
                    SyncPartyDataPayload.syncToParty(inviter);
                }

                case KICK -> {
                    if (!data.isInParty()) {
                        player.sendSystemMessage(Component.translatable("message.partymod.not_in_party"));
                        return;
                    }
                    var party = manager.getParty(data.getPartyId());
                    if (party == null) {
                        player.sendSystemMessage(Component.translatable("message.partymod.party_not_found"));
                        return;
                    }
                    if (!party.isOwner(player.getUUID())) {
                        player.sendSystemMessage(Component.translatable("message.partymod.only_owner_kick"));
                        return;
                    }
                    ServerPlayer targetPlayer = null;
                    // The UUID is tried first, and a name is used only when no UUID was sent.
                    if (msg.target() != null) {
                        // Онлайн-кик: UUID известен
                        targetPlayer = player.server.getPlayerList().getPlayer(msg.target());
                    } else if (!msg.targetName().isEmpty()) {
                        // Онлайн-кик по нику
                        targetPlayer = player.server.getPlayerList().getPlayerByName(msg.targetName());
                    }
                    // A found player is handled as an online kick, which also clears the target's
                    // attachment and sends them an empty sync to reset their client party data.
                    if (targetPlayer != null) {
                        // Онлайн-кик
                        if (targetPlayer.getUUID().equals(player.getUUID())) {
                            player.sendSystemMessage(Component.translatable("message.partymod.cannot_kick_self"));
                            return;
                        }
                        // An online player from another party is rejected without any change.
                        if (!party.isMember(targetPlayer.getUUID())) {
                            player.sendSystemMessage(Component.translatable("message.partymod.member_not_in_party"));
                            return;
                        }
                        party.removeMember(targetPlayer.getUUID());
                        var targetData = targetPlayer.getData(ModAttachments.PLAYER_PARTY);
                        targetData.setPartyId(null);
                        manager.markDirty();
                        SyncPartyDataPayload.syncToParty(player);
                        // The empty payload has null ids and empty collections, matching the one
                        // LEAVE sends.
                        PacketDistributor.sendToPlayer(targetPlayer, new SyncPartyDataPayload(
                                null, null, new ArrayList<>(), new HashMap<>(), new HashMap<>(), new HashMap<>()
                        ));
                        targetPlayer.sendSystemMessage(Component.translatable("message.partymod.you_were_kicked"));
                        player.sendSystemMessage(Component.translatable("message.partymod.kicked_player", targetPlayer.getName().getString()));
                    } else {
                        // Оффлайн-кик: игрок не онлайн — ищем по UUID в members
                        UUID targetUuid = msg.target();
                        // Offline kicks need the UUID; a name alone for an offline player ends
                        // here with member_not_in_party.
                        if (targetUuid == null || !party.isMember(targetUuid)) {
                            player.sendSystemMessage(Component.translatable("message.partymod.member_not_in_party"));
                            return;
                        }
                        if (targetUuid.equals(player.getUUID())) {
                            player.sendSystemMessage(Component.translatable("message.partymod.cannot_kick_self"));
                            return;
                        }
                        // Only the party record changes on this path, and no sync is sent to the
                        // offline player.
                        party.removeMember(targetUuid);
                        manager.markDirty();
                        // Synced from the owner, who stays in the party on this path.
                        SyncPartyDataPayload.syncToParty(player);
                        String offlineName = UsernameCache.getLastKnownUsername(targetUuid);
                        if (offlineName == null) {
                            // Falls back to the first 8 characters of the UUID string, for example
                            // 123e4567 for 123e4567-e89b-12d3-a456-426614174000.
                            offlineName = targetUuid.toString().substring(0, 8);
                        }
                        player.sendSystemMessage(Component.translatable("message.partymod.kicked_player", offlineName));
                    }
                }
            }
        });
    }

    /**
     * Sent as its lower-case name; decoding upper-cases with Locale.ROOT and calls valueOf, so an
     * unknown string throws IllegalArgumentException.
     */
    public enum Action implements StringRepresentable {
        CREATE, LEAVE, INVITE, ACCEPT, KICK;

        /**
         * Built on STRING_UTF8 with map, so the action travels as a length-prefixed string rather
         * than an ordinal.
         */
        public static final StreamCodec<ByteBuf, Action> STREAM_CODEC =
                ByteBufCodecs.STRING_UTF8.map(
                        s -> Action.valueOf(s.toUpperCase(Locale.ROOT)),
                        Action::getSerializedName
                );

        @Override
        public String getSerializedName() {
            // Locale.ROOT keeps the wire names independent of the system locale, so INVITE becomes
            // invite.
            return name().toLowerCase(Locale.ROOT);
        }
    }

}
