// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
