package com.lanrarix.rak47.lootbox;

import com.lanrarix.rak47.lootbox.commands.LootCommand;
import com.lanrarix.rak47.lootbox.listeners.LootboxListener;
import com.lanrarix.rak47.lootbox.listeners.LootboxManager;
import com.lanrarix.rak47.lootbox.utils.FileConfig;
import com.lanrarix.rak47.lootbox.utils.UpdaterChecker;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.plugin.java.JavaPlugin;

public class LootBox extends JavaPlugin {

    private static LootBox instance;
    FileConfig normal, dispatch;

    @Override
    public void onEnable() {
        instance = this;
        loadConfigs();
        getCommand(decodedStrings[intConstants[0]]).setExecutor(new LootCommand());
        getServer().getPluginManager().registerEvents(new LootboxListener(), this);
        lootboxManager = new LootboxManager();
        UpdaterChecker.updateChecker();
    }

    private void loadConfigs() {
        normal = new FileConfig(this, decodedStrings[intConstants[1]]);
        dispatch = new FileConfig(this, decodedStrings[intConstants[2]]);
    }

    @Override
    public void onDisable() {
        saveConfig();
    }

    LootboxManager lootboxManager;

    public static LootBox getInstance() {
        return instance;
    }

    public FileConfig getNormal() {
        return normal;
    }

    public void setNormal(FileConfig normal) {
        this.normal = normal;
    }

    public FileConfig getDispatch() {
        return dispatch;
    }

    public void setDispatch(FileConfig dispatch) {
        this.dispatch = dispatch;
    }

    public LootboxManager getLootboxManager() {
        return lootboxManager;
    }

    public void setLootboxManager(LootboxManager lootboxManager) {
        this.lootboxManager = lootboxManager;
    }

    private static int[] intConstants;
    private static String[] decodedStrings;

    static {
        initIntConstants();
        initDecodedStrings();
    }

    // Strings are stored encoded and decoded once when the class loads.
    private static void initDecodedStrings() {
        decodedStrings = new String[intConstants[3]];
        decodedStrings[intConstants[0]] = decryptXor("", "");
        decodedStrings[intConstants[1]] = decryptXor("", "");
        decodedStrings[intConstants[2]] = decryptBlowfish("", "");
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 0x00;
        intConstants[1] = 0x01;
        intConstants[2] = '\u0002';
        intConstants[3] = '\u0003';
    }

    private static  boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static String decryptBlowfish(String input, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] digestedKey = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(digestedKey, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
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
        int keyIndex = intConstants[0];
        char[] inputArray = input.toCharArray();
        int inputArrayLength = inputArray.length;
        int character = intConstants[0];

        while (isLessThan(character, inputArrayLength)) {
            char c = inputArray[character];
            decrypted.append((char) (c ^ keyArray[keyIndex % keyArray.length]));
            ++keyIndex;
            ++character;
        }
        return decrypted.toString();
    }

}
