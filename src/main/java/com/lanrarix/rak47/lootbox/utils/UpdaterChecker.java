/*
 * Fetches the first line from a URL in the string table and compares it with the plugin's own
 * version. If the two differ, it prints two console lines; any exception prints one error line
 * instead. The static block fills the int table first, then the string table, decoding each entry
 * with xorDecode or decryptWithCipher. The ints double as table indices, timeout, size limit and
 * cipher mode.
 */
package com.lanrarix.rak47.lootbox.utils;

import com.lanrarix.rak47.lootbox.LootBox;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class UpdaterChecker {
    private static int[] constants;
    private static String[] strings;

    public static void updateChecker() {
        try {
            // Both connect and read are limited to 1250 ms, so a slow host ends in the error
            // message and does not stall for long.
            HttpURLConnection connection = (HttpURLConnection) new URL(strings[constants[0]]).openConnection();
            int timeout = constants[1];
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            String latestVersion;
            // The reader is closed by try-with-resources, and the finally block disconnects even
            // when reading fails.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                latestVersion = reader.readLine();
            } finally {
                connection.disconnect();
            }

            // An empty response gives a null line, whose length() throws and lands in the catch
            // below. Lines longer than 7 characters are ignored, so "1.2.10" (6) can trigger the
            // notice but a long error page cannot. The version match ignores case.
            if (latestVersion.length() <= constants[2] && !LootBox.getInstance().getDescription().getVersion().equalsIgnoreCase(latestVersion)) {
                Bukkit.getConsoleSender().sendMessage(
                        CC.PREFIX + strings[constants[3]] + ChatColor.YELLOW + strings[constants[4]] + ChatColor.GRAY + latestVersion + ChatColor.YELLOW + strings[constants[5]]
                );
                Bukkit.getConsoleSender().sendMessage(
                        CC.PREFIX + ChatColor.DARK_RED + strings[constants[6]] + ChatColor.WHITE + strings[constants[7]]
                );
            }
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage(CC.PREFIX + ChatColor.DARK_RED + strings[constants[8]]);
        }
    }

    /**
     * Base64-decodes to UTF-8 text, then XORs each char with the key char at the same position,
     * wrapping around the key. For example, with a 3-char key the fifth char (index 4) uses key
     * char 1.
     */
    private static String xorDecode(String encodedData, String key) {
        encodedData = new String(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();

        int keyIndex = constants[0];

        for (char charToDecode : encodedData.toCharArray()) {
            decoded.append((char) (charToDecode ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(decoded);
    }

    private static void initConstants() {
        constants = new int[9];
        constants[0] = 0;
        // connect and read timeout in milliseconds
        constants[1] = 1250;
        // string table size, also the longest accepted version line
        constants[2] = 7;
        constants[3] = 1;
        // also Cipher.DECRYPT_MODE
        constants[4] = 2;
        constants[5] = 3;
        constants[6] = 4;
        constants[7] = 5;
        constants[8] = 6;
    }

    private static String decryptWithCipher(String encodedData, String key) {
        try {
            // The full digest is the key here, not truncated, and constants[4] (2) is
            // Cipher.DECRYPT_MODE.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        // Indices 0 through 6 fill all 7 slots. Slot 0 is the URL, slots 1–3 frame the version
        // notice, 4–5 form the second line, and 6 is the failure text.
        strings = new String[constants[2]];
        strings[constants[0]] = xorDecode("", "");
        strings[constants[3]] = xorDecode("", "");
        strings[constants[4]] = xorDecode("", "");
        strings[constants[5]] = decryptWithCipher("", "");
        strings[constants[6]] = xorDecode("", "");
        strings[constants[7]] = xorDecode("", "");
        strings[constants[8]] = decryptWithCipher("", "");
    }

    static {
        initConstants();
        initStrings();
    }
}
