// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent {
    /**
     * Never set here, so every getter gives null.
     */
    private Player player;
    private Action action;
    private ItemStack item;

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public ItemStack getItem() {
        return item;
    }
}
