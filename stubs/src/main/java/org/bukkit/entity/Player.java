// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Declares only six of Bukkit's many player methods.
 */
public interface Player extends HumanEntity, CommandSender {
    UUID getUniqueId();

    String getName();

    boolean hasPermission(String name);

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    boolean performCommand(String command);
}
