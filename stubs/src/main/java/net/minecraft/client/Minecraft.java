// Stand-in of Minecraft 1.21.1 (the mod's host, not to be had here): only what the mod calls.
// It is also the stand-in game's client side: the host starts one per player, hands it the
// frames the server sends and the console's "<player> ..." commands, and runs its work and ticks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class Minecraft {
    /** The vanilla HUD layers, drawn in this order when no screen is open. */
    private static final List<String> HUD_LAYERS = List.of("hotbar", "player_health", "experience_bar", "effects", "chat");
    private static final Map<String, Integer> KEYS = Map.of("ESCAPE", 256, "ENTER", 257, "BACKSPACE", 259,
            "RIGHT", 262, "LEFT", 263, "DOWN", 264, "UP", 265);
    private static Minecraft instance;

    public LocalPlayer player;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window();
    private final SkinManager skinManager = new SkinManager();
    private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final String name;
    private final Consumer<byte[]> send;
    private final Consumer<String> out;
    private final ModContainer mod;
    private final Deque<Runnable> work = new ArrayDeque<>();
    private ClientPacketListener connection;
    private List<GuiGraphics.Target> lastFrame = List.of();

    /** Starts a client side for the player; send(frame) reaches the server, out prints a line. */
    public Minecraft(String name, Path gameDir, Consumer<byte[]> send, Consumer<String> out) throws Exception {
        instance = this;
        this.name = name;
        this.send = send;
        this.out = out;
        this.mod = ModLoader.load(Dist.CLIENT, gameDir);
        mod.getEventBus().post(new RegisterKeyMappingsEvent(options));
    }

    public static Minecraft getInstance() { return instance; }

    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) {
            screen.added();
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
        out.accept("screen: " + (screen == null ? "none" : screen.getTitle().getString()));
    }

    public Window getWindow() { return window; }

    public ClientPacketListener getConnection() { return connection; }

    public SkinManager getSkinManager() { return skinManager; }

    public MobEffectTextureManager getMobEffectTextures() { return mobEffectTextures; }

    public SoundManager getSoundManager() { return soundManager; }

    // ---- what the host calls ----

    public void connect() {
        if (connection != null) {
            out.accept("already connected");
            return;
        }
        connection = new ClientPacketListener(send);
        connection.sendFrame(Connection.frame("login", name));
    }

    public void receive(byte[] frame) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
        switch (in.readUTF()) {
            case "joined" -> player = new LocalPlayer(connection, UUID.fromString(in.readUTF()), name);
            case "players" -> {
                Map<UUID, String> online = new LinkedHashMap<>();
                for (int i = in.readInt(); i > 0; i--) online.put(UUID.fromString(in.readUTF()), in.readUTF());
                connection.setPlayers(online);
            }
            case "self" -> {
                player.setHealth(in.readFloat());
                player.removeAllEffects();
                for (int i = in.readInt(); i > 0; i--) {
                    var effect = BuiltInRegistries.MOB_EFFECT.get(ResourceLocation.parse(in.readUTF()));
                    int amplifier = in.readInt();
                    player.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect), in.readInt(), amplifier));
                }
            }
            case "message" -> {
                String text = in.readUTF();
                int color = in.readInt();
                Component message = Component.literal(text).withStyle(color < 0 ? Style.EMPTY : Style.EMPTY.withColor(color));
                ClientChatReceivedEvent event = NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent(message));
                if (!event.isCanceled()) {
                    TextColor shown = event.getMessage().getStyle().getColor();
                    out.accept("chat: " + event.getMessage().getString() + (shown == null ? "" : String.format(" (#%06X)", shown.getValue())));
                }
            }
            case "payload" -> NetworkRegistry.handle(in.readUTF(), Connection.readBytes(in), () -> player, work::add, out);
            case "disconnect" -> disconnected();
            default -> throw new IOException("Unknown frame");
        }
    }

    public boolean runWork() {
        if (work.isEmpty()) return false;
        while (!work.isEmpty()) work.poll().run();
        return true;
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** A console command: what a person at this client does. */
    public void command(String line) {
        String[] args = line.trim().split("\\s+", 2);
        String rest = args.length > 1 ? args[1] : "";
        switch (args[0].toLowerCase(Locale.ROOT)) {
            case "key" -> key(rest.toUpperCase(Locale.ROOT));
            case "type" -> {
                for (char c : rest.toCharArray()) if (screen != null) screen.charTyped(c, 0);
            }
            case "click" -> click(rest);
            case "drag" -> {
                int[] p = java.util.Arrays.stream(rest.split("\\s+")).mapToInt(Integer::parseInt).toArray();
                render();
                if (screen == null) return;
                screen.mouseClicked(p[0], p[1], 0);
                screen.mouseDragged(p[2], p[3], 0, p[2] - p[0], p[3] - p[1]);
                if (screen != null) screen.mouseReleased(p[2], p[3], 0);
            }
            case "look" -> {
                for (String drawn : render().lines) out.accept(drawn);
            }
            case "config" -> {
                IConfigScreenFactory factory = mod.getModId().equals(rest) ? mod.getCustomExtension(IConfigScreenFactory.class) : null;
                if (factory == null) out.accept("No config screen for " + rest);
                else setScreen(factory.createScreen(mod, screen));
            }
            case "connect" -> connect();
            case "quit" -> {
                if (connection == null) {
                    out.accept("not connected");
                    return;
                }
                connection.sendFrame(Connection.frame("logout"));
                disconnected();
            }
            default -> out.accept("Unknown command: " + args[0]);
        }
    }

    private void disconnected() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        player = null;
        connection = null;
        setScreen(null);
        out.accept("disconnected");
    }

    /** A key press: to the open screen, else to the key mappings bound to it (T opens the chat). */
    private void key(String key) {
        int code = KEYS.getOrDefault(key, key.length() == 1 ? (int) key.charAt(0) : -1);
        if (code < 0) {
            out.accept("Unknown key " + key);
        } else if (screen != null) {
            screen.keyPressed(code, 0, 0);
        } else if (code == 'T' && player != null) {
            setScreen(new ChatScreen(""));
        } else {
            for (KeyMapping mapping : options.keyMappings) if (mapping.getKey().getValue() == code) mapping.click();
        }
    }

    /** A left click on a label drawn in the last frame, or at "x y". */
    private void click(String target) {
        render();
        if (screen == null) return;
        double x, y;
        if (target.matches("-?\\d+\\s+-?\\d+")) {
            String[] p = target.split("\\s+");
            x = Integer.parseInt(p[0]);
            y = Integer.parseInt(p[1]);
        } else {
            GuiGraphics.Target hit = null;
            for (GuiGraphics.Target t : lastFrame) if (t.label().equalsIgnoreCase(target)) hit = t;
            if (hit == null) {
                out.accept("Nothing labelled " + target);
                return;
            }
            x = hit.x() + hit.width() / 2.0;
            y = hit.y() + hit.height() / 2.0;
        }
        Screen clicked = screen;
        clicked.mouseClicked(x, y, 0);
        if (screen == clicked) clicked.mouseReleased(x, y, 0);
    }

    /** One frame: the open screen, or with none the HUD layers. */
    private GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        if (screen != null) {
            screen.render(graphics, -1, -1, 0);
        } else if (player != null) {
            for (String layer : HUD_LAYERS) {
                NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(ResourceLocation.fromNamespaceAndPath("minecraft", layer), graphics));
            }
        }
        lastFrame = new ArrayList<>(graphics.targets);
        return graphics;
    }
}
