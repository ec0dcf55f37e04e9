// Example host, a stand-in for NeoForge's loader and the game: loads the mod, starts a server with one client, takes typed lines.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.permission.PermissionAPI;

/**
 * Usage: ExampleHost [world folder, default run/world], then one line at a time on standard input:
 * /command, join NAME IP [op] [client], as NAME /command, chat NAME text, click LABEL,
 * scroll up|down, stop.
 */
public final class ExampleHost {

    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private final Map<ModConfig, Path> configFiles = new HashMap<>();
    private final Map<ModConfig, FileTime> configTimes = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Minecraft client = Minecraft.getInstance();
    private MinecraftServer server;
    private ModContainer container;

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        // The event bus logs through log4j-api: its own simple logger, without a warning at start.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        ExampleHost host = new ExampleHost();
        host.loadMod();
        host.startServer(Path.of(args.length > 0 ? args[0] : "run/world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) host.handle(line.trim());
        }
        print("[server] Stopping the server");
        // Only ServerStoppingEvent is posted here. A real server also saves and then fires
        // ServerStoppedEvent.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(host.server));
    }

    /** Prints a line as the console shows it: colour codes stripped. */
    public static void print(String text) {
        System.out.println(text.replaceAll("§.", ""));
    }

    /** Finds the @Mod class and its @EventBusSubscriber classes among the compiled classes. */
    private void loadMod() throws Exception {
        Path classes = Path.of(ExampleHost.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = classes.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                if (!name.equals("module-info.class"))
                    found.add(Class.forName(name.substring(0, name.length() - ".class".length()), false,
                            ExampleHost.class.getClassLoader()));
            }
        }
        Class<?> modClass = found.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class found"));
        String modId = modClass.getAnnotation(Mod.class).value();
        container = new ModContainer(modId);
        // Only a constructor taking (IEventBus, ModContainer) is looked up here. NeoForge also
        // accepts these parameters in other orders, along with a Dist.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);

        // This host is a client with its own server, so client subscribers load too.
        for (Class<?> c : found) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
            boolean onModBus = Arrays.stream(c.getDeclaredMethods())
                    .filter(m -> m.isAnnotationPresent(SubscribeEvent.class))
                    .map(Method::getParameterTypes)
                    .anyMatch(params -> IModBusEvent.class.isAssignableFrom(params[0]));
            (onModBus ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        // Only these two mod-bus events are posted at startup. NeoForge also fires others, such as
        // FMLCommonSetupEvent, on a real client.
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLClientSetupEvent());
    }

    private void startServer(Path world) throws Exception {
        server = new MinecraftServer(world);
        for (ModConfig config : container.getConfigs()) {
            configFiles.put(config, world.resolve("serverconfig").resolve(config.getFileName()));
            readConfig(config);
            modBus.post(new ModConfigEvent.Loading(config));
        }
        PermissionAPI.initializePermissionAPI();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    private void readConfig(ModConfig config) throws Exception {
        Path file = configFiles.get(config);
        config.getSpec().load(file);
        configTimes.put(config, Files.getLastModifiedTime(file));
    }

    private void handle(String line) throws Exception {
        for (ModConfig config : container.getConfigs()) {
            // Config edits are noticed only before each typed line, by comparing modification
            // times. NeoForge watches config files and reloads them as they change.
            if (!Files.getLastModifiedTime(configFiles.get(config)).equals(configTimes.get(config))) {
                readConfig(config);
                modBus.post(new ModConfigEvent.Reloading(config));
            }
        }
        print("> " + line);
        Screen shown = client.screen;
        boolean input = false;
        String[] words = line.split(" ");
        if (line.startsWith("/")) {
            runCommand(new CommandSourceStack(server, null), line);
        } else if (words[0].equals("join") && words.length >= 3) {
            List<String> flags = Arrays.asList(words).subList(3, words.length);
            // Permission level here is 4 or 0 depending on the op flag. A real server takes it
            // from its ops list instead.
            ServerPlayer player = new ServerPlayer(server, words[1], flags.contains("op") ? 4 : 0,
                    new InetSocketAddress(InetAddress.getByName(words[2]), 25565), flags.contains("client"));
            server.getPlayerList().getPlayers().add(player);
            if (flags.contains("client")) client.player = player;
            server.sendSystemMessage(Component.literal(words[1] + " joined the game"));
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        } else if (words[0].equals("as") && words.length >= 3) {
            ServerPlayer player = online(words[1]);
            if (player != null) runCommand(player.createCommandSourceStack(), line.substring(line.indexOf('/')));
        } else if (words[0].equals("chat") && words.length >= 3) {
            ServerPlayer player = online(words[1]);
            if (player != null && !NeoForge.EVENT_BUS.post(new ServerChatEvent(player)).isCanceled()) {
                Component message = Component.literal("<" + player.getName().getString() + "> "
                        + line.substring(line.indexOf(' ', 5) + 1));
                server.getPlayerList().getPlayers().forEach(p -> p.sendSystemMessage(message));
                server.sendSystemMessage(message);
            }
        } else if (words[0].equals("click") && words.length >= 2 && client.screen != null) {
            String label = line.substring(6);
            Button button = client.screen.children().stream()
                    .filter(b -> b.getMessage().getString().replaceAll("§.", "").equals(label))
                    .findFirst().orElse(null);
            if (button == null) print("[host] No button labelled " + label);
            else if (!button.active) print("[host] " + label + " is inactive");
            else button.onPress();
            input = true;
        } else if (words[0].equals("scroll") && words.length == 2 && client.screen != null) {
            client.screen.mouseScrolled(0, 0, 0, words[1].equals("up") ? 1 : -1);
            input = true;
        } else {
            print("[host] Unknown line. Use /command, join NAME IP [op] [client], as NAME /command, "
                    + "chat NAME text, click LABEL, scroll up|down or stop");
        }
        if (input || client.screen != shown) printScreen(client.screen);
    }

    private void runCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.substring(1), source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private ServerPlayer online(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) print("[host] " + name + " is not online");
        return player;
    }

    /** Draws the client's screen as text: one line per row, strings and buttons in position order. */
    private static void printScreen(Screen screen) {
        if (screen == null) {
            print("[screen] closed");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0f);
        print("[screen] " + screen.getTitle().getString());
        graphics.drawn.stream()
                .sorted(Comparator.comparingInt(GuiGraphics.Text::x))
                .collect(Collectors.groupingBy(GuiGraphics.Text::y, TreeMap::new,
                        Collectors.mapping(GuiGraphics.Text::text, Collectors.joining("  "))))
                .values().forEach(row -> print("  " + row));
    }
}
