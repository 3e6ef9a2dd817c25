// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit.inventory;

import java.util.HashMap;

/**
 * Declares only a few of Bukkit's inventory methods.
 */
public interface PlayerInventory extends Inventory {
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    int firstEmpty();
}
