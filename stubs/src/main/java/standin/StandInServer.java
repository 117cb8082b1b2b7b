// Stand-in for a Bukkit server, not the real one: loads the plug-ins in plugins/ and reads what
// players do from standard input, printing what they would see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
    private final PluginManager pluginManager;
    private final PrintStream out;
    private final Map<String, Human> players = new HashMap<>();
    private final CommandSender console = message -> print("CONSOLE", message);

    public StandInServer(File folder, PrintStream out) {
        this.out = out;
        pluginManager = new PluginManager(this, new File(folder, "plugins"));
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        File[] files = new File("plugins").listFiles(f -> f.getName().endsWith(".jar") || new File(f, "plugin.yml").isFile());
        for (File file : files == null ? new File[0] : files) server.pluginManager.loadPlugin(file);
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) server.handle(line);
        server.disable();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void enable() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            plugin.onEnable();
            out.println("Enabled " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        }
    }

    public void disable() {
        for (Plugin plugin : pluginManager.getPlugins()) plugin.onDisable();
    }

    /** One console line; see README.md. */
    public void handle(String line) {
        List<String> words = Arrays.asList(line.trim().split("\\s+"));
        try {
            if (words.get(0).startsWith("/")) {
                dispatch(console, line.trim().substring(1));
            } else if (words.get(0).equals("join")) {
                players.computeIfAbsent(words.get(1), Human::new).op = words.size() > 2 && words.get(2).equals("op");
            } else if (!players.containsKey(words.get(0))) {
                out.println("No player " + words.get(0) + "; type join NAME [op] first");
            } else if (words.get(1).startsWith("/")) {
                players.get(words.get(0)).performCommand(line.trim().substring(words.get(0).length()).trim().substring(1));
            } else {
                players.get(words.get(0)).act(words.get(1), words.subList(2, words.size()));
            }
        } catch (RuntimeException e) {
            out.println("Error: " + e);
        }
    }

    private boolean dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(words[0]);
            // The first loaded plug-in that owns the name wins; Bukkit also takes a plug-in prefix
            // and aliases.
            if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    private void print(String name, String text) {
        out.println("[" + name + "] " + colours(text));
    }

    private static String colours(String text) {
        return String.valueOf(text).replace('\u00a7', '&');
    }

    /** Prints whether a handler cancelled the event. */
    private boolean call(Event event) {
        pluginManager.callEvent(event);
        if (event.isCancelled()) out.println("cancelled");
        return event.isCancelled();
    }

    private class Human implements Player {
        private final String name;
        private final Inventory own = new Inventory(InventoryType.PLAYER, 36, "Inventory");
        /**
         * Raw slot 5 here is own slot 0; in Bukkit's player view, raw slots 5 to 8 are armour.
         */
        private final InventoryView crafting = new InventoryView(new Inventory(InventoryType.CRAFTING, 5, "Crafting"), own);
        private InventoryView view = crafting;
        private boolean op;

        Human(String name) {
            this.name = name;
        }

        void act(String verb, List<String> args) {
            switch (verb) {
                // A click that is not cancelled moves no item here, unlike on a Bukkit server.
                case "click" -> call(new InventoryClickEvent(view, this, Integer.parseInt(args.get(0)),
                        InventoryAction.valueOf(args.size() > 1 ? args.get(1) : "PICKUP_ALL")));
                case "drag" -> {
                    int from = Integer.parseInt(args.get(0));
                    int to = Integer.parseInt(args.get(1));
                    InventoryView dragged = view;
                    ItemStack item = dragged.getInventory(from).getItem(dragged.convertSlot(from));
                    if (call(new InventoryDragEvent(dragged, this, item, Set.of(to)))) return;
                    dragged.getInventory(from).setItem(dragged.convertSlot(from), null);
                    dragged.getInventory(to).setItem(dragged.convertSlot(to), item);
                }
                case "use" -> call(new PlayerInteractEvent(this, own.getItem(Integer.parseInt(args.get(0)))));
                default -> out.println("Unknown action " + verb + "; try click, drag or use");
            }
        }

        @Override
        public UUID getUniqueId() {
            // Made from the bare name; offline-mode Bukkit hashes "OfflinePlayer:" plus the name.
            return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            // Ops pass every check and others pass none; Bukkit checks each node and its default.
            return op;
        }

        @Override
        public void sendMessage(String message) {
            print(name, message);
        }

        @Override
        public InventoryView openInventory(Inventory inventory) {
            // Swaps the view without closing the old one or calling any event; Bukkit first closes
            // an open view and fires close and open events.
            view = new InventoryView(inventory, own);
            print(name, "opened " + inventory.getTitle());
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                ItemStack item = inventory.getItem(slot);
                if (item == null) continue;
                ItemMeta meta = item.getItemMeta();
                String lore = meta.getLore() == null ? "" : " | " + String.join(" | ", meta.getLore());
                out.println("  " + slot + " " + item.getType() + " " + colours(meta.getDisplayName() + lore));
            }
            return view;
        }

        @Override
        public void closeInventory() {
            if (view == crafting) return;
            view = crafting;
            print(name, "closed inventory");
        }

        @Override
        public boolean performCommand(String command) {
            return dispatch(this, command);
        }
    }
}
