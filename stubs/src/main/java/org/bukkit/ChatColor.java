// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit;

/**
 * Holds only four of Bukkit's colors.
 */
public enum ChatColor {
    DARK_RED('4'),
    GRAY('7'),
    YELLOW('e'),
    WHITE('f');

    public static final char COLOR_CHAR = '\u00A7';

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return new String(new char[] {COLOR_CHAR, code});
    }
}
