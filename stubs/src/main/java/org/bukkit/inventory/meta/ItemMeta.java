// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit.inventory.meta;

import java.util.List;

/**
 * Lacks getLore and most other Bukkit meta methods.
 */
public interface ItemMeta {
    String getDisplayName();

    void setDisplayName(String name);

    void setLore(List<String> lore);
}
