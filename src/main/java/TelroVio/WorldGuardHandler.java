/*
 * Reports a block as denied only when a plug-in named WorldGuard is loaded and its canBuild
 * refuses the player there.
 */
package TelroVio;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

public class WorldGuardHandler {

	public boolean isBlockDenied(Player player, Block block) {
		Plugin plugin = Bukkit.getPluginManager().getPlugin("WorldGuard");
		return plugin != null && !((WorldGuardPlugin) plugin).canBuild(player, block);
	}
}
