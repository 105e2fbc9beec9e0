/*
 * Drives the stub server end to end: each test passes a Minecraft version, the compiled plugin
 * folder and optionally ProtocolLib as arguments, feeds console lines through System.in and checks
 * the captured output for substrings. Each test starts without a config, so the plugin writes the
 * default unless the test first writes an edited copy. Update tests start the stub HTTPS update
 * server on local port 443 and stop it afterwards.
 */
package com.rentanex.pluginvanisher;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.*;
import com.comphenix.protocol.events.PacketContainer;
import com.sun.net.httpserver.HttpsServer;
import java.io.*;
import java.nio.file.*;
import org.bukkit.Server;
import org.junit.jupiter.api.*;
import update.UpdateServer;

class PluginVanisherTest {
    /**
     * From target/classes the stub server takes the parent folder and appends the plugin.yml name,
     * giving this path.
     */
    static final Path CONFIG = Paths.get("target/PluginVanisher/config.yml");
    static final String SERVER = "1.16.5 target/classes";
    /**
     * The third argument registers an empty plugin named ProtocolLib, which turns on packet
     * handling in the stub.
     */
    static final String PROTOCOL_LIB = SERVER + " ProtocolLib";
    static final String NOTICE = "Please update this plugin";

    @BeforeEach
    @AfterEach
    void removeConfig() throws IOException {
        Files.deleteIfExists(CONFIG);
    }

    /**
     * Returns all captured output so callers can also check what is absent.
     */
    static String run(String args, String lines, String... expected) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(lines.getBytes()));
        System.setOut(new PrintStream(printed, true));
        Server.main(args.split(" "));
        System.setOut(out);
        for (String text : expected) {
            assertTrue(printed.toString().contains(text), printed + " lacks " + text);
        }
        return printed.toString();
    }

    static void editConfig(String from, String to) throws IOException {
        Files.createDirectories(CONFIG.getParent());
        // Every occurrence of from is replaced; the stub copies the default only when no file
        // exists, so this copy is what loads.
        Files.write(CONFIG, new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml"))).replace(from, to).getBytes());
    }

    @Test
    void startWritesTheConfigAndRegistersTheCommandListListenerFrom1_13On() throws Exception {
        // At 1.12.2 bob keeps all seven commands; at 1.21.8 the same join leaves only help and
        // spawn.
        run("1.12.2 target/classes", "join bob", "bob's command list: [help, list, me, msg, plugins, spawn, version]");
        assertTrue(Files.exists(CONFIG));
    }

    @Test
    void blacklistRefusesListedCommandsWithoutTheGroupPermission() throws Exception {
        // bob /PL is refused like /plugins, so matching ignores case.
        run(SERVER, "join bob\njoin ann pluginvanisher.default\nbob /plugins\nann /pl\nbob /spawn\nbob /PL",
                "[bob] \u00a7cUnknown command.\nbob was refused /plugins", "bob was refused /PL", "ann ran /pl", "bob ran /spawn");
    }

    @Test
    void otherModesRefuseEveryCommandButToBypassHolders() throws Exception {
        editConfig("blacklist", "whitelist");
        run(SERVER, "join bob pluginvanisher.default\njoin ann pluginvanisher.bypass pluginvanisher.nick\nann /PL\nbob /pl\nbob /nick\nann /nickname\nann /spawn",
                "[ann] \u00a7cUnknown command.\nann was refused /PL",
                "[bob] \u00a7cCommands are blocked.\nbob was refused /pl",
                "[bob] \u00a7cCommands are blocked.\nbob was refused /nick\n",
                "[ann] \u00a7aChange your nickname with \u00a7b/nick \u00a73 <your nick>\nann was refused /nickname",
                "ann ran /spawn");
    }

    @Test
    void commandListHoldsOnlyUnblockedTabCommandsWithoutTabusage() throws Exception {
        run("1.21.8 target/classes", "join bob\njoin ann pluginvanisher.tabusage", "bob's command list: [help, spawn]", "ann's command list: [help, list, me, msg, plugins, spawn, version]");
    }

    @Test
    void tabCompletionGivesOnlyUnblockedTabCommandsWithoutTabusage() throws Exception {
        run(SERVER, "join bob\njoin ann pluginvanisher.tabusage\ntab bob /pl\ntab ann /pl", "bob's completions: [help, spawn]", "ann's completions: [plugins]");
    }

    @Test
    void tabPacketsAreCancelledUnlessTheyStartWithAnUnblockedCommand() throws Exception {
        // The stub's case-sensitive prefix filter matches nothing for /SPAWN x, so bob's [help,
        // spawn] comes from the plugin's listener.
        run(PROTOCOL_LIB, "join bob\njoin ann pluginvanisher.tabusage\ntab bob /pl\ntab bob /SPAWN x\ntab ann /pl",
                "bob's tab request was cancelled", "bob's completions: [help, spawn]", "ann's completions: [plugins]");
    }

    @Test
    void chatMentioningAnUnblockedCommandButNotThePlayerIsReplacedByTheCommand() throws Exception {
        // Only players' messages pass packet listeners; the console prints the raw broadcast.
        run(PROTOCOL_LIB, "join bob\nsay use /spawn\nsay bob, use /spawn", "[bob] \u00a7fspawn\n", "[bob] \u00a7fbob, use /spawn\n");
    }

    @Test
    void stopRemovesThePacketListeners() throws Exception {
        run(PROTOCOL_LIB, "join bob");
        PacketContainer packet = new PacketContainer(PacketType.Play.Client.TAB_COMPLETE);
        packet.getSpecificModifier(String.class).write(0, "/pl");
        // run has already called onDisable, and the stub never cancels on its own, so an
        // uncancelled /pl means no listener is left.
        assertFalse(ProtocolLibrary.getProtocolManager().handle(null, packet, false).isCancelled());
    }

    @Test
    void noUpdateNoticeForTheSameVersionOrWithTheCheckerOff() throws Exception {
        HttpsServer update = UpdateServer.start("27229=1.0");
        assertFalse(run(SERVER, "join ann op").contains(NOTICE));
        update.stop(0);
        // Every true in the default config becomes false.
        editConfig("true", "false");
        assertFalse(run(SERVER, "join ann op").contains(NOTICE));
    }

    @Test
    void startAndJoiningOpsGetTheUpdateNoticeWhenTheVersionsDifferOrTheRequestFails() throws Exception {
        HttpsServer update = UpdateServer.start("27229=1.1");
        String printed = run(SERVER, "join ann op\njoin bob", "[ann] \u00a76[PluginVanisher] \u00a7c" + NOTICE);
        update.stop(0);
        // split drops only trailing empty strings, so six pieces mean five notices when text
        // follows the last.
        assertEquals(6, printed.split(NOTICE).length);
        assertFalse(printed.contains("[bob] "));
        run(SERVER, "", NOTICE);
        // Without arguments every query gets an empty body.
        update = UpdateServer.start();
        run(SERVER, "join ann op", "[ann] \u00a76");
        update.stop(0);
    }
}
