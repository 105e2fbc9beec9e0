// Stand-in for the Minecraft server, its console, plugin manager and scheduler.
package org.bukkit;

import com.comphenix.protocol.*;
import com.comphenix.protocol.events.PacketContainer;
import java.io.File;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    static final List<String> COMMANDS = Arrays.asList("help", "list", "me", "msg", "plugins", "spawn", "version");
    final Map<String, Player> players = new LinkedHashMap<>();
    final Map<String, Plugin> plugins = new HashMap<>();
    final List<Listener> listeners = new ArrayList<>();
    final CommandSender console = new CommandSender("CONSOLE");
    final String version;

    Server(String version) { this.version = version; }
    public String getVersion() { return "(MC: " + version + ")"; }
    public Server getPluginManager() { return this; }
    public Server getScheduler() { return this; }
    /**
     * Runs on the common ForkJoinPool, ignoring the plugin argument; main waits up to a minute for
     * these tasks before onDisable.
     */
    public void runTaskAsynchronously(Plugin plugin, Runnable task) { ForkJoinPool.commonPool().execute(task); }
    public Plugin getPlugin(String name) { return plugins.get(name); }
    /**
     * The plugin argument is ignored, and callEvent below calls handlers in no set order, with no
     * priority or ignoreCancelled handling as Bukkit applies.
     */
    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

    public void broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Not part of Bukkit: reads lines join NAME [GRANTS], say TEXT, tab NAME TEXT or NAME COMMAND
     * until stop or end of input.
     */
    public static void main(String[] args) throws Exception {
        Server server = Bukkit.server = new Server(args[0]);
        if (args.length > 2) {
            server.plugins.put(args[2], new Plugin() { });
        }
        File jar = new File(args[1]).getAbsoluteFile();
        URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader());
        PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
        plugin.init(server, description, new File(jar.getParentFile(), description.getName()));
        server.plugins.put(description.getName(), plugin);
        plugin.onEnable();
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); ) {
            String[] words = line.split(" ", 3);
            String text = words.length > 2 ? words[2] : "";
            Player player = server.players.get(words.length > 1 ? words[1] : "");
            if (words[0].equals("join") && words.length > 1) {
                List<String> grants = Arrays.asList(text.split(" "));
                server.players.put(words[1], player = new Player(words[1], grants.contains("op"), grants));
                server.callEvent(new PlayerJoinEvent(player));
                PlayerCommandSendEvent event = new PlayerCommandSendEvent(player, new ArrayList<>(COMMANDS));
                server.callEvent(event);
                System.out.println(words[1] + "'s command list: " + event.getCommands());
            } else if (words[0].equals("say")) {
                server.broadcastMessage(line.substring(3).trim());
            } else if (words[0].equals("tab") && player != null) {
                PacketContainer packet = new PacketContainer(PacketType.Play.Client.TAB_COMPLETE);
                packet.getSpecificModifier(String.class).write(0, text);
                if (server.getPlugin("ProtocolLib") != null && ProtocolLibrary.getProtocolManager().handle(player, packet, false).isCancelled()) {
                    System.out.println(words[1] + "'s tab request was cancelled");
                    continue;
                }
                TabCompleteEvent event = new TabCompleteEvent(player, COMMANDS.stream().filter(command -> ("/" + command).startsWith(text)).collect(Collectors.toList()));
                server.callEvent(event);
                System.out.println(words[1] + "'s completions: " + event.getCompletions());
            } else if (server.players.containsKey(words[0]) && words.length > 1) {
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(server.players.get(words[0]), line.substring(words[0].length() + 1));
                server.callEvent(event);
                System.out.println(words[0] + (event.isCancelled() ? " was refused " : " ran ") + event.getMessage());
            }
        }
        ForkJoinPool.commonPool().awaitQuiescence(1, TimeUnit.MINUTES);
        plugin.onDisable();
    }
}
