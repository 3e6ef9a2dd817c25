// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit.event.inventory;

/**
 * No inventory types, and only one slot type, here.
 */
public enum InventoryType {
    ;

    public enum SlotType {
        OUTSIDE
    }
}
