// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit.entity;

import org.bukkit.Location;

public class Player extends HumanEntity {

	private boolean sneaking;

	public Player(Location location, String name) {
		super(location, name);
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneak) {
		sneaking = sneak;
	}
}
