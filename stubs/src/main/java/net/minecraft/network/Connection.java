// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** The frames the two sides exchange: a kind, then strings, ints, floats and byte arrays. */
public final class Connection {
    private Connection() {}

    /**
     * Unlike vanilla's Connection, a network channel, this only builds frames.
     */
    public static byte[] frame(Object... parts) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            for (Object part : parts) {
                if (part instanceof String s) out.writeUTF(s);
                else if (part instanceof Integer i) out.writeInt(i);
                else if (part instanceof Float f) out.writeFloat(f);
                else if (part instanceof byte[] b) {
                    out.writeInt(b.length);
                    out.write(b);
                } else throw new IllegalArgumentException("Cannot write " + part);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    public static byte[] readBytes(DataInputStream in) throws IOException {
        return in.readNBytes(in.readInt());
    }
}
