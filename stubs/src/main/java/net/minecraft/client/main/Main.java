// Stand-in launcher of Minecraft 1.20.1 with Forge 47: loads the mod as Forge does, runs a client with its
// own server (the overworld and the nether), plays actions read one a line, and prints what the game shows.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.DustParticle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Team;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class Main {
    private static final List<String> shown = new ArrayList<>();
    private static final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();
    private static ModContainer mod;
    private static Main current;

    private final Minecraft mc = Minecraft.m_91087_();
    private final MinecraftServer server;
    private final ServerLevel overworld;
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();

    /** Usage: Main GAME_DIR < script. The world is GAME_DIR/saves/world, the config GAME_DIR/config. */
    public static void main(String[] args) throws IOException {
        // The game directory is the first argument or else run, and actions come from standard
        // input, unlike Minecraft's own Main, which takes the directory from a --gameDir option
        // and reads no script.
        Main game = start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            game.act(line);
        }
        game.stop();
    }

    /** Prints a line of what the game shows, and keeps it for the action's caller. */
    public static void show(String line) {
        shown.add(line);
        System.out.println(line);
    }

    /**
     * Loads the mod the first time (a mod is constructed once per JVM, as in the game), then stops
     * the running game, if any, and starts a new one in this game directory.
     */
    public static Main start(Path gameDir) {
        if (current != null) {
            current.stop();
        }
        FMLPaths.setGameDir(gameDir);
        shown.clear();
        if (mod == null) {
            loadMod();
        }
        current = new Main(gameDir.resolve("saves").resolve("world"));
        return current;
    }

    private static void loadMod() {
        Minecraft mc = Minecraft.m_91087_();
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", "dust"), ParticleTypes.DUST);
        mc.particleEngine.register(ParticleTypes.DUST, DustParticle.Provider::new);
        // The installed mods here are a fixed list of four, whereas Forge builds its mod list from
        // the mod files it finds.
        for (String installed : List.of("minecraft", "forge", "lightmanscurrency", "cloth_config")) {
            ModList.get().add(new ModContainer(installed));
        }
        try {
            URL toml = Main.class.getClassLoader().getResource("META-INF/mods.toml");
            if (toml == null) {
                throw new IllegalStateException("No META-INF/mods.toml on the class path: no mod to load");
            }
            String text;
            try (var in = toml.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Only the first modId in mods.toml is loaded, whereas Forge loads a mod for each
            // [[mods]] entry.
            Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
            if (!id.find()) {
                throw new IllegalStateException("mods.toml names no modId");
            }
            String modId = id.group(1);
            Path root = toml.getProtocol().equals("jar")
                    ? FileSystems.newFileSystem(Path.of(toml.getPath().substring(5, toml.getPath().indexOf('!')))).getPath("/")
                    : Path.of(toml.toURI()).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, Main.class.getClassLoader()));
                }
            }
            Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)
                    && c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
            mod = new ModContainer(modId);
            ModList.get().add(mod);
            ModLoadingContext.get().setActiveContainer(mod);
            modClass.getDeclaredConstructor().newInstance();
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
                // Subscribers are picked only by mod id and bus here, whereas Forge also skips a
                // subscriber whose dist value excludes the running side. A server-only subscriber
                // is therefore registered here too.
                if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                    Class<?> initialized = Class.forName(c.getName(), true, Main.class.getClassLoader());
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? mod.getEventBus() : MinecraftForge.EVENT_BUS).register(initialized);
                }
            }
            IEventBus modBus = mod.getEventBus();
            for (IForgeRegistry<?> registry : ForgeRegistries.ALL) {
                modBus.post(new RegisterEvent(registry));
            }
            // This is posted on the calling thread, whereas Forge dispatches FMLClientSetupEvent
            // to mods in parallel on worker threads.
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent(mc.keyMappings));
            modBus.post(new RegisterParticleProvidersEvent(mc.particleEngine));
            modBus.post(new RegisterGuiOverlaysEvent(overlays));
            Language.load(modId);
            show("loaded " + modId + ": " + modClass.getName());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Could not load the mod", e);
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) {
            registry.getKeys().stream().filter(k -> k.m_135827_().equals(mod.getModId()))
                    .forEach(k -> show("registered " + registry.getRegistryName() + " " + k));
        }
        for (KeyMapping key : mc.keyMappings) {
            show("key mapping " + key.getName() + " (" + key.m_90863_().getString() + ")");
        }
        overlays.keySet().forEach(name -> show("gui overlay " + name));
        for (SimpleChannel channel : NetworkRegistry.getChannels()) {
            show("channel " + channel.getName() + " with " + channel.messageCount() + " packets");
        }
        show("config screen " + (mod.getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class).isPresent() ? "registered" : "absent"));
    }

    private Main(Path worldDir) {
        try {
            Files.createDirectories(worldDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mc.clearLevel();
        mc.particleEngine.clear();
        server = new MinecraftServer(worldDir);
        overworld = server.createLevel("minecraft:overworld");
        server.createLevel("minecraft:the_nether");
        for (ServerLevel level : server.getAllLevels()) {
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        }
        // Only commands are registered here, whereas Forge also posts server lifecycle events such
        // as ServerStartingEvent and ServerStartedEvent as its integrated server starts.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands()));
    }

    public MinecraftServer server() { return server; }

    public ServerPlayer player(String name) { return players.get(name); }

    /** Plays one action and returns the lines it printed. */
    public List<String> act(String line) {
        shown.clear();
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "", "#" -> { }
            case "join" -> join(words);
            case "move" -> {
                ServerPlayer player = players.get(words[1]);
                player.setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                if (player.client != null) {
                    player.client.setPos(player.m_20185_(), player.m_20186_(), player.m_20189_());
                }
            }
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    tick();
                }
            }
            case "key" -> key(Integer.parseInt(words[1]));
            case "click" -> {
                double x = Double.parseDouble(words[1]);
                double y = Double.parseDouble(words[2]);
                int scale = mc.m_91268_().getGuiScale();
                mc.f_91067_.setPos(x * scale, y * scale);
                if (!MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(0, 1))) {
                    if (mc.f_91080_ != null) {
                        // Forge posts ScreenEvent.MouseButtonPressed Pre and Post around a
                        // screen's mouseClicked, but this stub posts neither.
                        mc.f_91080_.mouseClicked(x, y, 0);
                    }
                    MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(0, 1));
                }
            }
            case "scroll" -> {
                double delta = Double.parseDouble(words[1]);
                // The scroll event is posted here even with a screen open, whereas the game sends
                // scrolls on a screen through ScreenEvent.MouseScrolled and posts
                // MouseScrollingEvent only in play.
                if (!MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)) && mc.f_91080_ != null) {
                    mc.f_91080_.mouseScrolled(mc.f_91067_.m_91589_(), mc.f_91067_.m_91594_(), delta);
                }
            }
            case "render" -> render();
            case "config" -> mod.getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class).ifPresentOrElse(
                    factory -> mc.m_91152_(factory.screenFunction().apply(mc, mc.f_91080_)),
                    () -> show("no config screen"));
            case "save" -> server.getAllLevels().forEach(level -> MinecraftForge.EVENT_BUS.post(new LevelEvent.Save(level)));
            default -> {
                if (words[0].startsWith("/") && mc.f_91074_ != null) {
                    server.performCommand(mc.f_91074_.server, line.trim().substring(1));
                } else if (!words[0].startsWith("#")) {
                    show("unknown action: " + line);
                }
            }
        }
        mc.particleEngine.report();
        return new ArrayList<>(shown);
    }

    /** join NAME [TEAM] X Y Z [op]: logs a player into the overworld; the first plays on this client. */
    private void join(String[] words) {
        boolean hasTeam = !words[2].matches("-?[0-9.]+");
        int at = hasTeam ? 3 : 2;
        boolean op = words.length > at + 3 && words[at + 3].equals("op");
        ServerPlayer player = new ServerPlayer(overworld, words[1], hasTeam ? new Team(words[2]) : null, op ? 2 : 0);
        player.setPos(Double.parseDouble(words[at]), Double.parseDouble(words[at + 1]), Double.parseDouble(words[at + 2]));
        for (SimpleChannel channel : NetworkRegistry.getChannels()) {
            if (!channel.versionsMatch()) {
                show(player.getName() + " refused: channel " + channel.getName() + " versions differ");
                return;
            }
        }
        if (mc.f_91074_ == null) {
            player.client = new LocalPlayer(player);
            mc.f_91074_ = player.client;
            // The client level is set here without a LevelEvent.Load, which Forge posts for a
            // ClientLevel when the client joins.
            mc.f_91073_ = new ClientLevel(overworld.m_46472_());
        }
        players.put(player.getName(), player);
        overworld.m_6907_().add(player);
        show(player.getName() + " joined" + (hasTeam ? " team " + words[2] : "") + (op ? " as op" : "")
                + (player.client != null ? " on this client" : ""));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** One game tick: the server's queued work and levels, then the client's tick and queued work. */
    private void tick() {
        server.runTasks();
        // No ServerTickEvent or PlayerTickEvent is posted here, unlike Forge, which posts both
        // each tick, so only level and client ticks reach the mod.
        for (ServerLevel level : server.getAllLevels()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.advanceTime();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (mc.f_91080_ != null) {
            mc.f_91080_.m_86600_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        mc.particleEngine.tick();
        mc.runTasks();
    }

    /** A key press: the input event, then the open screen, or with none open the key mappings bound to it. */
    private void key(int code) {
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 1));
        if (mc.f_91080_ != null) {
            mc.f_91080_.m_7933_(code, 0, 0);
            return;
        }
        for (KeyMapping mapping : mc.keyMappings) {
            if (mapping.getKey().m_84873_() == code) {
                mapping.click();
            }
        }
    }

    /** One frame: the GUI overlays, each followed by its RenderGuiOverlayEvent.Post, then the open screen. */
    private void render() {
        GuiGraphics graphics = new GuiGraphics();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        for (IGuiOverlay overlay : overlays.values()) {
            overlay.render(new ForgeGui(), graphics, 0f, width, height);
            // Only the Post event is posted here, whereas Forge also posts
            // RenderGuiOverlayEvent.Pre before each overlay, and cancelling that skips the
            // overlay.
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics));
        }
        if (mc.f_91080_ != null) {
            int scale = mc.m_91268_().getGuiScale();
            mc.f_91080_.m_88315_(graphics, (int) mc.f_91067_.m_91589_() / scale, (int) mc.f_91067_.m_91594_() / scale, 0f);
        }
    }

    /** Saves and unloads every level; says how many packets went to the other players' clients. */
    public void stop() {
        for (ServerLevel level : server.getAllLevels()) {
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Save(level));
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        players.values().stream().filter(p -> p.client == null)
                .forEach(p -> show(p.getName() + "'s client got " + p.packetsToOtherClient + " packets"));
        mc.clearLevel();
        current = null;
    }
}
