// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only the members the mod calls.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Plain binary form: each tag is its id then its payload; a compound ends with id 0. I/O errors are unchecked. */
public final class NbtIo {
    private NbtIo() {}

    /** Creates the missing parent folders. */
    public static void write(CompoundTag tag, Path file) {
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
                // Only the root compound's payload is written, without the tag id and empty name
                // that vanilla puts before it, so these files differ from vanilla NBT files; read
                // expects this same layout.
                writePayload(out, tag);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Null if the file does not exist. */
    public static CompoundTag read(Path file) {
        if (!Files.exists(file)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            return (CompoundTag) readPayload(in, (byte) 10);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void writePayload(DataOutput out, Tag tag) throws IOException {
        if (tag instanceof StringTag s) {
            out.writeUTF(s.getAsString());
        } else if (tag instanceof IntArrayTag a) {
            out.writeInt(a.getAsIntArray().length);
            for (int i : a.getAsIntArray()) out.writeInt(i);
        } else if (tag instanceof ListTag l) {
            out.writeByte(l.getElementType());
            out.writeInt(l.size());
            for (Tag t : l) writePayload(out, t);
        } else if (tag instanceof CompoundTag c) {
            for (String key : c.getAllKeys()) {
                Tag t = c.get(key);
                out.writeByte(t.getId());
                out.writeUTF(key);
                writePayload(out, t);
            }
            out.writeByte(0);
        } else {
            // Only string, int array, list and compound tags are handled, unlike vanilla, which
            // writes every tag type; any other tag fails here as an IOException, which write wraps
            // unchecked.
            throw new IOException("Unknown tag " + tag);
        }
    }

    private static Tag readPayload(DataInput in, byte id) throws IOException {
        switch (id) {
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case 9: {
                byte type = in.readByte();
                ListTag l = new ListTag();
                for (int n = in.readInt(); n > 0; n--) l.add(readPayload(in, type));
                return l;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    c.put(key, readPayload(in, t));
                }
                return c;
            }
            default: throw new IOException("Unknown tag id " + id);
        }
    }
}
