// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryEvent {

	private final int rawSlot;
	private final InventoryAction action;

	public InventoryClickEvent(InventoryView view, int rawSlot, InventoryAction action) {
		super(view);
		this.rawSlot = rawSlot;
		this.action = action;
	}

	/**
	 * A negative raw slot gives the top inventory here; Bukkit gives null.
	 */
	public Inventory getClickedInventory() {
		return getView().getInventory(rawSlot);
	}

	public int getSlot() {
		return getView().convertSlot(rawSlot);
	}

	public InventoryAction getAction() {
		return action;
	}

	public HumanEntity getWhoClicked() {
		return getView().getPlayer();
	}
}
