// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit.event.inventory;

public enum InventoryAction {
	PICKUP_ALL, PLACE_ALL, MOVE_TO_OTHER_INVENTORY, COLLECT_TO_CURSOR
}
