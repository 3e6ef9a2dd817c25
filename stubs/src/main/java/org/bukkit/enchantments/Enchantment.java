// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public abstract class Enchantment {
    /**
     * Never filled, so getByName always gives null, unlike Bukkit, which registers every
     * enchantment.
     */
    private static final Map<String, Enchantment> byName = new HashMap<>();

    public static Enchantment getByName(String name) {
        return byName.get(name);
    }
}
