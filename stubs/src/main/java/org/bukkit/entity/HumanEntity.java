// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Declares Entity methods directly, while in Bukkit they come from Entity.
 */
public interface HumanEntity extends CommandSender {
    UUID getUniqueId();

    World getWorld();

    Location getLocation();

    PlayerInventory getInventory();

    ItemStack getItemInHand();

    GameMode getGameMode();

    InventoryView openInventory(Inventory inventory);
}
