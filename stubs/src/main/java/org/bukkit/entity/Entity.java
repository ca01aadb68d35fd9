// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

	private final Location location;
	private final UUID uniqueId = UUID.randomUUID();
	private String customName;

	public Entity(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public void remove() {
		getWorld().getEntities().remove(this);
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	/**
	 * Ignored here; Bukkit toggles name visibility.
	 */
	public void setCustomNameVisible(boolean flag) {
	}

	/**
	 * Ignored here; Bukkit toggles gravity.
	 */
	public void setGravity(boolean gravity) {
	}

	public UUID getUniqueId() {
		return uniqueId;
	}
}
