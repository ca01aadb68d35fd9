/*
 * Builds a CraftingRecipe for each entry under Recipes in the default config, keyed by entry name
 * in file order, from its Shape rows, Result, optional Command and Ingredients letters.
 */
package TelroVio;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public class RecipeHandler {

	private Map<String, CraftingRecipe> recipes;

	public RecipeHandler() {
		recipes = new LinkedHashMap<String, CraftingRecipe>();
		ConfigurationSection section = Main.getInstance().getConfig().getConfigurationSection("Recipes");
		for (String name : section.getKeys(false)) {
			ConfigurationSection recipeSection = section.getConfigurationSection(name);
			CraftingRecipe recipe = new CraftingRecipe(recipeSection.getStringList("Shape").toArray(new String[0]),
					getItem(recipeSection.getString("Result")), recipeSection.getString("Command"));
			ConfigurationSection ingredients = recipeSection.getConfigurationSection("Ingredients");
			for (String character : ingredients.getKeys(false)) {
				// Only the first character of each ingredient key is used.
				recipe.setIngredient(character.charAt(0), getItem(ingredients.getString(character)));
			}
			recipes.put(name, recipe);
		}
	}

	public Map<String, CraftingRecipe> getRecipes() {
		return recipes;
	}

	// "MATERIAL AMOUNT [display name]"
	private ItemStack getItem(String text) {
		// The limit of 3 keeps spaces in the name: "DIAMOND 1 Shiny Gem" gives 1 DIAMOND named
		// "Shiny Gem", while "DIAMOND_BLOCK 2" has no name.
		String[] parts = text.split(" ", 3);
		return ItemStackUtils.getItem(Material.valueOf(parts[0]), Integer.parseInt(parts[1]), 0, parts.length > 2 ? parts[2] : null);
	}
}
