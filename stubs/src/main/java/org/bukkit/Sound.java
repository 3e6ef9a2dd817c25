// Stand-in for the Bukkit 1.8.8 API: no registry here serves it.
package org.bukkit;

/**
 * Only NOTE_BASS here.
 */
public enum Sound {
    NOTE_BASS
}
