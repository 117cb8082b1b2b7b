// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryInteractEvent {
    private final ItemStack oldCursor;
    private final Set<Integer> rawSlots;

    public InventoryDragEvent(InventoryView view, HumanEntity who, ItemStack oldCursor, Set<Integer> rawSlots) {
        super(view, who);
        this.oldCursor = oldCursor;
        this.rawSlots = rawSlots;
    }

    /** The dragged item. */
    public ItemStack getOldCursor() {
        // Returns the stored item itself, where Bukkit hands back a copy.
        return oldCursor;
    }

    public Set<Integer> getRawSlots() {
        return rawSlots;
    }
}
