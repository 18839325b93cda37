// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** An entity with an id, a name, a level and NeoForge data attachments. */
public abstract class Entity {
    private final UUID uuid;
    private final String name;
    private final Level level;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    protected Entity(UUID uuid, String name, Level level) {
        this.uuid = uuid;
        this.name = name;
        this.level = level;
    }

    public UUID getUUID() { return uuid; }

    /**
     * This is always a literal of the fixed constructor name, whereas vanilla prefers a custom
     * name and otherwise uses the entity type's name.
     */
    public Component getName() { return Component.literal(name); }

    public Level level() { return level; }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), AttachmentType::create);
    }

    /** The attachments that have a codec, by registry name. */
    @SuppressWarnings("unchecked")
    public CompoundTag saveAttachments() {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            Codec<Object> codec = (Codec<Object>) type.codec();
            if (codec != null) {
                tag.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow());
            }
        });
        return tag;
    }

    public void loadAttachments(CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.codec() != null) {
                Tag value = tag.get(key);
                attachments.put(type, type.codec().parse(NbtOps.INSTANCE, value).getOrThrow());
            }
        }
    }
}
