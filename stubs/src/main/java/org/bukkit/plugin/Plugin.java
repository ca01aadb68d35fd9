// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit.plugin;

public interface Plugin {

	String getName();

	void onEnable();

	void onDisable();
}
