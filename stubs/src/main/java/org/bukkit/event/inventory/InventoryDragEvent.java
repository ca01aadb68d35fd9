// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit.event.inventory;

import java.util.Map;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryEvent {

	private final Map<Integer, ItemStack> newItems;

	public InventoryDragEvent(InventoryView view, Map<Integer, ItemStack> newItems) {
		super(view);
		this.newItems = newItems;
	}

	public Map<Integer, ItemStack> getNewItems() {
		return newItems;
	}
}
