// Stand-in for WorldGuard so the plug-in runs here: cuboids where nobody may build.
package com.sk89q.worldguard.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {

	private final List<int[]> cuboids = new ArrayList<int[]>();

	public void protect(int[] cuboid) {
		cuboids.add(cuboid);
	}

	/**
	 * Ignores the player, unlike WorldGuard, where region members may still build.
	 */
	public boolean canBuild(Player player, Block block) {
		int[] at = { block.getX(), block.getY(), block.getZ() };
		for (int[] cuboid : cuboids) {
			boolean inside = true;
			for (int i = 0; i < 3; i++) {
				inside &= at[i] >= Math.min(cuboid[i], cuboid[i + 3]) && at[i] <= Math.max(cuboid[i], cuboid[i + 3]);
			}
			if (inside) {
				return false;
			}
		}
		return true;
	}
}
