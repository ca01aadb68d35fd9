// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE
}
