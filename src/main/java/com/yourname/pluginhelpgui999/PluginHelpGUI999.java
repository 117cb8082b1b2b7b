/*
 * Builds a paged, chest-style help browser from this plugin's config, filling the config from
 * every loaded plugin's declared commands on enable and on each reload. /pluginhelp opens the
 * plugin list; clicking a plugin head opens a second view with that plugin's commands; clicking a
 * command head runs the command as the player. Each player's current page and viewed plugin are
 * kept in UUID-keyed maps that the arrow and reload clicks read back, and the two views are
 * recognised only by their inventory titles. Command heads carry the command name in a persistent
 * data tag, so the same head also runs its command from the player's own inventory or when used in
 * hand.
 */
package com.yourname.pluginhelpgui999;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginHelpGUI999 extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * Checked by the command, by every event handler and again in executeCommandForPlayer.
     */
    private static final String PERMISSION_USE = "PluginHelpGUI999.use";

    /**
     * 54 slots are six rows of nine; slots 0-44 hold entries and the bottom row 45-53 holds the
     * left arrow (45), reload (49) and right arrow (53).
     */
    private static final int GUI_SIZE = 54;
    private static final int NAV_PREV_SLOT = 45;
    private static final int NAV_NEXT_SLOT = 53;
    private static final int RELOAD_SLOT = 49;

    /**
     * Must be reassigned after reloadConfig, because getConfig then returns the newly loaded
     * object and this field would otherwise keep the old values.
     */
    private FileConfiguration config;

    /**
     * Plugin keys in the order the config section yields them, not sorted; rebuilt each time the
     * main view opens.
     */
    private List<String> cachedPluginOrder = new ArrayList<>();

    // Player data caches
    private final Map<UUID, Integer> playerMainPage = new HashMap<>();
    /**
     * Entries stay after the GUI closes and are read back by the arrow and reload clicks of the
     * commands view.
     */
    private final Map<UUID, Integer> playerPluginPage = new HashMap<>();
    private final Map<UUID, String> playerViewingPlugin = new HashMap<>();

    /**
     * Combined with this plugin as a NamespacedKey; the writer and all three readers build an
     * equal key from it.
     */
    private static final String NBT_COMMAND_KEY = "pluginhelpgui999_command";

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists, so the getConfig call after it sees
        // either the user's file or the defaults.
        saveDefaultConfig();
        config = getConfig();

        getServer().getPluginManager().registerEvents(this, this);
        getCommand("pluginhelp").setExecutor(this);
        // Filling runs before the cache rebuild so plugins added to the config are already in the
        // first list.
        autoFillConfig();
        reloadPluginOrderCache();
    }

    @Override
    public void onDisable() {
    }

    private void reloadPluginOrderCache() {
        // A missing "plugins" section empties the cache, leaving the main view with only the
        // reload button.
        ConfigurationSection pluginsSection = config.getConfigurationSection("plugins");
        if (pluginsSection == null) {
            cachedPluginOrder.clear();
            return;
        }
        // A fresh list replaces the old one; getKeys(false) returns only direct children, the
        // plugin names.
        cachedPluginOrder = new ArrayList<>(pluginsSection.getKeys(false));
    }

    /**
     * Fill missing plugin and command entries in config with placeholders.
     */
    private void autoFillConfig() {
        // Records whether anything was added, so the file is written once at the end and only when
        // needed.
        boolean changed = false;
        ConfigurationSection pluginsSection = config.getConfigurationSection("plugins");
        if (pluginsSection == null) {
            config.createSection("plugins");
            pluginsSection = config.getConfigurationSection("plugins");
            changed = true;
        }

        Plugin[] plugins = Bukkit.getPluginManager().getPlugins();
        for (Plugin plugin : plugins) {
            String pluginName = plugin.getName();
            // Existing entries are never overwritten, so hand-written descriptions survive every
            // reload.
            if (!pluginsSection.contains(pluginName)) {
                ConfigurationSection pluginSection = pluginsSection.createSection(pluginName);
                pluginSection.set("description", "No description set");
                pluginSection.createSection("commands");
                changed = true;
            }
            // Re-read because a key that exists but holds a plain value instead of a section gives
            // null here and the plugin is skipped.
            ConfigurationSection pluginSection = pluginsSection.getConfigurationSection(pluginName);
            if (pluginSection == null) continue;

            PluginDescriptionFile desc = plugin.getDescription();
            Map<String, Map<String, Object>> commands = desc.getCommands();
            // A plugin that declares no commands gets only its description entry.
            if (commands == null) continue;

            ConfigurationSection commandsSection = pluginSection.getConfigurationSection("commands");
            // Recreates a commands section removed by hand-editing.
            if (commandsSection == null) {
                pluginSection.createSection("commands");
                commandsSection = pluginSection.getConfigurationSection("commands");
                changed = true;
            }

            // Each declared command gets the placeholders "No description set" and permission
            // "none"; for an existing entry only the missing keys are filled. The permission
            // written here is a placeholder, not the one declared by the plugin.
            for (String cmdName : commands.keySet()) {
                ConfigurationSection cmdSection = commandsSection.getConfigurationSection(cmdName);
                if (cmdSection == null) {
                    cmdSection = commandsSection.createSection(cmdName);
                    cmdSection.set("description", "No description set");
                    cmdSection.set("permission", "none");
                    changed = true;
                } else {
                    if (!cmdSection.contains("description")) {
                        cmdSection.set("description", "No description set");
                        changed = true;
                    }
                    if (!cmdSection.contains("permission")) {
                        cmdSection.set("permission", "none");
                        changed = true;
                    }
                }
            }
        }

        if (changed) {
            saveConfig();
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern binds the sender as player; the console and command blocks only get the
        // message.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }
        if (!player.hasPermission(PERMISSION_USE)) {
            player.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
            return true;
        }
        // Every use of the command starts from the first page.
        playerMainPage.put(player.getUniqueId(), 0);
        openMainPluginGUI(player, 0);
        return true;
    }

    /**
     * Opens the main plugin browser GUI at specified page.
     */
    private void openMainPluginGUI(Player player, int page) {
        // Rebuilt on every open so edits picked up by a reload are shown without re-running the
        // command.
        reloadPluginOrderCache();
        Inventory inv = Bukkit.createInventory(null, GUI_SIZE, ChatColor.DARK_GREEN + "Plugin Help Browser");

        int pluginsPerPage = 45; // slots 0-44; the bottom row holds navigation and reload
        // Page 2, for example, starts at index 90 and shows entries 90-134.
        int startIndex = page * pluginsPerPage;
        List<String> plugins = cachedPluginOrder;

        // A page past the end falls back to the last one: with 50 plugins, page 3 starts at 135,
        // so lastPage = 49 / 45 = 1. With no plugins, (0 - 1) / 45 truncates to 0, and page 0
        // never recurses, so the loop ends.
        if (startIndex >= plugins.size() && page > 0) {
            // Not enough plugins for this page, open last page
            int lastPage = (plugins.size() - 1) / pluginsPerPage;
            openMainPluginGUI(player, lastPage);
            return;
        }

        int slot = 0;
        // Stops at the end of the list or after 45 heads, whichever comes first.
        for (int i = startIndex; i < plugins.size() && slot < pluginsPerPage; i++, slot++) {
            String pluginName = plugins.get(i);
            ConfigurationSection pluginSection = config.getConfigurationSection("plugins." + pluginName);
            String description = (pluginSection != null) ? pluginSection.getString("description", "No description set") : "No description set";
            ItemStack pluginHead = createPluginHead(pluginName, description);
            inv.setItem(slot, pluginHead);
        }

        // Navigation arrows in the bottom row corners
        if (page > 0) {
            inv.setItem(NAV_PREV_SLOT, createNavArrow(true)); // Left arrow
        }
        // The next arrow appears only when entries remain: with exactly 45 plugins on page 0, 45 <
        // 45 is false and no arrow is placed; with 46 it is.
        if ((page + 1) * pluginsPerPage < plugins.size()) {
            inv.setItem(NAV_NEXT_SLOT, createNavArrow(false)); // Right arrow
        }

        // Reload button bottom middle
        inv.setItem(RELOAD_SLOT, createReloadButton());

        player.openInventory(inv);

        // Stores the page actually shown, which may be the clamped last page rather than the
        // requested one.
        playerMainPage.put(player.getUniqueId(), page);
    }

    /**
     * The click handler recognises plugin entries by this material and recovers the plugin name by
     * stripping colour from the display name, so both must stay in step with it.
     */
    private ItemStack createPluginHead(String pluginName, String description) {
        ItemStack head = new ItemStack(Material.ZOMBIE_HEAD);
        ItemMeta meta = head.getItemMeta();
        // Without meta the head is returned bare; clicks on it then find no plugin name.
        if (meta == null) return head;

        meta.setDisplayName(ChatColor.GOLD + pluginName);

        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + description);
        lore.add("");
        lore.add(ChatColor.YELLOW + "Left or Right click to view commands");

        meta.setLore(lore);
        head.setItemMeta(meta);
        return head;
    }

    /**
     * Arrow and reload clicks are handled by slot number, so these items only mark the slots
     * visually.
     */
    private ItemStack createNavArrow(boolean left) {
        ItemStack arrow = new ItemStack(Material.ARROW);
        ItemMeta meta = arrow.getItemMeta();
        if (meta == null) return arrow;
        meta.setDisplayName(left ? ChatColor.GREEN + "Previous Page" : ChatColor.GREEN + "Next Page");
        arrow.setItemMeta(meta);
        return arrow;
    }

    private ItemStack createReloadButton() {
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return item;
        meta.setDisplayName(ChatColor.RED + "Reload GUI");
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Opens the GUI showing commands for a specific plugin at specified page.
     */
    private void openPluginHelpGUI(Player player, String pluginName, int page) {
        ConfigurationSection pluginSection = config.getConfigurationSection("plugins." + pluginName);
        if (pluginSection == null) {
            player.sendMessage(ChatColor.RED + "Plugin data not found in config.");
            return;
        }

        ConfigurationSection commandsSection = pluginSection.getConfigurationSection("commands");
        if (commandsSection == null) {
            player.sendMessage(ChatColor.RED + "No commands found for plugin.");
            return;
        }

        // Commands are sorted case-insensitively on every open, unlike the plugin list.
        List<String> commands = new ArrayList<>(commandsSection.getKeys(false));
        commands.sort(String::compareToIgnoreCase);

        int commandsPerPage = 45;
        int startIndex = page * commandsPerPage;

        // Same clamp as the main view: 50 commands on page 5 falls back to page 1.
        if (startIndex >= commands.size() && page > 0) {
            int lastPage = (commands.size() - 1) / commandsPerPage;
            openPluginHelpGUI(player, pluginName, lastPage);
            return;
        }

        // Handlers match only the "Commands: " prefix; the plugin shown is taken from
        // playerViewingPlugin, not parsed from this title.
        Inventory inv = Bukkit.createInventory(null, GUI_SIZE, ChatColor.DARK_AQUA + "Commands: " + pluginName);

        int slot = 0;
        for (int i = startIndex; i < commands.size() && slot < commandsPerPage; i++, slot++) {
            String cmdName = commands.get(i);
            ConfigurationSection cmdSection = commandsSection.getConfigurationSection(cmdName);
            // A command entry that is not a section is skipped, but the slot counter still
            // advances, so that slot stays empty.
            if (cmdSection == null) continue;

            String description = cmdSection.getString("description", "No description set");
            String permission = cmdSection.getString("permission", "none");

            ItemStack cmdHead = createCommandHead(cmdName, description, permission);
            inv.setItem(slot, cmdHead);
        }

        // Navigation arrows in the bottom row corners
        if (page > 0) {
            inv.setItem(NAV_PREV_SLOT, createNavArrow(true)); // Left arrow
        }
        if ((page + 1) * commandsPerPage < commands.size()) {
            inv.setItem(NAV_NEXT_SLOT, createNavArrow(false)); // Right arrow
        }

        // Reload button bottom middle
        inv.setItem(RELOAD_SLOT, createReloadButton());

        player.openInventory(inv);

        // Stored only after a successful open, so arrows and reload reuse the plugin and page
        // shown here.
        playerViewingPlugin.put(player.getUniqueId(), pluginName);
        playerPluginPage.put(player.getUniqueId(), page);
    }

    /**
     * The command name is stored in the persistent data tag; every executor reads the tag, not the
     * display name, so only heads built here run commands.
     */
    private ItemStack createCommandHead(String commandName, String description, String permission) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta meta = head.getItemMeta();
        if (meta == null) return head;

        meta.setDisplayName(ChatColor.AQUA + commandName);

        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + description);
        lore.add("");
        lore.add(ChatColor.YELLOW + "Permission: " + ChatColor.WHITE + permission);
        lore.add("");
        lore.add(ChatColor.GREEN + "Left or Right click to execute");
        lore.add(ChatColor.GREEN + "Drag to inventory to keep");

        meta.setLore(lore);

        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(new NamespacedKey(this, NBT_COMMAND_KEY), PersistentDataType.STRING, commandName);

        head.setItemMeta(meta);
        return head;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Handles clicks inside the two GUIs, which are recognised by their titles.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!player.hasPermission(PERMISSION_USE)) return;

        Inventory inv = event.getInventory();
        if (inv == null) return;

        String title = event.getView().getTitle();
        if (title == null) return;

        if (title.equals(ChatColor.DARK_GREEN + "Plugin Help Browser")) {
            // Cancelled before any slot check, so no item can be moved in or out of the view, even
            // by clicks on the player's own slots.
            event.setCancelled(true);
            int slot = event.getRawSlot();
            // Raw slots at or above the GUI size belong to the player's inventory, and clicks
            // outside the window have a negative raw slot; both are ignored here.
            if (slot < 0 || slot >= inv.getSize()) return;

            if (slot == NAV_PREV_SLOT) {
                int currentPage = playerMainPage.getOrDefault(player.getUniqueId(), 0);
                if (currentPage > 0) {
                    playerMainPage.put(player.getUniqueId(), currentPage - 1);
                    openMainPluginGUI(player, currentPage - 1);
                }
                return;
            }
            // No upper bound here: clicking the empty slot 53 on the last page asks for the next
            // page, and openMainPluginGUI clamps it back and restores the stored page.
            if (slot == NAV_NEXT_SLOT) {
                int currentPage = playerMainPage.getOrDefault(player.getUniqueId(), 0);
                playerMainPage.put(player.getUniqueId(), currentPage + 1);
                openMainPluginGUI(player, currentPage + 1);
                return;
            }
            // Order matters: reload the file, take the new config object, fill placeholders for
            // any new plugins, then rebuild the cache before reopening the same page.
            if (slot == RELOAD_SLOT) {
                // Reload config and refresh GUI for player
                this.reloadConfig();
                this.config = getConfig();
                autoFillConfig();
                reloadPluginOrderCache();
                int currentPage = playerMainPage.getOrDefault(player.getUniqueId(), 0);
                openMainPluginGUI(player, currentPage);
                player.sendMessage(ChatColor.GREEN + "PluginHelpGUI999 config reloaded and GUI refreshed.");
                return;
            }

            // Normal click on plugin head
            ItemStack clicked = event.getCurrentItem();
            // Empty slots and non-plugin items, such as the arrows, do nothing.
            if (clicked == null || clicked.getType() != Material.ZOMBIE_HEAD) return;

            ItemMeta meta = clicked.getItemMeta();
            if (meta == null) return;

            // Stripping the colour added in createPluginHead turns the display name back into the
            // config key.
            String pluginName = ChatColor.stripColor(meta.getDisplayName());
            if (pluginName == null || pluginName.isEmpty()) return;

            // A newly chosen plugin always starts on its first command page.
            playerPluginPage.put(player.getUniqueId(), 0);
            playerViewingPlugin.put(player.getUniqueId(), pluginName);
            openPluginHelpGUI(player, pluginName, 0);

        } else if (title.startsWith(ChatColor.DARK_AQUA + "Commands: ")) {
            event.setCancelled(true);
            int slot = event.getRawSlot();
            if (slot < 0 || slot >= inv.getSize()) return;

            if (slot == NAV_PREV_SLOT) {
                int currentPage = playerPluginPage.getOrDefault(player.getUniqueId(), 0);
                if (currentPage > 0) {
                    // Without a stored plugin the arrow click does nothing.
                    String pluginName = playerViewingPlugin.get(player.getUniqueId());
                    if (pluginName != null) {
                        playerPluginPage.put(player.getUniqueId(), currentPage - 1);
                        openPluginHelpGUI(player, pluginName, currentPage - 1);
                    }
                }
                return;
            }
            if (slot == NAV_NEXT_SLOT) {
                int currentPage = playerPluginPage.getOrDefault(player.getUniqueId(), 0);
                String pluginName = playerViewingPlugin.get(player.getUniqueId());
                if (pluginName != null) {
                    playerPluginPage.put(player.getUniqueId(), currentPage + 1);
                    openPluginHelpGUI(player, pluginName, currentPage + 1);
                }
                return;
            }
            if (slot == RELOAD_SLOT) {
                // Reload config and refresh GUI for player
                this.reloadConfig();
                this.config = getConfig();
                autoFillConfig();
                reloadPluginOrderCache();
                // If the plugin has vanished from the config, openPluginHelpGUI only sends an
                // error and the old view stays open.
                String pluginName = playerViewingPlugin.get(player.getUniqueId());
                if (pluginName != null) {
                    int currentPage = playerPluginPage.getOrDefault(player.getUniqueId(), 0);
                    openPluginHelpGUI(player, pluginName, currentPage);
                }
                player.sendMessage(ChatColor.GREEN + "PluginHelpGUI999 config reloaded and GUI refreshed.");
                return;
            }

            // Normal click on command head
            ItemStack clicked = event.getCurrentItem();
            if (clicked == null || clicked.getType() != Material.PLAYER_HEAD) return;

            ItemMeta meta = clicked.getItemMeta();
            if (meta == null) return;

            PersistentDataContainer container = meta.getPersistentDataContainer();
            String commandName = container.get(new NamespacedKey(this, NBT_COMMAND_KEY), PersistentDataType.STRING);
            // Heads without the tag, even if they are player heads, are ignored.
            if (commandName == null) return;

            executeCommandForPlayer(player, commandName);
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!player.hasPermission(PERMISSION_USE)) return;

        String title = event.getView().getTitle();
        // Any drag in the main view is refused.
        if (title.equals(ChatColor.DARK_GREEN + "Plugin Help Browser")) {
            event.setCancelled(true);
        } else if (title.startsWith(ChatColor.DARK_AQUA + "Commands: ")) {
            // A drag landing only in the player's own inventory keeps the head; one touching the
            // GUI itself is refused.
            int topSize = event.getInventory().getSize();
            // Raw slots below the top size are GUI slots; with 54 slots, 0-53 are the GUI and 54
            // and above are the player's inventory.
            if (event.getRawSlots().stream().anyMatch(slot -> slot < topSize)) event.setCancelled(true);
        }
    }

    /**
     * Clicking a command head in the player's own inventory runs its command instead of picking it up.
     */
    @EventHandler
    public void onInventoryClickPlayerInventory(InventoryClickEvent event) {
        // Runs for the same click events as onInventoryClick, but acts only when the clicked slot
        // is in a player-type inventory.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!player.hasPermission(PERMISSION_USE)) return;

        Inventory clickedInventory = event.getClickedInventory();
        if (clickedInventory == null) return;

        if (clickedInventory.getType() == InventoryType.PLAYER) {
            // Player inventory clicked; check if the current item is a command head with our NBT tag
            ItemStack clicked = event.getCurrentItem();
            if (clicked == null || clicked.getType() != Material.PLAYER_HEAD) return;

            ItemMeta meta = clicked.getItemMeta();
            if (meta == null) return;

            PersistentDataContainer container = meta.getPersistentDataContainer();
            String commandName = container.get(new NamespacedKey(this, NBT_COMMAND_KEY), PersistentDataType.STRING);
            if (commandName == null) return;

            // Pickup clicks are cancelled and run the command instead
            if (event.getAction() == InventoryAction.PICKUP_ALL || event.getAction() == InventoryAction.PICKUP_HALF) {
                // Only plain pickup clicks run the command; other actions such as shift-clicks or
                // number-key swaps go ahead as usual.
                event.setCancelled(true);
                executeCommandForPlayer(player, commandName);
            }
        }
    }

    /**
     * Executes the command stored in NBT of command head.
     */
    private void executeCommandForPlayer(Player player, String commandName) {
        // Single permission gate for every path that runs a command, whichever handler called it.
        if (!player.hasPermission(PERMISSION_USE)) {
            player.sendMessage(ChatColor.RED + "You do not have permission to execute commands via PluginHelpGUI999.");
            return;
        }

        String cmd = commandName;
        // performCommand takes the command without a leading slash, so "/spawn" becomes "spawn";
        // names without a slash pass unchanged.
        if (cmd.startsWith("/")) {
            cmd = cmd.substring(1);
        }
        // The help GUI is closed before the command runs.
        player.closeInventory();
        // Runs with the player's own permissions; the permission text in the head's lore is only
        // displayed and never checked.
        player.performCommand(cmd);
        player.sendMessage(ChatColor.GREEN + "Executed command: " + ChatColor.WHITE + commandName);
        // Logs the stored name as-is, including any leading slash.
        getLogger().info(player.getName() + " executed command via GUI: " + commandName);
    }

    /**
     * Using a command head item outside an inventory runs its command.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (!player.hasPermission(PERMISSION_USE)) return;

        ItemStack item = event.getItem();
        if (item == null || item.getType() != Material.PLAYER_HEAD) return;

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        PersistentDataContainer container = meta.getPersistentDataContainer();
        String commandName = container.get(new NamespacedKey(this, NBT_COMMAND_KEY), PersistentDataType.STRING);
        if (commandName == null) return;

        // Cancelling stops the normal use of the head item, such as placing it, and runs its
        // command instead.
        event.setCancelled(true);
        executeCommandForPlayer(player, commandName);
    }
}
