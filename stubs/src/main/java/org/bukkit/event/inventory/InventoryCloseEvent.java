// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryCloseEvent {
    /**
     * Never set here, so both getters give null.
     */
    private Inventory inventory;
    private HumanEntity player;

    public Inventory getInventory() {
        return inventory;
    }

    public HumanEntity getPlayer() {
        return player;
    }
}
