/*
 * Runs this plug-in end to end on a StandInServer and checks what players see and what it writes
 * to config.yml. start builds a new server on the test's folder, loads this plug-in from
 * target/classes and then one plug-in per plugin.yml text, enables them all in that order, and
 * joins an operator and a guest. run feeds console lines to that server and returns only the text
 * those lines printed: messages, inventory listings and the "cancelled" marks for events a handler
 * cancelled. A restart is disable followed by start, so the new server reads the config.yml the
 * last run left on disk.
 */
package com.yourname.pluginhelpgui999;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.stream.IntStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Runs the plug-in in the stand-in server and reads what the players see. */
class PluginHelpGUI999Test {
    /**
     * JUnit gives each test a fresh folder; every plug-in's data folder, and so config.yml, lies
     * under its plugins folder.
     */
    @TempDir
    File dir;
    /**
     * Collects everything the server prints; run resets it, so each call returns only its own
     * lines.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    /** Another installed plug-in; each gets its plugin.yml from the test. */
    public static class Other extends JavaPlugin {
    }

    /** Loads this plug-in and one other per plugin.yml text, enables them, and lets "op" and "guest" join. */
    private void start(String... others) throws Exception {
        // Autoflush is on, so the text of a handled line can be read from output right away.
        server = new StandInServer(dir, new PrintStream(output, true, UTF_8));
        // Loaded first, so it is also enabled first; the browser tests expect its head before
        // those of the plug-ins below.
        server.getPluginManager().loadPlugin(new File("target/classes"));
        for (int i = 0; i < others.length; i++) {
            // Each extra plug-in gets its own folder holding only a plugin.yml whose main is
            // Other; the plug-in's loader finds Other through its parent loader, on the test
            // classpath.
            Path folder = Files.createDirectories(dir.toPath().resolve("other" + i));
            Files.writeString(folder.resolve("plugin.yml"), "main: " + Other.class.getName() + "\n" + others[i]);
            server.getPluginManager().loadPlugin(folder.toFile());
        }
        server.enable();
        // "join op op" sets the op flag, so every permission check passes for op; guest has no
        // flag and fails every check.
        run("join op op", "join guest");
    }

    /**
     * Returns the text of just these lines, for example a click's inventory listing followed by
     * "cancelled".
     */
    private String run(String... lines) {
        output.reset();
        for (String line : lines) server.handle(line);
        return output.toString(UTF_8);
    }

    /**
     * The data folder takes its name from the name in this plug-in's plugin.yml.
     */
    private File config() {
        return new File(dir, "plugins/PluginHelpGUI999/config.yml");
    }

    /**
     * Changes only the file on disk; the running plug-in sees the change after a reload click or a
     * restart, and a null value removes the key.
     */
    private void editConfig(String path, String value) throws Exception {
        FileConfiguration config = FileConfiguration.load(config());
        config.set(path, value);
        config.save(config());
    }

    @Test
    void enableFillsConfigAndKeepsEditedDescriptions() throws Exception {
        // zeta has no properties and Beta has only a usage, so both get placeholder fields; the
        // plug-in's own pluginhelp command is written as well.
        start("name: Alpha\ncommands:\n  zeta:\n  Beta: {usage: /beta}\n");
        FileConfiguration config = FileConfiguration.load(config());
        assertEquals("No description set", config.getString("plugins.PluginHelpGUI999.commands.pluginhelp.description"));
        assertEquals("No description set", config.getString("plugins.Alpha.commands.zeta.description"));
        assertEquals("none", config.getString("plugins.Alpha.commands.Beta.permission"));

        // The description edited on disk must survive a restart that fills in the commands again,
        // even though Beta is gone from the second plugin.yml.
        editConfig("plugins.Alpha.description", "Edited");
        server.disable();
        start("name: Alpha\ncommands:\n  zeta:\n");
        assertEquals("Edited", FileConfiguration.load(config()).getString("plugins.Alpha.description"));

        // A lost field is filled back; placeholders alone do not rewrite the file.
        editConfig("plugins.Alpha.commands.zeta.permission", null);
        server.disable();
        start("name: Alpha\ncommands:\n  zeta:\n");
        assertEquals("none", FileConfiguration.load(config()).getString("plugins.Alpha.commands.zeta.permission"));
        // FileConfiguration.save writes only the values, so any save would drop this appended
        // comment; a file that still ends with it shows the restart left the file unwritten.
        Files.writeString(config().toPath(), "# kept\n", StandardOpenOption.APPEND);
        server.disable();
        start("name: Alpha\ncommands:\n  zeta:\n");
        assertTrue(Files.readString(config().toPath()).endsWith("# kept\n"));
    }

    @Test
    void pluginHelpOpensTheBrowserForPermittedPlayersOnly() throws Exception {
        start("name: Alpha\n");
        // The browser gives one head per plug-in, showing its name, its description and a click
        // hint, and puts a reload barrier in slot 49.
        String shown = run("op /pluginhelp");
        assertTrue(shown.startsWith("[op] opened &2Plugin Help Browser\n"
                + "  0 ZOMBIE_HEAD &6PluginHelpGUI999 | &7No description set |  | &eLeft or Right click to view commands\n"
                + "  1 ZOMBIE_HEAD &6Alpha"), shown);
        assertTrue(shown.endsWith("  49 BARRIER &cReload GUI\n"), shown);
        // The console and guest are both refused, each with its own message: the console is not a
        // player, and guest has no op flag.
        assertEquals("[CONSOLE] &cOnly players can use this command.\n", run("/pluginhelp"));
        assertEquals("[guest] &cYou do not have permission to use this command.\n", run("guest /pluginhelp"));
    }

    @Test
    void pagesThroughPluginsAndReloadKeepsThePage() throws Exception {
        // With this plug-in, 46: P44 stands alone on the second page.
        start(IntStream.range(0, 45).mapToObj(i -> "name: P" + i).toArray(String[]::new));
        // 45 plug-ins plus this one make 46 heads; page one holds 45 of them in slots 0 to 44,
        // above the navigation row that starts at slot 45, so P44 goes to page two.
        assertTrue(run("op /pluginhelp").contains("  53 ARROW &aNext Page\n"));
        String second = run("op click 53");
        assertTrue(second.contains("  0 ZOMBIE_HEAD &6P44 ") && second.contains("  45 ARROW &aPrevious Page\n"), second);
        assertTrue(!second.contains("Next Page") && !second.contains("P43"), second);
        // Next Page on the last page reopens that same page unchanged instead of moving past the
        // end.
        assertEquals(second, run("op click 53"));

        editConfig("plugins.P44.description", "Edited");
        // The reload barrier rereads the file and reopens the current page, so P44's edited
        // description shows without leaving page two.
        String reloaded = run("op click 49");
        assertTrue(reloaded.contains("  0 ZOMBIE_HEAD &6P44 | &7Edited |"), reloaded);
        assertTrue(reloaded.endsWith("[op] &aPluginHelpGUI999 config reloaded and GUI refreshed.\ncancelled\n"), reloaded);
        // Previous Page leads from page two back to page one, whose first head is this plug-in.
        assertTrue(run("op click 45").contains("  0 ZOMBIE_HEAD &6PluginHelpGUI999 "));
    }

    @Test
    void pluginHeadOpensItsCommandsSortedAndReloadKeepsThem() throws Exception {
        Files.createDirectories(config().getParentFile().toPath());
        // Ghost is in the file but not installed; as the first key it takes browser slot 0 and has
        // no commands, which pushes this plug-in to slot 1 and Alpha to slot 2.
        Files.writeString(config().toPath(), "plugins:\n  Ghost:\n    description: gone\n");
        start("name: Alpha\ncommands:\n  zeta:\n  Beta:\n  apple:\n");
        run("op /pluginhelp");
        assertEquals("[op] &cNo commands found for plugin.\ncancelled\n", run("op click 0"));

        // plugin.yml declares zeta, Beta, apple, but the page sorts the commands without regard to
        // case: apple, Beta, zeta.
        String commands = run("op click 2");
        assertTrue(commands.startsWith("[op] opened &3Commands: Alpha\n  0 PLAYER_HEAD &bapple |"), commands);
        assertTrue(commands.contains("\n  1 PLAYER_HEAD &bBeta | &7No description set |  | &ePermission: &fnone |"), commands);
        assertTrue(commands.contains("\n  2 PLAYER_HEAD &bzeta |"), commands);

        editConfig("plugins.Alpha.commands.Beta.permission", "alpha.beta");
        // A reload while a command page is open reopens that page, now showing the edited
        // permission.
        String reloaded = run("op click 49");
        assertTrue(reloaded.startsWith("[op] opened &3Commands: Alpha\n"), reloaded);
        assertTrue(reloaded.contains("&bBeta | &7No description set |  | &ePermission: &falpha.beta |"), reloaded);
    }

    @Test
    void commandHeadClosesTheGuiAndRunsItsCommand() throws Exception {
        start();
        // The second click opens this plug-in's command page, whose only head, pluginhelp, is in
        // slot 0.
        run("op /pluginhelp", "op click 0");
        // Clicking that head closes the GUI and runs pluginhelp as the player, which opens the
        // browser again.
        String ran = run("op click 0");
        assertTrue(ran.matches("(?s)\\[op] closed inventory\n\\[op] opened &2Plugin Help Browser\n.*"
                + "\\[op] &aExecuted command: &fpluginhelp\ncancelled\n"), ran);
    }

    @Test
    void keptCommandHeadRunsFromTheInventoryAndInHandForPermittedPlayersOnly() throws Exception {
        start("name: Alpha\ncommands:\n  zeta:\n");
        String executed = "[op] /zeta\n[op] &aExecuted command: &fzeta\ncancelled\n";
        run("op /pluginhelp");
        // Heads cannot be dragged out of the browser: a drag from slot 1 to raw slot 60 is
        // cancelled, and slot 1 is Alpha.
        assertEquals("cancelled\n", run("op drag 1 60"));
        run("op click 1");
        // On Alpha's command page a drag that lands in the GUI is cancelled, but a drag to raw 54,
        // the player's own slot 0, goes through and leaves the zeta head there.
        assertEquals("cancelled\n", run("op drag 0 1"));
        assertEquals("", run("op drag 0 54"));
        // With the GUI open, clicking the kept head closes the GUI and runs zeta; Other sets no
        // executor, so its usage "/zeta" is printed.
        assertEquals("[op] closed inventory\n" + executed, run("op click 54"));

        // No GUI is open now: the kept head is raw slot 5, past the crafting grid.
        assertEquals("", run("op click 5 PLACE_ALL"));
        assertEquals(executed, run("op click 5"));
        assertEquals(executed, run("op use 0"));

        // "join op" without the op flag clears op's flag, so the clicks, the use and the drag
        // below all pass with no output and no cancel.
        run("op /pluginhelp");
        run("join op");
        assertEquals("", run("op click 0", "op click 54", "op use 0", "op drag 0 60"));
    }
}
