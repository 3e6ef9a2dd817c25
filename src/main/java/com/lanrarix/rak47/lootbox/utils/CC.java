/*
 * Translates '&' color codes in chat text, capitalizes words, and builds the shared PREFIX when
 * the class loads. The static block fills the int table, then DES-decrypts one string, uses it as
 * a key for the plugin's getDispatch().getString, and color-translates the result into PREFIX.
 */
package com.lanrarix.rak47.lootbox.utils;

import com.lanrarix.rak47.lootbox.LootBox;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.WordUtils;

public class CC {

    private static String[] strings;
    public static String PREFIX;
    private static int[] constants;

    /**
     * Returns a new list with each element translated in order; a null list throws
     * NullPointerException.
     */
    public static List<String> translate(List<String> strings) {
        return strings.stream().map(CC::translate).collect(Collectors.toList());
    }

    private static void initStrings() {
        strings = new String[constants[2]];
        strings[constants[1]] = decryptDes("", "");
    }

    public static String translate(String string) {
        return ChatColor.translateAlternateColorCodes((char) constants[0], string);
    }

    private static String decryptDes(String encodedData, String key) {
        try {
            // Arrays.copyOf cuts or zero-pads the key's digest to exactly 8 bytes, the size DES
            // needs.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[3]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Failures are printed and null is returned instead of throwing.
            e.printStackTrace();
        }
        return null;
    }

    public static String capitalize(String textToCapitalize) {
        return WordUtils.capitalize(textToCapitalize);
    }

    static {
        // This order is required: initStrings sizes and indexes its array from constants, and
        // PREFIX reads the decrypted string.
        initConstants();
        initStrings();
        PREFIX = CC.translate(LootBox.getInstance().getDispatch().getString(strings[constants[1]]));
    }

    private static void initConstants() {
        constants = new int[5];
        // alternate color code character '&'
        constants[0] = 38;
        constants[1] = 0;
        constants[2] = 1;
        // DES key length in bytes
        constants[3] = 8;
        // Cipher.DECRYPT_MODE
        constants[4] = 2;
    }
}
