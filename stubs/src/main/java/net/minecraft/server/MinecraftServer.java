// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
// It is also the stand-in game's server side: the host starts one per world, hands it the frames
// its clients send and the console's "server ..." commands, and runs its queued work and ticks.
package net.minecraft.server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.UsernameCache;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class MinecraftServer {
    private final Path worldDir;
    private final BiConsumer<String, byte[]> send;
    private final Consumer<String> out;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Map<String, ServerPlayer> byClient = new HashMap<>();
    private final Deque<Runnable> work = new ArrayDeque<>();
    private final Map<String, LivingEntity> pets = new HashMap<>();

    /** Starts a server side on the world folder; send(client, frame) reaches a client, out prints a line. */
    public MinecraftServer(Path worldDir, BiConsumer<String, byte[]> send, Consumer<String> out) throws Exception {
        this.worldDir = worldDir;
        this.send = send;
        this.out = out;
        // Unlike vanilla, which runs a level for each dimension, this server has only the
        // overworld.
        this.overworld = new ServerLevel(this, new DimensionDataStorage(worldDir.resolve("data")));
        ModLoader.load(Dist.DEDICATED_SERVER, worldDir);
    }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    // ---- what the host calls ----

    public void receive(String client, byte[] frame) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
        String kind = in.readUTF();
        if (kind.equals("login")) {
            login(client, in.readUTF());
            return;
        }
        ServerPlayer player = byClient.get(client);
        if (player == null) return;
        switch (kind) {
            case "payload" -> NetworkRegistry.handle(in.readUTF(), Connection.readBytes(in), () -> playerList.getPlayer(player.getUUID()), work::add, out);
            case "chat" -> broadcast(Component.literal("<" + name(player) + "> " + in.readUTF()));
            case "command" -> playerCommand(player, in.readUTF());
            case "logout" -> logout(client);
            default -> throw new IOException("Unknown frame " + kind);
        }
    }

    /** Runs the work queued by payload handlers; false when there was none. */
    public boolean runWork() {
        if (work.isEmpty()) return false;
        while (!work.isEmpty()) work.poll().run();
        return true;
    }

    public void tick() {
        for (ServerPlayer player : playerList.getPlayers()) {
            // Only the players' effects are counted down here, unlike vanilla, which ticks every
            // entity, pets included.
            for (MobEffectInstance effect : new ArrayList<>(player.getActiveEffects())) {
                if (!effect.tick()) {
                    player.removeEffect(effect.getEffect());
                    NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(player, effect));
                }
            }
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        for (ServerPlayer player : playerList.getPlayers()) sendSelf(player);
    }

    /** Saves the world and the players' data and disconnects everyone. */
    public void stop() {
        for (String client : new ArrayList<>(byClient.keySet())) {
            ServerPlayer player = byClient.get(client);
            logout(client);
            player.connection.sendFrame(Connection.frame("disconnect"));
        }
        overworld.getDataStorage().save();
    }

    /** A console command: the world events the mod listens to. */
    public void command(String line) {
        String[] args = line.trim().split("\\s+");
        try {
            switch (args[0].toLowerCase(Locale.ROOT)) {
                case "attack" -> damage(target(args[2]), player(args[1]), Float.parseFloat(args[3]));
                case "hurt" -> damage(player(args[1]), null, Float.parseFloat(args[2]));
                case "heal" -> heal(player(args[1]), Float.parseFloat(args[2]));
                case "kill" -> kill(player(args[1]));
                case "respawn" -> respawn(player(args[1]));
                case "effect" -> effect(player(args[1]), args[2], Integer.parseInt(args[3]), args.length > 4 ? Integer.parseInt(args[4]) : 0);
                case "milk" -> milk(player(args[1]));
                case "tick" -> {
                    for (int i = args.length > 1 ? Integer.parseInt(args[1]) : 1; i > 0; i--) tick();
                }
                case "list" -> {
                    for (ServerPlayer player : playerList.getPlayers()) out.accept(describe(player));
                }
                default -> out.accept("Unknown command: " + args[0]);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.accept("Error: " + e.getMessage());
        }
    }

    // ---- players ----

    private void login(String client, String name) {
        ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(frame -> send.accept(client, frame));
        ServerPlayer player = new ServerPlayer(this, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name, connection);
        CompoundTag saved = NbtIo.read(playerFile(player));
        // Only the attachments are kept in the player file, whereas vanilla stores the player's
        // full entity data there.
        if (saved != null) player.loadAttachments(saved.getCompound("attachments"));
        UsernameCache.setUsername(player.getUUID(), name);
        byClient.put(client, player);
        playerList.getPlayers().add(player);
        connection.sendFrame(Connection.frame("joined", player.getUUID().toString()));
        sendPlayerList();
        out.accept(name + " joined the game");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        sendSelf(player);
    }

    private void logout(String client) {
        ServerPlayer player = byClient.remove(client);
        CompoundTag tag = new CompoundTag();
        tag.put("attachments", player.saveAttachments());
        // The file is written uncompressed, whereas vanilla player files are gzip-compressed NBT.
        NbtIo.write(tag, playerFile(player));
        playerList.getPlayers().remove(player);
        sendPlayerList();
        out.accept(name(player) + " left the game");
    }

    private Path playerFile(ServerPlayer player) {
        return worldDir.resolve("playerdata").resolve(player.getUUID() + ".dat");
    }

    private void sendPlayerList() {
        List<Object> parts = new ArrayList<>(List.of("players", playerList.getPlayers().size()));
        for (ServerPlayer player : playerList.getPlayers()) {
            parts.add(player.getUUID().toString());
            parts.add(name(player));
        }
        byte[] frame = Connection.frame(parts.toArray());
        for (ServerPlayer player : playerList.getPlayers()) player.connection.sendFrame(frame);
    }

    /** The player's own health and effects, for the client's LocalPlayer. */
    private void sendSelf(ServerPlayer player) {
        List<Object> parts = new ArrayList<>(List.of("self", player.getHealth(), player.getActiveEffects().size()));
        for (MobEffectInstance effect : player.getActiveEffects()) {
            parts.add(BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value()).toString());
            parts.add(effect.getAmplifier());
            parts.add(effect.getDuration());
        }
        player.connection.sendFrame(Connection.frame(parts.toArray()));
    }

    private void broadcast(Component message) {
        for (ServerPlayer player : playerList.getPlayers()) player.sendSystemMessage(message);
    }

    /** The vanilla commands the players use: /msg (and its aliases /tell, /w). */
    private void playerCommand(ServerPlayer player, String command) {
        String[] args = command.split(" ", 3);
        if (!List.of("msg", "tell", "w").contains(args[0]) || args.length < 3) {
            player.sendSystemMessage(Component.literal("Unknown or incomplete command: /" + command));
            return;
        }
        ServerPlayer target = playerList.getPlayerByName(args[1]);
        if (target == null) {
            player.sendSystemMessage(Component.literal("No player was found"));
            return;
        }
        target.sendSystemMessage(Component.literal(name(player) + " whispers to you: " + args[2]));
        player.sendSystemMessage(Component.literal("You whisper to " + name(target) + ": " + args[2]));
    }

    // ---- world events ----

    private ServerPlayer player(String name) {
        ServerPlayer player = playerList.getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("No player " + name);
        return player;
    }

    /** A player, or wolf:<owner> / horse:<owner> (that player's tamed wolf or horse), or an untamed wolf / horse. */
    private LivingEntity target(String spec) {
        String[] parts = spec.split(":", 2);
        String kind = parts[0].toLowerCase(Locale.ROOT);
        if (!kind.equals("wolf") && !kind.equals("horse")) return player(spec);
        UUID owner = parts.length > 1 ? player(parts[1]).getUUID() : null;
        return pets.computeIfAbsent(spec.toLowerCase(Locale.ROOT), key -> kind.equals("wolf") ? new Wolf(overworld, owner) : new Horse(overworld, owner));
    }

    private void damage(LivingEntity target, Player attacker, float amount) {
        // Only cancellation of the incoming-damage event is honoured. The event carries no amount
        // for listeners to change, no armour or absorption applies, and no LivingDamageEvent.Pre
        // is posted, unlike NeoForge's damage path.
        if (post(new LivingIncomingDamageEvent(target, new DamageSource(attacker)))) {
            out.accept("Damage to " + name(target) + " was cancelled: " + health(target));
            return;
        }
        target.setHealth(target.getHealth() - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(target));
        out.accept(name(target) + " took " + amount + " damage: " + health(target));
        if (target.getHealth() <= 0) die(target);
    }

    private void heal(LivingEntity target, float amount) {
        // Cancelling the heal event stops the heal, but unlike NeoForge the event carries no
        // amount, so listeners cannot change how much is healed.
        if (!post(new LivingHealEvent(target))) target.setHealth(target.getHealth() + amount);
        out.accept(name(target) + ": " + health(target));
    }

    private void kill(LivingEntity target) {
        // Vanilla's kill goes through hurt with a generic-kill source, so the damage events fire;
        // here health is set to zero and only the death event follows.
        target.setHealth(0);
        die(target);
    }

    private void die(LivingEntity target) {
        // The death event's cancellation is ignored here, and no damage source or totem check is
        // involved, whereas vanilla stops the death when a listener cancels it.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(target));
        out.accept(name(target) + " died");
    }

    /** As vanilla: a new player object with full health, no effects and fresh attachments. */
    private void respawn(ServerPlayer old) {
        // No PlayerEvent.Clone is posted and nothing is copied from the old player, unlike
        // vanilla, which restores data from it before the respawn event.
        ServerPlayer player = new ServerPlayer(this, old.getUUID(), name(old), old.connection);
        playerList.getPlayers().set(playerList.getPlayers().indexOf(old), player);
        byClient.replaceAll((client, p) -> p == old ? player : p);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        out.accept(name(player) + " respawned");
        sendSelf(player);
    }

    private void effect(ServerPlayer player, String id, int ticks, int amplifier) {
        MobEffect effect = BuiltInRegistries.MOB_EFFECT.get(ResourceLocation.parse(id));
        if (effect == null) throw new IllegalArgumentException("Unknown effect " + id);
        MobEffectInstance instance = new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect), ticks, amplifier);
        // No MobEffectEvent.Applicable is posted first, so listeners cannot refuse the effect as
        // they can in NeoForge.
        player.addEffect(instance);
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(player, instance));
        out.accept(describe(player));
    }

    private void milk(ServerPlayer player) {
        for (MobEffectInstance effect : new ArrayList<>(player.getActiveEffects())) {
            if (!post(new MobEffectEvent.Remove(player, effect))) player.removeEffect(effect.getEffect());
        }
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, new ItemStack(Items.MILK_BUCKET)));
        out.accept(describe(player));
    }

    /** Posts a cancellable event; true if it was cancelled. */
    private static boolean post(Event event) {
        return ((ICancellableEvent) NeoForge.EVENT_BUS.post(event)).isCanceled();
    }

    private static String name(LivingEntity entity) {
        return entity.getName().getString();
    }

    private static String health(LivingEntity entity) {
        return entity.getHealth() + "/" + entity.getMaxHealth();
    }

    private static String describe(ServerPlayer player) {
        StringBuilder line = new StringBuilder(name(player) + " " + health(player));
        for (MobEffectInstance effect : player.getActiveEffects()) {
            Holder<MobEffect> holder = effect.getEffect();
            line.append(' ').append(BuiltInRegistries.MOB_EFFECT.getKey(holder.value()))
                    .append('(').append(effect.getDuration()).append(',').append(effect.getAmplifier()).append(')');
        }
        return line.toString();
    }
}
