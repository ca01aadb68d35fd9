/*
 * Spawns an invisible, gravity-free armor stand at the block's centre with a visible name holding
 * its block coordinates, e.g. §cTelroVio:0:64:0; remove needs setLocation first.
 */
package TelroVio;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;

public class Hologram {

	private ArmorStand armorStand;

	public void setLocation(Location location) {
		armorStand = location.getWorld().spawn(location.clone().add(0.5, 0, 0.5), ArmorStand.class);
		armorStand.setVisible(false);
		armorStand.setGravity(false);
		armorStand.setCustomName("§cTelroVio:" + location.getBlockX() + ":" + location.getBlockY() + ":" + location.getBlockZ());
		armorStand.setCustomNameVisible(true);
	}

	public void remove() {
		armorStand.remove();
	}
}
