// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends Entity {

	public ArmorStand(Location location) {
		super(location);
	}

	public void setVisible(boolean visible) {
	}
}
