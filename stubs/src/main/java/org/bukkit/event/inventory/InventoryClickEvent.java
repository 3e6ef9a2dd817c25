// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    /**
     * No constructor fills these fields, so every getter gives null or 0.
     */
    private HumanEntity whoClicked;
    private InventoryType.SlotType slotType;
    private Inventory clickedInventory;
    private ItemStack current;
    private int slot;
    private boolean cancel;

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public ItemStack getCurrentItem() {
        return current;
    }

    public int getSlot() {
        return slot;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
