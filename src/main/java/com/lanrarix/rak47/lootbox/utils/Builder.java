/*
 * Builds an ItemStack with the given material, amount and data value, passing the display name and
 * every lore line through CC.translate before storing them in the item's meta.
 */
package com.lanrarix.rak47.lootbox.utils;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Builder {

    public static ItemStack nameItem(Material material, String name, short data, int amount, List<String> lore) {
        ItemStack item = new ItemStack(material, amount, data);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.translate(name));
        meta.setLore(CC.translate(lore));
        // Required because Bukkit's getItemMeta hands back a copy, so edits to meta reach the item
        // only when it is set back.
        item.setItemMeta(meta);
        return item;
    }
}
