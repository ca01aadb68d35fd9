// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit.inventory;

import java.util.HashMap;

/**
 * An interface in Bukkit; a concrete class in this stub.
 */
public class Inventory {

	private final ItemStack[] items;
	final String title;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item == null ? null : item.clone();
	}

	public void clear(int index) {
		items[index] = null;
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < stacks.length; i++) {
			int amount = stacks[i].getAmount();
			for (int pass = 0; pass < items.length * 2 && amount > 0; pass++) {
				int slot = pass % items.length;
				if (pass < items.length ? stacks[i].isSimilar(items[slot]) : items[slot] == null) {
					if (items[slot] == null) {
						items[slot] = stacks[i].clone();
						items[slot].setAmount(0);
					}
					// Bukkit also caps by the inventory's max stack size; this stub doesn't.
					int added = Math.min(amount, items[slot].getMaxStackSize() - items[slot].getAmount());
					items[slot].setAmount(items[slot].getAmount() + added);
					amount -= added;
				}
			}
			if (amount > 0) {
				left.put(i, stacks[i].clone());
				left.get(i).setAmount(amount);
			}
		}
		return left;
	}
}
