// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public enum Material {
    ZOMBIE_HEAD, PLAYER_HEAD, ARROW, BARRIER
}
