package com.lanrarix.rak47.lootbox.listeners;

import com.lanrarix.rak47.lootbox.LootBox;
import com.lanrarix.rak47.lootbox.utils.CC;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class LootboxManager {

    public ItemStack getItem(String lootbox) {
        ItemStack item = new ItemStack(getBoxMaterial(lootbox), intConstants[0], getBoxData(lootbox));
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.translate(getBoxDisplayName(lootbox)));
        meta.setLore(CC.translate(getBoxLore(lootbox)));
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack getBox(String lootbox, int amount) {
        ItemStack item = new ItemStack(getBoxMaterial(lootbox), amount, getBoxData(lootbox));
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.translate(getBoxDisplayName(lootbox)));
        meta.setLore(CC.translate(getBoxLore(lootbox)));
        item.setItemMeta(meta);
        return item;
    }
    public int getBoxAmount(int prevAmount) {
        return prevAmount;
    }
    public Set<String> getBoxList() {
        return LootBox.getInstance().getConfig().getConfigurationSection(decodedStrings[intConstants[1]]).getKeys(intConstants[1] != 0);
    }
    public Material getBoxMaterial(String lootbox) {
        return Material.valueOf(LootBox.getInstance().getConfig().getString(decodedStrings[intConstants[8]] + lootbox + decodedStrings[intConstants[9]]));
    }
    public short getBoxData(String lootbox) {
        return Short.parseShort(LootBox.getInstance().getConfig().getString(decodedStrings[intConstants[10]] + lootbox + decodedStrings[intConstants[11]]));
    }
    public String getBoxDisplayName(String lootbox) {
        return CC.translate(LootBox.getInstance().getConfig().getString(decodedStrings[intConstants[12]] + lootbox + decodedStrings[intConstants[13]]));
    }
    public List<String> getBoxLore(String lootbox) {
        return LootBox.getInstance().getConfig().getStringList(decodedStrings[intConstants[6]] + lootbox + decodedStrings[intConstants[7]]);
    }
    public void giveBox(Player player, String lootboxName, int amount) {
        player.getInventory().addItem(getBox(lootboxName, amount)).values().forEach(item -> player.getWorld().dropItem(player.getLocation(), item));
    }
    public void giveBoxAll(String lootboxName, int amount) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getInventory().firstEmpty() < 0) {
                player.getWorld().dropItem(player.getLocation(), getBox(lootboxName, amount));
            } else {
                player.getInventory().addItem(getBox(lootboxName, amount)).values().forEach(item -> player.getWorld().dropItem(player.getLocation(), item));
            }
            player.sendMessage(CC.translate(Objects.requireNonNull(LootBox.getInstance().getDispatch().getString(decodedStrings[intConstants[3]])
                    .replace(decodedStrings[intConstants[4]], lootboxName).replace(decodedStrings[intConstants[5]], String.valueOf(amount)))));

        }
    }

    public Set<String> getFinalRewardList() {
        return LootBox.getInstance().getConfig().getConfigurationSection(decodedStrings[intConstants[2]]).getKeys(intConstants[1] != 0);
    }

    public Set<String> getRegularRewardList() {
        return LootBox.getInstance().getConfig().getConfigurationSection(decodedStrings[intConstants[0]]).getKeys(intConstants[1] != 0);
    }

    public int getSize() {
        return LootBox.getInstance().getConfig().getConfigurationSection(decodedStrings[intConstants[14]]).getKeys(intConstants[1] != 0).size();
    }

    private static int[] intConstants;
    private static String[] decodedStrings;

    static {
        initIntConstants();
        initDecodedStrings();
    }

    // Strings are stored encoded and decoded once when the class loads.
    private static void initDecodedStrings() {
        decodedStrings = new String[intConstants[15]];
        decodedStrings[intConstants[1]] = decryptDes("", "");
        decodedStrings[intConstants[0]] = decryptDes("", "");
        decodedStrings[intConstants[2]] = decryptDes("", "");
        decodedStrings[intConstants[3]] = decryptCipher("", "");
        decodedStrings[intConstants[4]] = decryptDes("", "");
        decodedStrings[intConstants[5]] = decryptCipher("", "");
        decodedStrings[intConstants[6]] = decryptCipher("", "");
        decodedStrings[intConstants[7]] = decryptDes("", "");
        decodedStrings[intConstants[8]] = decryptDes("", "");
        decodedStrings[intConstants[9]] = decryptXor("", "");
        decodedStrings[intConstants[10]] = decryptXor("", "");
        decodedStrings[intConstants[11]] = decryptCipher("", "");
        decodedStrings[intConstants[12]] = decryptCipher("", "");
        decodedStrings[intConstants[13]] = decryptDes("", "");
        decodedStrings[intConstants[14]] = decryptXor("", "");
    }

    private static void initIntConstants() {
        intConstants = new int[16];
        intConstants[0] = 0x0001;
        intConstants[1] = 0x0000;
        intConstants[2] = '\u0002';
        intConstants[3] = '\u0003';
        intConstants[4] = 0x0004;
        intConstants[5] = 0x0005;
        intConstants[6] = 0x0006;
        intConstants[7] = 0x0007;
        intConstants[8] = 0x0008;
        intConstants[9] = 0x0009;
        intConstants[10] = 0x000a;
        intConstants[11] = 0x000b;
        intConstants[12] = 0x000c;
        intConstants[13] = 0x000d;
        intConstants[14] = 0x000e;
        intConstants[15] = 0x000f;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static String decryptCipher(String input, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], secretKeySpec);
            byte[] decoded = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String input, String key) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKeySpec);
            byte[] decoded = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIndex = intConstants[1];
        char[] inputArray = input.toCharArray();
        int inputArrayLength = inputArray.length;
        int index = intConstants[1];

        while (isLessThan(index, inputArrayLength)) {
            char c = inputArray[index];
            decrypted.append((char) (c ^ keyArray[keyIndex % keyArray.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(decrypted);
    }


}
