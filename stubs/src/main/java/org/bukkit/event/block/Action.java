// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit.event.block;

/**
 * Only two of Bukkit's actions.
 */
public enum Action {
    RIGHT_CLICK_BLOCK,
    RIGHT_CLICK_AIR
}
