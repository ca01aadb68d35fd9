/*
 * Logs one info line per craft, such as "Steve crafted 1 x 2 DIAMOND_BLOCK", adding the recipe
 * command when one is set.
 */
package TelroVio;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class LogHandler {

	public void logCrafting(Player player, int amount, ItemStack result, CraftingRecipe recipe) {
		Main.getInstance().getLogger().info(player.getName() + " crafted " + amount + " x " + result.getAmount() + " "
				+ result.getType() + (recipe.isCommandEnabled() ? ", command: " + recipe.getCommand() : ""));
	}
}
