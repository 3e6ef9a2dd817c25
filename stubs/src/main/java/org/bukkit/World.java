// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Declares only dropItem of Bukkit's World methods.
 */
public interface World {
    Item dropItem(Location location, ItemStack item);
}
