/*
 * Reads settings from config.yml and keeps logged workbench blocks as world;x;y;z keys in
 * workbenches.yml, and Main.getInstance() must be set before construction. Each change copies the
 * list out of the in-memory YAML, edits it, stores it back and saves the file at once.
 */
package TelroVio;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Configuration {

	private FileConfiguration config;
	private File workbenchFile;
	private FileConfiguration workbenches;

	public Configuration() {
		Main.getInstance().saveDefaultConfig();
		config = Main.getInstance().getConfig();
		workbenchFile = new File(Main.getInstance().getDataFolder(), "workbenches.yml");
		workbenches = YamlConfiguration.loadConfiguration(workbenchFile);
	}

	public String getMessage(String key) {
		return config.getString("Messages." + key);
	}

	public boolean isKeepItems() {
		return config.getBoolean("KeepItems");
	}

	public boolean isBeautyOption() {
		return config.getBoolean("BeautyOption");
	}

	public void logWorkbench(Block block) {
		// There is no duplicate check, so logging a block twice stores its key twice, and
		// unlogWorkbench then removes one copy per call.
		List<String> list = workbenches.getStringList("Workbenches");
		list.add(getKey(block));
		saveWorkbenches(list);
	}

	public boolean unlogWorkbench(Block block) {
		List<String> list = workbenches.getStringList("Workbenches");
		boolean removed = list.remove(getKey(block));
		if (removed) {
			saveWorkbenches(list);
		}
		return removed;
	}

	public boolean isWorkbench(Block block) {
		return workbenches.getStringList("Workbenches").contains(getKey(block));
	}

	private String getKey(Block block) {
		// For example, block 0,64,0 in world "world" gives world;0;64;0.
		return block.getWorld().getName() + ";" + block.getX() + ";" + block.getY() + ";" + block.getZ();
	}

	private void saveWorkbenches(List<String> list) {
		workbenches.set("Workbenches", list);
		try {
			workbenches.save(workbenchFile);
		} catch (IOException e) {
			// A failed save is only logged, and the in-memory list already holds the change.
			Main.getInstance().getLogger().warning("Could not save " + workbenchFile + ": " + e.getMessage());
		}
	}
}
