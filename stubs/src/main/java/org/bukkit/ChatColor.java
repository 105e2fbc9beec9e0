// Stand-in for Bukkit's chat colours, as section-sign codes.
package org.bukkit;

public enum ChatColor {
    DARK_AQUA, GOLD, GREEN, AQUA, RED;

    @Override
    public String toString() { return "\u00a7" + "36abc".charAt(ordinal()); }

    public static String translateAlternateColorCodes(char altChar, String text) {
        return text.replaceAll(altChar + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
