/*
 * Entry point of the plugin. onEnable stores the instance in the static field, registers the
 * version-dependent listener and this class as a listener, writes the default config, optionally
 * checks for updates, and hooks packet listeners when ProtocolLib is installed. onBlockedCommand
 * filters typed commands in one of two config-driven modes: blacklist, which blocks only listed
 * commands, or a catch-all mode, which blocks every slash command. getLatestVersion backs both the
 * startup check and the per-join check. Config reads follow saveDefaultConfig, so the bundled keys
 * exist by the time they are read.
 */
package com.rentanex.pluginvanisher;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.ComponentConverter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    /**
     * Assigned at the start of onEnable, before Events1_13_1_14 is constructed, because that class
     * copies this field when it is created.
     */
    public static Main plugin;

    @Override
    public void onEnable() {
        plugin = this;

        // Matches the "MC: x.y" marker in the server version string. For example, "(MC: 1.14.4)"
        // contains none of these markers, so the 1.13+ listener is registered. "(MC: 1.12.2)"
        // contains "MC: 1.12", so the listener is skipped.
        if (!getServer().getVersion().contains("MC: 1.8") && !getServer().getVersion().contains("MC: 1.9") && !getServer().getVersion().contains("MC: 1.10") &&
                !getServer().getVersion().contains("MC: 1.11") && !getServer().getVersion().contains("MC: 1.12") && !getServer().getVersion().contains("MC: 1.7")) {
            Bukkit.getPluginManager().registerEvents(new Events1_13_1_14(), this);
        }

        Bukkit.getPluginManager().registerEvents(this, this);
        // Writes the bundled config.yml only if none exists, so the getBoolean call below and the
        // later lookups find their keys.
        saveDefaultConfig();
        if (getConfig().getBoolean("update-checker")) {
            // Runs on the enabling thread, so enable waits for the HTTP reply.
            checkLastUpdate();
        }
        if (getServer().getPluginManager().getPlugin("ProtocolLib") != null) {
            // ProtocolLib is optional. The packet-level hooks exist only when it is present, and
            // onDisable uses the same test.
            setupProtocolLibrary();
        }
    }

    @EventHandler
    public void onBlockedCommand(PlayerCommandPreprocessEvent e) {
        Player player = e.getPlayer();
        // Blacklist mode blocks only commands that are listed under a key whose permission the
        // player lacks.
        if (getConfig().getString("blocked-commands-mode.mode").equalsIgnoreCase("blacklist")) {
            for (String key : this.getConfig().getConfigurationSection("list-of-commands").getKeys(false)) {
                for (String command : this.getConfig().getStringList("list-of-commands." + key + ".commands")) {
                    // This is a case-insensitive prefix test. An entry "pl" therefore matches
                    // "/PL", "/plugins" and "/plotme" alike.
                    if (e.getMessage().toLowerCase().startsWith(("/" + command).toLowerCase())) {
                        if (!player.hasPermission(getConfig().getString("list-of-commands." + key + ".permission"))) {
                            // There is no return here, so the loops go on to check the remaining
                            // keys and commands.
                            e.setCancelled(true);
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("list-of-commands." + key + ".message")));
                        }
                    }
                }
            }
        } else {
            // Any mode value other than "blacklist" reaches this branch. Listed commands are
            // checked first so that their own message is used.
            for (String key : this.getConfig().getConfigurationSection("list-of-commands").getKeys(false)) {
                for (String command : this.getConfig().getStringList("list-of-commands." + key + ".commands")) {
                    if (e.getMessage().toLowerCase().startsWith(("/" + command).toLowerCase())) {
                        if (!player.hasPermission(getConfig().getString("list-of-commands." + key + ".permission"))) {
                            e.setCancelled(true);
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("list-of-commands." + key + ".message")));
                            // Returning here keeps the catch-all below from sending a second
                            // message. A listed command that the player does have permission for
                            // does not return, so it still reaches the catch-all.
                            return;
                        }
                    }
                }
            }
            // This is an exact comparison. "/nick Bob" does not match here and falls through to
            // the catch-all below.
            if (e.getMessage().equals("/nick") || e.getMessage().equals("/nickname")) {
                // The command is cancelled for everyone. Permission only decides whether the
                // player gets the help line or the blocked message.
                e.setCancelled(true);
                if (!(player.hasPermission("pluginvanisher.nick"))) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("blocked-commands-mode.message")));
                    return;
                }
                player.sendMessage(ChatColor.GREEN + "Change your nickname with " + ChatColor.AQUA + "/nick " + ChatColor.DARK_AQUA + " <your nick>");
                return;
            }
            if (e.getMessage().startsWith("/")) {
                // Every other slash message is cancelled unless the player has
                // pluginvanisher.bypass.
                if (!(player.hasPermission("pluginvanisher.bypass"))) {
                    e.setCancelled(true);
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("blocked-commands-mode.message")));
                }
            }
        }

    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Queries the update endpoint off the main thread on every join and compares the reply with
        // the version in the plugin description.
        if (getConfig().getBoolean("update-checker")) {
            // The HTTP request runs on a scheduler thread so that a slow reply does not hold up
            // the join.
            getServer().getScheduler().runTaskAsynchronously(this, () -> {
                if (!(this.getDescription().getVersion().equals(getLatestVersion()))) {
                    if (event.getPlayer().isOp()) {
                        event.getPlayer().sendMessage(ChatColor.GOLD + "[PluginVanisher] " + ChatColor.RED + "Please update this plugin at: https://www.spigotmc.org/resources/27229/");
                    }
                }
            });
        }
    }

    /**
     * Sends a POST with a form body to the update endpoint and takes the first line of the reply
     * as the version. On IOException it prints the stack trace and returns the initial value.
     * readLine returns null if the body is empty.
     */
    public String getLatestVersion() {
        String version = "";
        try {
            HttpURLConnection con = (HttpURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=27229").openConnection();
            // HttpURLConnection requires doOutput to be set before getOutputStream can be used to
            // send the body.
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.getOutputStream().write(("key=YOUR_API_KEY&resource=27229").getBytes("UTF-8"));
            version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return version;
    }

    public void checkLastUpdate() {
        String spigotVersion = getLatestVersion();
        String localVersion = this.getDescription().getVersion();

        // Any mismatch with the remote reply triggers the warning, not only an older local
        // version. The warning goes to the console three times and is then broadcast to all
        // players.
        if (!(localVersion.equals(spigotVersion))) {
            Bukkit.getConsoleSender().sendMessage("");
            Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "[PluginVanisher] " + ChatColor.RED + "Please update this plugin at: https://www.spigotmc.org/resources/27229/");
            Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "[PluginVanisher] " + ChatColor.RED + "Please update this plugin at: https://www.spigotmc.org/resources/27229/");
            Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "[PluginVanisher] " + ChatColor.RED + "Please update this plugin at: https://www.spigotmc.org/resources/27229/");
            Bukkit.getConsoleSender().sendMessage("");
            Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "[PluginVanisher] " + ChatColor.RED + "Please update this plugin at: https://www.spigotmc.org/resources/27229/");
        }
    }

    /**
     * Registers two packet listeners that belong to this plugin, so removePacketListeners(this) in
     * onDisable detaches both.
     */
    private void setupProtocolLibrary() {

        // [ BLOCKED TAB COMMANDS ]
        ProtocolLibrary.getProtocolManager().addPacketListener(
                new PacketAdapter(this, PacketType.Play.Client.TAB_COMPLETE) {
                    @Override
                    public void onPacketReceiving(PacketEvent e) {
                        // Players with this permission have their tab packets passed through
                        // untouched.
                        if (e.getPlayer().hasPermission("pluginvanisher.tabusage")) {
                            return;
                        }

                        if (e.getPacketType().equals(PacketType.Play.Client.TAB_COMPLETE)) {
                            PacketContainer packetContainer = e.getPacket();

                            // The first String field of the packet holds the text being completed.
                            // Lowercasing it makes the match below case-insensitive.
                            String msg = packetContainer.getSpecificModifier(String.class).read(0).toLowerCase();

                            // Prefix match against "/" plus each entry. With "help" listed, both
                            // "/help" and "/helpop" pass, while "/pl" does not.
                            boolean unblocked = getConfig().getStringList("unblocked-tab-commands").stream().anyMatch(comd -> msg.startsWith("/" + comd.toLowerCase()));

                            if (unblocked) {
                                return;

                            }

                            // A cancelled packet never reaches the server, so no completion reply
                            // is sent for it.
                            e.setCancelled(true);

                            if (msg.equals("/")) {
                                e.setCancelled(true);
                                return;
                            }

                            if (msg.contains(":")) {
                                e.setCancelled(true);
                                return;
                            }
                        }
                    }
                });


        // [ REPLACE OUTGOING CHAT MENTIONING AN UNBLOCKED COMMAND WITH THAT COMMAND ]
        ProtocolLibrary.getProtocolManager().addPacketListener(
                new PacketAdapter(this, PacketType.Play.Server.CHAT) {

                    @Override
                    public void onPacketSending(PacketEvent event) {
                        if (event.getPacketType().equals(PacketType.Play.Server.CHAT)) {
                            List<String> commands = getConfig().getStringList("unblocked-tab-commands");
                            assert commands != null;
                            for (String comd : commands) {
                                // A null or empty component list ends the whole loop and leaves
                                // the packet unchanged.
                                if (event.getPacket().getChatComponents().getValues() != null) {
                                    if (!event.getPacket().getChatComponents().getValues().isEmpty()) {
                                        // Tests the string form of the component list. If it
                                        // contains the receiving player's name or display name,
                                        // the method returns at once and the message is delivered
                                        // as is.
                                        if (event.getPacket().getChatComponents().getValues().toString().toLowerCase().contains(event.getPlayer().getName().toLowerCase()) ||
                                                event.getPacket().getChatComponents().getValues().toString().toLowerCase().contains(event.getPlayer().getDisplayName().toLowerCase())) {
                                            return;
                                        } else {
                                            // The contains test already covers the
                                            // equalsIgnoreCase case. Both compare the command text
                                            // against the string form of the components.
                                            if (event.getPacket().getChatComponents().getValues().toString().equalsIgnoreCase(comd) ||
                                                    event.getPacket().getChatComponents().getValues().toString().toLowerCase().contains(comd.toLowerCase())) {

                                                // The replacement packet carries only the command
                                                // text, so the rest of the original message is
                                                // dropped.
                                                PacketContainer packet = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.CHAT);

                                                TextComponent component = new TextComponent(comd);

                                                // Wraps the BungeeCord component into ProtocolLib's
                                                // chat wrapper and stores it in the packet's first
                                                // chat slot.
                                                packet.getChatComponents().write(0, ComponentConverter.fromBaseComponent(new BaseComponent[]{component}));

                                                event.setPacket(packet);

                                            }
                                        }
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onDisable() {
        // Mirrors the registration test in onEnable, so ProtocolLibrary is only touched when the
        // plugin is installed.
        if (getServer().getPluginManager().getPlugin("ProtocolLib") != null) {
            ProtocolLibrary.getProtocolManager().removePacketListeners(this);
        }
    }
}
