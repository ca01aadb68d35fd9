package TelroVio;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.inventory.ItemStack;

public class CraftingRecipe {

	private String[] shape;
	private ItemStack result;
	private String command;
	private Map<Character, ItemStack> ingredients;

	// Every shape character starts as an empty cell until setIngredient fills it.
	public CraftingRecipe(String[] shape, ItemStack result, String command) {
		this.shape = shape;
		this.result = result;
		this.command = command;
		ingredients = new HashMap<Character, ItemStack>();
		for (String row : shape) {
			for (char character : row.toCharArray()) {
				ingredients.put(character, null);
			}
		}
	}

	public void setIngredient(char character, ItemStack ingredient) {
		ingredients.put(character, ingredient);
	}

	public String[] getShape() {
		return shape;
	}

	public Map<Character, ItemStack> getIngredientMap() {
		return ingredients;
	}

	public ItemStack getIngredient(char character) {
		return ingredients.get(character);
	}

	public ItemStack getResult() {
		return result;
	}

	public String getCommand() {
		return command;
	}

	public boolean isCommandEnabled() {
		return command != null;
	}

	// Grid cell 0-15 to its ingredient, for the cells that need one.
	public Map<Integer, ItemStack> getFullIngredientsMap() {
		Map<Integer, ItemStack> fullIngredients = new HashMap<Integer, ItemStack>();
		for (int cell = 0; cell < 16; cell++) {
			ItemStack ingredient = getIngredient(shape[cell / 4].charAt(cell % 4));
			if (ingredient != null) {
				fullIngredients.put(cell, ingredient);
			}
		}
		return fullIngredients;
	}

	// Same type and same display name, or neither has one. Amounts are checked by TableHandler.
	public boolean isSimilar(ItemStack item, ItemStack ingredient) {
		return item.getType() == ingredient.getType()
				&& Objects.equals(item.getItemMeta().getDisplayName(), ingredient.getItemMeta().getDisplayName());
	}
}
