// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends Entity {

	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private GameMode gameMode = GameMode.SURVIVAL;
	private InventoryView view;

	public HumanEntity(Location location, String name) {
		super(location);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public InventoryView openInventory(Inventory inventory) {
		// Fires no open event, unlike Bukkit.
		closeInventory();
		view = new InventoryView(inventory, this.inventory, this);
		return view;
	}

	/**
	 * Null when nothing is open, unlike Bukkit, which then gives the player's own view.
	 */
	public InventoryView getOpenInventory() {
		return view;
	}

	public void closeInventory() {
		if (view != null) {
			InventoryView closed = view;
			view = null;
			Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
		}
	}
}
