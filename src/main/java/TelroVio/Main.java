/*
 * Plug-in entry point and shared service holder: other classes reach the configuration, recipes,
 * logger and WorldGuard check through Main.getInstance().
 */
package TelroVio;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Main instance;
	private Configuration configuration;
	private RecipeHandler recipeHandler;
	private LogHandler logHandler;
	private WorldGuardHandler worldGuardHandler;

	@Override
	public void onEnable() {
		// Set first, since Configuration and RecipeHandler read the instance in their
		// constructors, and RecipeHandler needs the default config that Configuration saves.
		instance = this;
		configuration = new Configuration();
		recipeHandler = new RecipeHandler();
		logHandler = new LogHandler();
		worldGuardHandler = new WorldGuardHandler();
		Bukkit.getPluginManager().registerEvents(new TableHandler(), this);
	}

	public static Main getInstance() {
		return instance;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public RecipeHandler getRecipeHandler() {
		return recipeHandler;
	}

	public LogHandler getLogHandler() {
		return logHandler;
	}

	public WorldGuardHandler getWorldGuardHandler() {
		return worldGuardHandler;
	}
}
