// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit.event.block;

import org.bukkit.entity.Player;

public class BlockPlaceEvent {
    /**
     * Never set here, so getPlayer always gives null.
     */
    private Player player;
    private boolean cancel;

    public Player getPlayer() {
        return player;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
