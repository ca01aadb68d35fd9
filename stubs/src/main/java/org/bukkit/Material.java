// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit;

public enum Material {
	AIR, WORKBENCH, STAINED_GLASS_PANE, LEGACY_WORKBENCH, LEGACY_STAINED_GLASS_PANE, CRAFTING_TABLE, DIAMOND, DIAMOND_BLOCK, GOLD_INGOT, PAPER
}
