// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	private static final PluginManager pluginManager = new PluginManager();
	private static final CommandSender console = new CommandSender() {
	};

	public static String getBukkitVersion() {
		return System.getProperty("bukkit.version", "1.13.2-R0.1-SNAPSHOT");
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(size, title);
	}

	// The server's commands are not rebuilt: a dispatched command is only printed.
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		System.out.println("console: " + commandLine);
		return true;
	}

	public static CommandSender getConsoleSender() {
		return console;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}
}
