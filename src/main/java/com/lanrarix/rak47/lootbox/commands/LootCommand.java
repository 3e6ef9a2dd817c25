/*
 * Handles a loot box admin command for a Bukkit server, with a help listing, giving boxes to one
 * player or to every player, listing boxes, and reloading configuration. A static initializer
 * first fills an int table and then a string table decoded by three routines. onCommand reads
 * permission nodes, subcommand keywords, config paths and placeholders from those slots by index.
 * Every reply is a template from the dispatch configuration, with placeholders replaced and then
 * passed through CC.translate. Box handing and box listing go to the plugin's loot box manager,
 * reached through the LootBox singleton.
 */
package com.lanrarix.rak47.lootbox.commands;

import com.lanrarix.rak47.lootbox.LootBox;
import com.lanrarix.rak47.lootbox.utils.CC;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Has no instance fields: each call reads only the two static tables and the plugin singleton.
 */
public class LootCommand implements CommandExecutor {
    /**
     * Index table filled once by initConstants. Its entries serve as array indexes, sizes, cipher
     * mode and true/false flags throughout the class.
     */
    private static int[] constants;
    /**
     * Decoded strings addressed as messages[constants[i]]. They hold permission nodes, subcommand
     * words, config paths and placeholder tokens, so changing a slot changes what onCommand
     * checks.
     */
    private static String[] messages;

    static {
        // Must run before initMessages, because the decoders and every messages index read from
        // constants. Swapping the two calls would hit a null array.
        initConstants();
        initMessages();
    }

    /**
     * Reverses a repeating-key XOR: Base64-decodes the input, then XORs each char with the key
     * char at keyIndex modulo the key length. With a 3-char key, text positions 0 to 4 use key
     * positions 0, 1, 2, 0, 1. A non-empty text with an empty key would throw ArithmeticException
     * from the modulo.
     */
    private static String decodeXor(String encrypted, String key) {
        // The decoded bytes are read as UTF-8 before XOR, so the XOR works on UTF-16 chars, not on
        // raw bytes.
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder builder = new StringBuilder();
        char[] keyArray = key.toCharArray();
        // constants[0] is 0, so key cycling starts at the first key char.
        int keyIndex = constants[0];

        for (char c : encrypted.toCharArray()) {
            builder.append((char) ((int) c ^ keyArray[keyIndex % keyArray.length]));
            ++keyIndex;
        }

        return String.valueOf(builder);
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            // The key is the digest of the key text, cut to constants[8] bytes, which is 0x87 ^
            // 0x8f = 8, the key length DES expects. Arrays.copyOf truncates longer digests and
            // zero-pads shorter ones.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[2], secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like decryptDes, but the whole digest becomes the key with no truncation, so the key
     * length equals the digest length and must suit the named cipher.
     */
    private static String decryptCipher(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Slot order matters: onCommand reads fixed slots, for example slot 0 as the base permission
     * node and slot 10 as the first subcommand word. Each slot picks one of the three decoders,
     * and a decoder failure leaves null in that slot.
     */
    private static void initMessages() {
        // The array length is constants[58], computed below as 58, so slots 0 to 57 are all filled
        // here.
        messages = new String[constants[58]];
        messages[constants[0]] = decodeXor("", "");
        messages[constants[1]] = decryptDes("", "");
        messages[constants[2]] = decodeXor("", "");
        messages[constants[3]] = decryptDes("", "");
        messages[constants[4]] = decodeXor("", "");
        messages[constants[5]] = decodeXor("", "");
        messages[constants[6]] = decryptCipher("", "");
        messages[constants[7]] = decodeXor("", "");
        messages[constants[8]] = decryptCipher("", "");
        messages[constants[9]] = decryptDes("", "");
        messages[constants[10]] = decryptDes("", "");
        messages[constants[11]] = decodeXor("", "");
        messages[constants[12]] = decryptCipher("", "");
        messages[constants[13]] = decodeXor("", "");
        messages[constants[14]] = decodeXor("", "");
        messages[constants[15]] = decodeXor("", "");
        messages[constants[16]] = decryptCipher("", "");
        messages[constants[17]] = decryptDes("", "");
        messages[constants[18]] = decryptCipher("", "");
        messages[constants[19]] = decryptCipher("", "");
        messages[constants[20]] = decryptDes("", "");
        messages[constants[21]] = decodeXor("", "");
        messages[constants[22]] = decryptDes("", "");
        messages[constants[23]] = decryptCipher("", "");
        messages[constants[24]] = decryptCipher("", "");
        messages[constants[25]] = decodeXor("", "");
        messages[constants[26]] = decryptDes("", "");
        messages[constants[27]] = decryptDes("", "");
        messages[constants[28]] = decodeXor("", "");
        messages[constants[29]] = decryptDes("", "");
        messages[constants[30]] = decodeXor("", "");
        messages[constants[31]] = decryptDes("", "");
        messages[constants[32]] = decryptCipher("", "");
        messages[constants[33]] = decryptCipher("", "");
        messages[constants[34]] = decryptDes("", "");
        messages[constants[35]] = decodeXor("", "");
        messages[constants[36]] = decodeXor("", "");
        messages[constants[37]] = decryptDes("", "");
        messages[constants[38]] = decodeXor("", "");
        messages[constants[39]] = decryptCipher("", "");
        messages[constants[40]] = decryptCipher("", "");
        messages[constants[41]] = decryptDes("", "");
        messages[constants[42]] = decryptCipher("", "");
        messages[constants[43]] = decodeXor("", "");
        messages[constants[44]] = decryptCipher("", "");
        messages[constants[45]] = decryptDes("", "");
        messages[constants[46]] = decodeXor("", "");
        messages[constants[47]] = decryptDes("", "");
        messages[constants[48]] = decryptCipher("", "");
        messages[constants[49]] = decryptDes("", "");
        messages[constants[50]] = decryptCipher("", "");
        messages[constants[51]] = decodeXor("", "");
        messages[constants[52]] = decryptCipher("", "");
        messages[constants[53]] = decryptDes("", "");
        messages[constants[54]] = decryptDes("", "");
        messages[constants[55]] = decryptDes("", "");
        messages[constants[56]] = decodeXor("", "");
        messages[constants[57]] = decryptDes("", "");
    }

    /**
     * Builds each value from XOR and arithmetic expressions instead of literals, so read an
     * index's value by evaluating its expression.
     */
    private static void initConstants() {
        constants = new int[59];
        // 0xf4 ^ 0xa0 and 0xf9 ^ 0xad are both 0x54, and x & ~x is 0, so constants[0] is 0.
        constants[0] = (0xf4 ^ 0xa0) & ~(0xf9 ^ 0xad);
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        // 0xdb ^ 0xc3 = 0x18 and 0x34 ^ 0x28 = 0x1c, and 0x18 ^ 0x1c = 4. That 4 is the minimum
        // argument count for the give subcommand.
        constants[4] = 0xdb ^ 0xc3 ^ (0x34 ^ 0x28);
        constants[5] = 0xd ^ 8;
        constants[6] = 0x5e ^ 0x58;
        constants[7] = 0x96 ^ 0x80 ^ (0x63 ^ 0x72);
        constants[8] = 0x87 ^ 0x8f;
        constants[9] = 0x6a ^ 0x63;
        constants[10] = 0xce ^ 0x93 ^ (0xc7 ^ 0x90);
        // + and - bind tighter than ^, so this is 207 ^ 196, which is 0xcf ^ 0xc4 = 11.
        constants[11] = 12 + 192 - 199 + 202 ^ 24 + 113 - 91 + 150;
        constants[12] = 0x3b ^ 0x37;
        constants[13] = 0xb6 ^ 0xa4 ^ (0x75 ^ 0x6a);
        constants[14] = 0xeb ^ 0x90 ^ (0xf ^ 0x7a);
        constants[15] = 131 + 115 - 209 + 108 ^ 107 + 137 - 102 + 16;
        constants[16] = 103 + 143 - 119 + 25 ^ 68 + 3 - -14 + 51;
        constants[17] = 48 + 90 - -65 + 11 ^ 164 + 93 - 185 + 127;
        constants[18] = 0x30 ^ 0x22;
        constants[19] = 0xae ^ 0xbd;
        constants[20] = 0x7c ^ 0x28 ^ (0x4e ^ 0xe);
        constants[21] = 59 + 41 - 67 + 125 ^ 33 + 55 - 3 + 54;
        constants[22] = 0x32 ^ 0x24;
        constants[23] = 0x49 ^ 0x5e;
        constants[24] = 0xa7 ^ 0xbf;
        constants[25] = 0x2d ^ 0x20 ^ (0x4c ^ 0x58);
        constants[26] = 0x8d ^ 0x97;
        constants[27] = 0x9b ^ 0x9f ^ (0x2e ^ 0x31);
        constants[28] = 0x24 ^ 0x40 ^ (0x11 ^ 0x69);
        constants[29] = 0x50 ^ 0x4d;
        constants[30] = 0x87 ^ 0xae ^ (0x54 ^ 0x63);
        constants[31] = 0x14 ^ 0x3b ^ (0x6c ^ 0x5c);
        constants[32] = 0x31 ^ 0x11;
        constants[33] = 0x52 ^ 0x73;
        constants[34] = 0x8a ^ 0xa8;
        constants[35] = 0xe ^ 0x1a ^ (0x9a ^ 0xad);
        constants[36] = 162 + 55 - 199 + 209 ^ 176 + 57 - 222 + 188;
        constants[37] = 44 + 100 - 48 + 70 ^ 26 + 68 - 58 + 95;
        constants[38] = 215 + 66 - 171 + 121 ^ 76 + 86 - -13 + 18;
        constants[39] = 131 + 64 - 118 + 79 ^ 40 + 80 - -22 + 45;
        constants[40] = 0x9d ^ 0xb5;
        constants[41] = 0x50 ^ 0x79;
        constants[42] = 0x5b ^ 0 ^ (0xd5 ^ 0xa4);
        constants[43] = 0x4b ^ 0xf ^ (0xc ^ 0x63);
        constants[44] = 0x1a ^ 0x36;
        constants[45] = 0xb0 ^ 0x85 ^ (0x11 ^ 9);
        constants[46] = 133 + 4 - -30 + 21 ^ 37 + 82 - 22 + 49;
        constants[47] = 0xc5 ^ 0xa9 ^ (0xf1 ^ 0xb2);
        constants[48] = 105 + 93 - 47 + 14 ^ 98 + 67 - 120 + 104;
        constants[49] = 0x5d ^ 0x6c;
        constants[50] = 0xb3 ^ 0x81;
        constants[51] = 0x3a ^ 9;
        constants[52] = 0x59 ^ 0x34 ^ (8 ^ 0x51);
        constants[53] = 0xb5 ^ 0x80;
        constants[54] = 25 + 10 - -109 + 36 ^ 76 + 58 - 8 + 4;
        constants[55] = 0xfe ^ 0xaf ^ (0xf8 ^ 0x9e);
        constants[56] = 116 + 8 - 101 + 125 ^ 74 + 44 - -28 + 26;
        constants[57] = 113 + 18 - 61 + 107 ^ 24 + 96 - 6 + 22;
        // 0x37 ^ 0x23 = 0x14 and 0xa4 ^ 0x8a = 0x2e, giving 0x3a = 58, the messages length.
        constants[58] = 0x37 ^ 0x23 ^ (0xa4 ^ 0x8a);
    }

    /**
     * Checks the base permission, then either prints help when there are no arguments or tests
     * args[0] against three subcommand words in turn. Returns true, which means handled to Bukkit,
     * except when the first subcommand has fewer than 4 arguments. There it returns false so
     * Bukkit shows the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission(messages[constants[0]])) {
            // Same reply pattern as below: fetch a template by key from the dispatch config, swap
            // the prefix placeholder for CC.PREFIX, then translate. A missing key gives null from
            // getString, and replace then throws.
            sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[1]]).replace(messages[constants[2]], CC.PREFIX)));
            // constants[1] is 1, so toBoolean yields true.
            return toBoolean(constants[1]);
        } else {
            // With no arguments, a second permission guards the help listing.
            if (isZero(args.length)) {
                if (!sender.hasPermission(messages[constants[3]])) {
                    sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[4]]).replace(messages[constants[5]], CC.PREFIX)));
                    return toBoolean(constants[1]);
                }

                // Each help line gets two substitutions: the prefix placeholder, and a second
                // token replaced by another decoded string.
                for(String line : LootBox.getInstance().getDispatch().getStringList(messages[constants[6]])) {
                    line = line.replace(messages[constants[7]], CC.PREFIX);
                    line = line.replace(messages[constants[8]], messages[constants[9]]);
                    sender.sendMessage(CC.translate(line));
                }

                return toBoolean(constants[1]);
            }

            // args[0] is safe to read here because the empty case returned above.
            if (args[constants[0]].equalsIgnoreCase(messages[constants[10]])) {
                if (!sender.hasPermission(messages[constants[11]])) {
                    sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[12]]).replace(messages[constants[13]], CC.PREFIX)));
                    return toBoolean(constants[1]);
                }

                // Needs args[0] subcommand, args[1] player or keyword, args[2] box and args[3]
                // amount. For example, 3 arguments is less than 4 and returns false.
                if (isLessThan(args.length, constants[4])) {
                    return toBoolean(constants[0]);
                }

                // The box name is normalized with CC.capitalize before use as the suffix of a
                // config section path, so lookups depend on that casing.
                String box = CC.capitalize(args[constants[2]]);
                // When args[1] matches the keyword, the boxes go to all players rather than to a
                // player named args[1].
                if (args[constants[1]].equalsIgnoreCase(messages[constants[14]])) {
                    // errors in this branch fall through to the remaining subcommand checks
                    if (isNull(LootBox.getInstance().getConfig().getConfigurationSection(messages[constants[15]] + box))) {
                        sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[16]]).replace(messages[constants[17]], box).replace(messages[constants[18]], CC.PREFIX)));
                    } else {
                        // "5" gives 5, "abc" gives null and the invalid-number reply, and "0" or
                        // "-2" give the non-positive reply.
                        Integer amount = parseAmount(args[constants[3]]);
                        if (isNull(amount)) {
                            sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[19]]).replace(messages[constants[20]], CC.PREFIX)));
                        } else if (isNonPositive(amount)) {
                            sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[21]]).replace(messages[constants[22]], CC.PREFIX)));
                        } else {
                            LootBox.getInstance().getLootboxManager().giveBoxAll(box, amount);
                            sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[23]]).replace(messages[constants[24]], box).replace(messages[constants[25]], amount.toString()).replace(messages[constants[26]], CC.PREFIX)));
                        }
                    }
                } else {
                    // Bukkit.getPlayer only finds online players, so an offline name gives null
                    // and the not-found reply.
                    Player target = Bukkit.getPlayer(args[constants[1]]);
                    if (isNull(target)) {
                        sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[27]]).replace(messages[constants[28]], CC.PREFIX)));
                        return toBoolean(constants[1]);
                    }

                    // Unlike the amount errors below, an unknown box does not return here, so
                    // control moves on to the later subcommand checks.
                    if (isNull(LootBox.getInstance().getConfig().getConfigurationSection(messages[constants[29]] + box))) {
                        sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[30]]).replace(messages[constants[31]], box).replace(messages[constants[32]], CC.PREFIX)));
                    } else {
                        Integer amount = parseAmount(args[constants[3]]);
                        if (isNull(amount)) {
                            sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[33]]).replace(messages[constants[34]], CC.PREFIX)));
                            return toBoolean(constants[1]);
                        }

                        if (isNonPositive(amount)) {
                            sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[35]]).replace(messages[constants[36]], CC.PREFIX)));
                            return toBoolean(constants[1]);
                        }

                        // Runs only after the player, box section and a positive amount are all
                        // confirmed.
                        LootBox.getInstance().getLootboxManager().giveBox(target, box, amount);
                        // The replies fill box, player name, amount and prefix, in that order, on
                        // one template.
                        sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[37]]).replace(messages[constants[38]], box).replace(messages[constants[39]], target.getName()).replace(messages[constants[40]], amount.toString()).replace(messages[constants[41]], CC.PREFIX)));
                    }
                }
            }

            // Reached even after the first subcommand ran, since that branch has no trailing
            // return. Each branch is chosen only by comparing args[0].
            if (args[constants[0]].equalsIgnoreCase(messages[constants[42]])) {
                if (!sender.hasPermission(messages[constants[43]])) {
                    sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[44]]).replace(messages[constants[45]], CC.PREFIX)));
                    return toBoolean(constants[1]);
                }

                // getSize counts config keys, while the loop walks the manager's list, so the
                // empty check and the printed names come from different sources.
                if (isLessThan(getSize(), constants[1])) {
                    sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[46]]).replace(messages[constants[47]], CC.PREFIX)));
                } else {
                    for(String box : LootBox.getInstance().getLootboxManager().getBoxList()) {
                        sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[48]]).replace(messages[constants[49]], box).replace(messages[constants[50]], CC.PREFIX)));
                    }
                }
            }

            if (args[constants[0]].equalsIgnoreCase(messages[constants[51]])) {
                if (!sender.hasPermission(messages[constants[52]])) {
                    sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[53]]).replace(messages[constants[54]], CC.PREFIX)));
                    return toBoolean(constants[1]);
                }

                // Each of the two configuration holders is reloaded and then saved, and the reply
                // template is read only after those calls.
                LootBox.getInstance().getNormal().reload();
                LootBox.getInstance().getNormal().save();
                LootBox.getInstance().getDispatch().reload();
                LootBox.getInstance().getDispatch().save();
                sender.sendMessage(CC.translate(LootBox.getInstance().getDispatch().getString(messages[constants[55]]).replace(messages[constants[56]], CC.PREFIX)));
            }

            // Also reached when args[0] matches no subcommand, so unknown words return true with
            // no reply.
            return toBoolean(constants[1]);
        }
    }

    // returns null when the text is not a valid number
    private static Integer parseAmount(String text) {
        // Integer.parseInt accepts a leading sign but rejects spaces, decimals and values past the
        // int range. For example, "2147483648" yields null.
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Counts only direct children of the config section at slot 57, because constants[0] turns
     * into getKeys(false).
     */
    private static int getSize() {
        return LootBox.getInstance().getConfig().getConfigurationSection(messages[constants[57]]).getKeys(toBoolean(constants[0])).size();
    }

    /**
     * Zero counts as non-positive, so an amount of 0 is rejected along with negatives.
     */
    private static boolean isNonPositive(int value) {
        return value <= 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    /**
     * Turns the int table into booleans: constants[0] gives false and constants[1] gives true for
     * the command results.
     */
    private static boolean toBoolean(int value) {
        return value != 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }
}
