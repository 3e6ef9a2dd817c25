/*
 * Runs a lootbox feature on a Bukkit server. Right-clicking a box item whose name matches the
 * configured name does four things: it rebuilds two weighted reward pools, takes one box item from
 * the player, and opens a window with nine prize slots, a final slot and filler. Clicking a CHEST
 * slot draws from the regular pool, swaps the slot for the reward, runs console commands and
 * raises the player's count in OPENED_BOXES. The final ENDER_CHEST pays out from the final pool
 * only once that count reaches nine, and then resets it. Closing the window also clears the count,
 * and placing a box item is blocked unless a config flag allows it.
 */
package com.lanrarix.rak47.lootbox.listeners;

import com.google.common.primitives.Ints;
import com.lanrarix.rak47.lootbox.LootBox;
import com.lanrarix.rak47.lootbox.utils.Builder;
import com.lanrarix.rak47.lootbox.utils.CC;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * All four handlers share the static pools and counter below, so every instance of this listener
 * reads and writes the same state.
 */
public class LootboxListener implements Listener {

    /**
     * Weighted pool for chest clicks: each reward key is added once per point of its chance, so a
     * uniform index draw picks a key with probability chance divided by total. With keys a at 3
     * and b at 1 the list is [a, a, a, b], and a wins three times in four.
     */
    public static ArrayList<String> REGULAR_ITEMS;
    /**
     * Same weighting scheme as the regular pool, but it is drawn from only by the final
     * ENDER_CHEST click.
     */
    public static ArrayList<String> FINAL_ITEMS;
    /**
     * Counts the CHEST clicks each player has made in the current box window. The final-item check
     * reads it, and closing the window or claiming the final reward removes the entry.
     */
    public static HashMap<UUID, Integer> OPENED_BOXES;

    static {
        // Filled in the static initializer so the handlers never see null collections, even before
        // setupChances first runs.
        OPENED_BOXES = new HashMap<>();
        REGULAR_ITEMS = new ArrayList<>();
        FINAL_ITEMS = new ArrayList<>();
    }

    /**
     * Rebuilds both pools from config each time a box is opened, so edits to chances take effect
     * on the next open.
     */
    public void setupChances() {
        // Clearing first stops weights from piling up across opens. Without it, a second open
        // would double every entry.
        REGULAR_ITEMS.clear();
        FINAL_ITEMS.clear();
        for (String items : LootBox.getInstance().getConfig().getConfigurationSection(xorDecode("", "")).getKeys(false)) {
            // getInt returns 0 for a missing or zero chance, and a negative chance also skips the
            // loop, so such keys never enter the pool. If every chance is 0 the pool is empty, and
            // the later nextInt(0) throws IllegalArgumentException.
            int chance = LootBox.getInstance().getConfig().getInt(xorDecode("", "") + items + xorDecode("", ""));
            for (int i = 0; i < chance; i++) {
                REGULAR_ITEMS.add(items);
            }
        }
        // Builds the final pool the same way, from a separate config section, so the final prize
        // can have its own odds.
        for (String items : LootBox.getInstance().getConfig().getConfigurationSection(decryptWithDigestKey("", "")).getKeys(false)) {
            int chance = LootBox.getInstance().getConfig().getInt(xorDecode("", "") + items + decryptDesWithDigestKey("", ""));
            for (int i = 0; i < chance; i++) {
                FINAL_ITEMS.add(items);
            }
        }
    }

    /**
     * Both loops only pair a config key with the matching manager box, so the body runs once for
     * each box present in both. A return inside the lambda skips to the next box; it does not
     * leave the method.
     */
    @EventHandler
    public void click(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        for (String boxes : LootBox.getInstance().getConfig().getConfigurationSection(decryptWithDigestKey("", "")).getKeys(false)) {
            LootBox.getInstance().getLootboxManager().getBoxList().forEach(box -> {
                if (!box.equals(boxes)) return;
                String displayname = LootBox.getInstance().getLootboxManager().getBoxDisplayName(box);
                // Clicks outside the window are dropped before getClickedInventory is used, since
                // Bukkit gives no clicked inventory for them.
                if (event.getSlotType() == InventoryType.SlotType.OUTSIDE) return;
                // A box window is recognised only by its title, compared without case to the
                // translated display name of the box.
                if (event.getClickedInventory().getName().equalsIgnoreCase(CC.translate(displayname))) {
                    Material closeMat = Material.valueOf(LootBox.getInstance().getConfig().getString(decryptDesWithDigestKey("", "")));
                    String closeDisplay = CC.translate(LootBox.getInstance().getConfig().getString(xorDecode("", "")));
                    short closeData = (short) LootBox.getInstance().getConfig().getInt(decryptDesWithDigestKey("", ""));
                    int closePos = LootBox.getInstance().getConfig().getInt(decryptWithDigestKey("", ""));
                    List<String> closeLore = LootBox.getInstance().getConfig().getStringList(decryptWithDigestKey("", ""));
                    Builder.nameItem(closeMat, closeDisplay, closeData, closePos, closeLore);
                    // The reference item built here is what the ENDER_CHEST branch compares
                    // against with isSimilar. That way only the configured final item starts the
                    // final draw, not any ender chest.
                    Material mat = Material.valueOf(LootBox.getInstance().getConfig().getString(decryptWithDigestKey("", "")));
                    String display = CC.translate(LootBox.getInstance().getConfig().getString(xorDecode("", "")));
                    short data = (short) LootBox.getInstance().getConfig().getInt(xorDecode("", ""));
                    int pos = LootBox.getInstance().getConfig().getInt(xorDecode("", ""));
                    List<String> lore = LootBox.getInstance().getConfig().getStringList(xorDecode("", ""));
                    ItemStack item = Builder.nameItem(mat, display, data, pos, lore);
                    // Slots with no item, no meta or no display name return before any cancel, so
                    // the click goes through unchanged.
                    if (event.getCurrentItem() == null) return;
                    if (event.getCurrentItem().getType() == null) return;
                    if (event.getCurrentItem().getItemMeta() == null) return;
                    if (event.getCurrentItem().getItemMeta().getDisplayName() == null) return;
                    if (event.getCurrentItem().getType() == Material.CHEST) {
                        // Cancelling keeps the chest from being picked up. The slot is then
                        // overwritten with the reward.
                        event.setCancelled(true);
                        Random random = new Random();
                        int size = REGULAR_ITEMS.size();
                        // Uniform index in the range 0 to size minus 1. Because of the weighting
                        // in setupChances, this yields a chance-weighted pick.
                        int winnings = random.nextInt(size);
                        int amount = LootBox.getInstance().getConfig().getInt(decryptDesWithDigestKey("", "") + REGULAR_ITEMS.get(winnings) + decryptDesWithDigestKey("", ""));
                        String itemDisplay = LootBox.getInstance().getConfig().getString(decryptWithDigestKey("", "") + REGULAR_ITEMS.get(winnings) + xorDecode("", ""));
                        Material material = Material.valueOf(LootBox.getInstance().getConfig().getString(decryptWithDigestKey("", "") + REGULAR_ITEMS.get(winnings) + decryptWithDigestKey("", "")));
                        int itemAmount = LootBox.getInstance().getConfig().getInt(decryptDesWithDigestKey("", "") + REGULAR_ITEMS.get(winnings) + xorDecode("", ""));
                        // Command templates from the drawn reward's section get their placeholders
                        // replaced with the reward's name, material, stack size, amount and box
                        // display name before they run.
                        List<String> commands = LootBox.getInstance().getConfig().getStringList(decryptWithDigestKey("", "") + REGULAR_ITEMS.get(winnings) + xorDecode("", ""))
                                .stream()
                                .map(cmd -> cmd.replace(decryptWithDigestKey("", ""), itemDisplay)
                                        .replace(decryptWithDigestKey("", ""), material.name())
                                        .replace(decryptDesWithDigestKey("", ""), String.valueOf(itemAmount))
                                        .replace(decryptDesWithDigestKey("", ""), String.valueOf(amount))
                                        .replace(decryptDesWithDigestKey("", ""), displayname)).collect(Collectors.toList());
                        short itemData = (short) LootBox.getInstance().getConfig().getInt(xorDecode("", "") + REGULAR_ITEMS.get(winnings) + decryptWithDigestKey("", ""));
                        List<String> itemEnch = LootBox.getInstance().getConfig().getStringList(decryptDesWithDigestKey("", "") + REGULAR_ITEMS.get(winnings) + xorDecode("", ""));
                        // Lore lines get the same placeholder swaps as the commands, except the
                        // box display name.
                        List<String> loreLoot = LootBox.getInstance().getConfig().getStringList(decryptDesWithDigestKey("", "") + REGULAR_ITEMS.get(winnings) + decryptDesWithDigestKey("", "")).stream()
                                .map(lore1 -> lore1.replace(xorDecode("", ""), itemDisplay)
                                        .replace(decryptWithDigestKey("", ""), material.name())
                                        .replace(decryptDesWithDigestKey("", ""), String.valueOf(itemAmount))
                                        .replace(decryptDesWithDigestKey("", ""), String.valueOf(amount)))
                                .collect(Collectors.toList());
                        ItemStack itemStack = Builder.nameItem(material, itemDisplay, itemData, itemAmount, loreLoot);
                        // Each enchantment entry is split on a separator: the first part is the
                        // enchantment name and the second part must be an integer level.
                        // addUnsafeEnchantment lets levels go past vanilla limits.
                        if (itemEnch.size() != 0) {
                            for (String enchants : itemEnch) {
                                Enchantment enchantment = Enchantment.getByName(enchants.split(xorDecode("", ""))[0]);
                                int level = Ints.tryParse(enchants.split(decryptDesWithDigestKey("", ""))[1]);
                                itemStack.addUnsafeEnchantment(enchantment, level);
                            }
                        }
                        // The reward replaces the clicked chest in the same slot. That slot stops
                        // counting as a chest, unless the reward's own material is CHEST, in which
                        // case it can be clicked and drawn again.
                        event.getClickedInventory().setItem(event.getSlot(), itemStack);
                        // Commands run as the console, with the player's name put in. The second
                        // swap uses replaceAll, so its first argument is read as a regular
                        // expression.
                        for (String string : commands) {
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), string.replace(decryptDesWithDigestKey("", ""), event.getWhoClicked().getName())
                                    .replaceAll(decryptWithDigestKey("", ""),
                                            LootBox.getInstance().getConfig().getString(xorDecode("", "") + boxes + xorDecode("", ""))));
                        }
                        player.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(decryptDesWithDigestKey("", "")).replace(decryptWithDigestKey("", ""), itemDisplay).replace(decryptDesWithDigestKey("", ""), CC.PREFIX)));
                        player.playSound(player.getLocation(), Sound.NOTE_BASS, 5, 5);
                        // The first open stores 1 and each later one adds 1. Opening all nine
                        // chest slots of a session brings the count to 9.
                        if (OPENED_BOXES.containsKey(event.getWhoClicked().getUniqueId())) {
                            OPENED_BOXES.put(event.getWhoClicked().getUniqueId(), OPENED_BOXES.get(event.getWhoClicked().getUniqueId()) + 1);
                        } else {
                            OPENED_BOXES.put(event.getWhoClicked().getUniqueId(), 1);
                        }
                    } else if (event.getCurrentItem().getType() == Material.ENDER_CHEST && event.getCurrentItem().isSimilar(item)) {
                        event.setCancelled(true);
                        // Below nine opens the click is refused with a message, but it is still
                        // cancelled. A count of 8, for example, leaves the final item in place.
                        if (OPENED_BOXES.getOrDefault(event.getWhoClicked().getUniqueId(), 0) < 9) {
                            event.getWhoClicked().sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(decryptWithDigestKey("", "")).replace(decryptWithDigestKey("", ""), CC.PREFIX)));
                            return;
                        }
                        Random random = new Random();
                        int size = FINAL_ITEMS.size();
                        // This draw uses the final pool, built with the same weighting as the
                        // regular one.
                        int winnings = random.nextInt(size);
                        int amount = LootBox.getInstance().getConfig().getInt(decryptDesWithDigestKey("", "") + FINAL_ITEMS.get(winnings) + decryptDesWithDigestKey("", ""));
                        String itemDisplay = LootBox.getInstance().getConfig().getString(decryptDesWithDigestKey("", "") + FINAL_ITEMS.get(winnings) + decryptWithDigestKey("", ""));
                        Material material = Material.valueOf(LootBox.getInstance().getConfig().getString(decryptDesWithDigestKey("", "") + FINAL_ITEMS.get(winnings) + xorDecode("", "")));
                        int itemAmount = LootBox.getInstance().getConfig().getInt(decryptDesWithDigestKey("", "") + FINAL_ITEMS.get(winnings) + decryptWithDigestKey("", ""));
                        List<String> commands = LootBox.getInstance().getConfig().getStringList(xorDecode("", "") + FINAL_ITEMS.get(winnings) + decryptWithDigestKey("", ""))
                                .stream()
                                .map(cmd -> cmd.replace(decryptWithDigestKey("", ""), itemDisplay)
                                        .replace(decryptWithDigestKey("", ""), material.name())
                                        .replace(decryptDesWithDigestKey("", ""), String.valueOf(itemAmount))
                                        .replace(decryptWithDigestKey("", ""), String.valueOf(amount))
                                        .replace(decryptWithDigestKey("", ""), displayname))
                                .collect(Collectors.toList());
                        short itemData = (short) LootBox.getInstance().getConfig().getInt(decryptDesWithDigestKey("", "") + FINAL_ITEMS.get(winnings) + decryptWithDigestKey("", ""));
                        List<String> itemEnch = LootBox.getInstance().getConfig().getStringList(decryptDesWithDigestKey("", "") + FINAL_ITEMS.get(winnings) + decryptDesWithDigestKey("", ""));
                        List<String> loreLoot = LootBox.getInstance().getConfig().getStringList(decryptWithDigestKey("", "") + FINAL_ITEMS.get(winnings) + xorDecode("", "")).stream()
                                .map(lore1 -> lore1.replace(xorDecode("", ""), itemDisplay)
                                        .replace(decryptDesWithDigestKey("", ""), material.name())
                                        .replace(decryptWithDigestKey("", ""), String.valueOf(itemAmount))
                                        .replace(xorDecode("", ""), String.valueOf(amount)))
                                .collect(Collectors.toList());
                        ItemStack itemStack = Builder.nameItem(material, itemDisplay, itemData, itemAmount, loreLoot);
                        if (itemEnch.size() != 0) {
                            for (String enchants : itemEnch) {
                                Enchantment enchantment = Enchantment.getByName(enchants.split(decryptWithDigestKey("", ""))[0]);
                                // The level here goes through Integer.parseInt, so a level that is
                                // not an integer throws NumberFormatException and stops the
                                // handler.
                                int level = Integer.parseInt(enchants.split(decryptDesWithDigestKey("", ""))[1]);
                                itemStack.addUnsafeEnchantment(enchantment, level);
                            }
                        }
                        event.getClickedInventory().setItem(event.getSlot(), itemStack);
                        for (String string : commands) {
                            // Unlike the chest branch, final commands only get the player-name
                            // swap, not the box-section value.
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), string.replace(decryptWithDigestKey("", ""), event.getWhoClicked().getName()));
                        }
                        player.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(decryptDesWithDigestKey("", "")).replace(xorDecode("", ""), itemDisplay).replace(xorDecode("", ""), CC.PREFIX)));
                        // Clearing the count means a later final click in the same window needs
                        // nine more chest opens, and there are no chest slots left to supply them.
                        OPENED_BOXES.remove(player.getUniqueId());
                        player.playSound(player.getLocation(), Sound.NOTE_BASS, 5, 5);
                    } else {
                        // Any other item in the box window, such as filler or the close item, is
                        // cancelled so it cannot be taken.
                        event.setCancelled(true);
                    }
                }
            });
        }
    }

    /**
     * The window title is matched against a prefix, the box key and a suffix. When they match, the
     * player's progress is dropped, so closing early forfeits the opened chests.
     */
    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        LootBox.getInstance().getLootboxManager().getBoxList().forEach(box -> {
            if (event.getInventory().getName().equalsIgnoreCase(CC.translate(decryptDesWithDigestKey("", "")
                    + box + decryptDesWithDigestKey("", "")))) {
                if (OPENED_BOXES.containsKey(event.getPlayer().getUniqueId())) {
                    OPENED_BOXES.remove(event.getPlayer().getUniqueId());
                }
            }
        });
    }

    /**
     * Only right clicks, in the air or on a block, holding an item of the box's material whose
     * display name matches the configured name open a box. Every other case returns early.
     */
    @EventHandler
    public void onRightClick(PlayerInteractEvent event) {
        for (String boxes : LootBox.getInstance().getConfig().getConfigurationSection(decryptWithDigestKey("", "")).getKeys(false)) {
            LootBox.getInstance().getLootboxManager().getBoxList().forEach(box -> {
                if (!box.equals(boxes)) return;
                Material mat = LootBox.getInstance().getLootboxManager().getBoxMaterial(box);
                String displayname = LootBox.getInstance().getLootboxManager().getBoxDisplayName(box);
                if (event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR) return;
                if (event.getItem() == null) return;
                if (event.getItem().getType() == null) return;
                if (event.getItem().getType() != mat) return;
                if (event.getItem().getItemMeta() == null) return;
                if (event.getItem().getItemMeta().getDisplayName() == null) return;
                if (event.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(CC.translate(LootBox.getInstance().getConfig().getString(xorDecode("", "") + boxes + decryptDesWithDigestKey("", ""))))) {
                    // The pools are rebuilt before the window opens, so the click handler always
                    // draws from the current config.
                    setupChances();
                    // Builds three items: the one set into the nine grid slots, the one set at
                    // slot 40, and the filler. The click handler treats grid slots as chests only
                    // when their material is CHEST.
                    Material mats = Material.valueOf(LootBox.getInstance().getConfig().getString(xorDecode("", "")));
                    String displays = CC.translate(LootBox.getInstance().getConfig().getString(decryptWithDigestKey("", "")));
                    short data = (short) LootBox.getInstance().getConfig().getInt(xorDecode("", ""));
                    int pos = LootBox.getInstance().getConfig().getInt(decryptDesWithDigestKey("", ""));
                    List<String> lore = LootBox.getInstance().getConfig().getStringList(decryptWithDigestKey("", ""));
                    Material mats1 = Material.valueOf(LootBox.getInstance().getConfig().getString(decryptDesWithDigestKey("", "")));
                    String displays1 = CC.translate(LootBox.getInstance().getConfig().getString(xorDecode("", "")));
                    short data1 = (short) LootBox.getInstance().getConfig().getInt(decryptWithDigestKey("", ""));
                    int pos1 = LootBox.getInstance().getConfig().getInt(xorDecode("", ""));
                    List<String> lore1 = LootBox.getInstance().getConfig().getStringList(decryptDesWithDigestKey("", ""));
                    Material mats2 = Material.valueOf(LootBox.getInstance().getConfig().getString(decryptWithDigestKey("", "")));
                    String displays2 = CC.translate(LootBox.getInstance().getConfig().getString(decryptDesWithDigestKey("", "")));
                    short data2 = (short) LootBox.getInstance().getConfig().getInt(decryptWithDigestKey("", ""));
                    int pos2 = LootBox.getInstance().getConfig().getInt(xorDecode("", ""));
                    // The filler carries an empty lore list.
                    List<String> lore2 = Arrays.asList();
                    // The window size comes from config, and Bukkit needs a multiple of 9. The
                    // fixed slots reach index 40, so the size must be at least 45.
                    Inventory inventory = Bukkit.createInventory(null, LootBox.getInstance().getConfig().getInt(decryptWithDigestKey("", "")),
                            CC.translate(LootBox.getInstance().getConfig().getString(decryptDesWithDigestKey("", "") + boxes + xorDecode("", ""))));
                    ItemStack it = Builder.nameItem(mats, displays, data, pos, lore);
                    ItemStack it1 = Builder.nameItem(mats1, displays1, data1, pos1, lore1);
                    ItemStack it2 = Builder.nameItem(mats2, displays2, data2, pos2, lore2);
                    // Filler goes into the first N slots before the fixed slots are set, so the
                    // grid and slot 40 overwrite it.
                    for (int i = 0; i < LootBox.getInstance().getConfig().getInt(decryptDesWithDigestKey("", "")); i++) {
                        inventory.setItem(i, it2);
                    }
                    // In a 9-wide layout these slots form a 3 by 3 block in rows 1 to 3, columns 3
                    // to 5. Slot 40 sits in row 4, column 4, right under the block's middle.
                    inventory.setItem(12, it);
                    inventory.setItem(13, it);
                    inventory.setItem(14, it);
                    inventory.setItem(21, it);
                    inventory.setItem(22, it);
                    inventory.setItem(23, it);
                    inventory.setItem(30, it);
                    inventory.setItem(31, it);
                    inventory.setItem(32, it);
                    inventory.setItem(40, it1);
                    // The box item is rebuilt from config with an amount of 1, so removeItem takes
                    // a single unit. Removal matches by similarity, so if the held item differs
                    // from this rebuild, nothing is taken.
                    Material itemMat = Material.valueOf(LootBox.getInstance().getConfig().getString(decryptDesWithDigestKey("", "") + boxes + decryptDesWithDigestKey("", "")));
                    String itemDisplay = LootBox.getInstance().getConfig().getString(decryptDesWithDigestKey("", "") + boxes + xorDecode("", ""));
                    short itemData = (short) LootBox.getInstance().getConfig().getInt(decryptDesWithDigestKey("", "") + boxes + xorDecode("", ""));
                    int itemAmount = 1;
                    List<String> itemLore = LootBox.getInstance().getConfig().getStringList(decryptWithDigestKey("", "") + boxes + xorDecode("", ""));
                    ItemStack itemStack = Builder.nameItem(itemMat, itemDisplay, itemData, itemAmount, itemLore);
                    // The item is removed before the window opens, so each opening uses up one
                    // box.
                    event.getPlayer().getInventory().removeItem(itemStack);
                    event.getPlayer().openInventory(inventory);
                }
            });
        }
    }

    /**
     * The check runs once per box. A held item similar to any box's item is blocked outside
     * creative mode.
     */
    @EventHandler
    public void place(BlockPlaceEvent event) {
        LootBox.getInstance().getLootboxManager().getBoxList().forEach(box -> {
            ItemStack item = LootBox.getInstance().getLootboxManager().getItem(box);
            Player player = event.getPlayer();
            // When this config flag is true, box items can be placed freely.
            if (!LootBox.getInstance().getConfig().getBoolean(decryptWithDigestKey("", ""))) {
                if (player.getItemInHand().isSimilar(item) && event.getPlayer().getGameMode() != GameMode.CREATIVE) {
                    event.getPlayer().sendMessage(CC.translate(LootBox.getInstance().getDispatch()
                            .getString(decryptDesWithDigestKey("", ""))
                            .replace(decryptDesWithDigestKey("", ""), CC.PREFIX)));
                    event.setCancelled(true);
                }
            }
        });
    }

    // Decodes Base64 text and decrypts it with a cipher keyed by the digest of the key.
    private static String decryptWithDigestKey(String data, String key) {
        // Hashes the UTF-8 key and uses the whole digest as the cipher key. The data is Base64
        // text that is decoded before decryption.
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            keyBytes = sha.digest(keyBytes);

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] dataBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(dataBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Decodes Base64 text and decrypts it with DES, keyed by the first 8 bytes of the key's digest.
    private static String decryptDesWithDigestKey(String data, String key) {
        // Works like the other digest-key helper, but always uses DES. A failure likewise prints a
        // stack trace and returns null.
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            keyBytes = sha.digest(keyBytes);

            // DES takes an 8-byte key, so the digest is cut down to its first 8 bytes.
            keyBytes = Arrays.copyOf(keyBytes, 8);

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] dataBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(dataBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Decodes Base64 text and XORs each character with the repeating key.
    private static String xorDecode(String text, String key) {
        // The Base64 input is decoded to UTF-8 text first. The XOR then works on chars, not raw
        // bytes, and bad Base64 throws IllegalArgumentException since nothing here catches it.
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();

        int keyIndex = 0;
        // The key repeats by index modulo its length. A 5-char text with a 2-char key uses key
        // positions 0, 1, 0, 1, 0, and a non-empty text with an empty key throws
        // ArithmeticException.
        for (char charValue : text.toCharArray()) {
            sb.append((char) (charValue ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }
}
