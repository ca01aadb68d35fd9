/*
 * Turns specially named crafting tables into a 54-slot custom crafting inventory with a 4x4 grid,
 * by listening to Bukkit block, entity, player and inventory events. Placing a table registers it
 * through the configuration, breaking or exploding a registered one unregisters it and drops the
 * named item, and right-clicking the table or its marker armor stand opens the inventory through
 * openCraftingTable. Inside that inventory the click and drag handlers decide which slots accept
 * items, and updateInventory re-matches every recipe one tick later to show a result in slot 24.
 * Taking that result consumes the ingredients in a scheduled task. With the keep-items option,
 * grid contents are saved per player UUID and table location on close, restored on reopen, and
 * dropped when the player quits or is kicked.
 */
package TelroVio;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class TableHandler implements Listener {

	/**
	 * Picks between legacy and modern Material names in every type check: 13 or higher selects
	 * LEGACY_WORKBENCH and CRAFTING_TABLE, and closeInventory returns items to the player only
	 * from 12 upward.
	 */
	private int versionId;
	/**
	 * Filled at placement only when the beauty option is on, and emptied when the block is broken
	 * or exploded; a block without an entry falls back to a search for marker armor stands nearby.
	 */
	private Map<Block, Hologram> holograms;
	/**
	 * Player UUID string, then table location, then grid slot index, then item; values may be null
	 * because closeInventory stores all 16 grid slots. Written on close, read on open and emptied
	 * by dropItems.
	 */
	private Map<String, Map<Location, Map<Integer, ItemStack>>> storedItems;
	/**
	 * Player UUID string to the location of the table whose inventory the player has open; set
	 * only when openCraftingTable gets a non-null location.
	 */
	private Map<String, Location> locations;

	/**
	 * All maps start empty, so holograms, saved grids and open-table locations live only in this
	 * listener's memory.
	 */
	public TableHandler() {
		// Minor server version, e.g. 13 for 1.13
		versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);
		holograms = new HashMap<Block, Hologram>();
		storedItems = new HashMap<String, Map<Location, Map<Integer, ItemStack>>>();
		locations = new HashMap<String, Location>();
	}

	@EventHandler
	public void clickArmorStand(PlayerInteractEntityEvent e) {
		if (e.getRightClicked() instanceof ArmorStand) {
			ArmorStand as = (ArmorStand) e.getRightClicked();
			if (as.getCustomName() != null && as.getCustomName().startsWith("§cTelroVio")
					&& as.getCustomName().contains(":")) {
				e.setCancelled(true);
				// For a name of the form prefix:10:64:-5, this gives x 10, y 64 and z -5; fewer
				// than four fields throws ArrayIndexOutOfBoundsException and a non-numeric field
				// throws NumberFormatException.
				int x = Integer.valueOf(as.getCustomName().split(":")[1]);
				int y = Integer.valueOf(as.getCustomName().split(":")[2]);
				int z = Integer.valueOf(as.getCustomName().split(":")[3]);
				openCraftingTable(e.getPlayer(), new Location(as.getWorld(), x, y, z));
			}
		}
	}

	@EventHandler
	public void damageArmorStand(EntityDamageEvent e) {
		if (e.getEntity() instanceof ArmorStand) {
			ArmorStand as = (ArmorStand) e.getEntity();
			if (as.getCustomName() != null && as.getCustomName().startsWith("§cTelroVio")
					&& as.getCustomName().contains(":")) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void damageArmorStand(EntityDamageByEntityEvent e) {
		if (e.getEntity() instanceof ArmorStand) {
			ArmorStand as = (ArmorStand) e.getEntity();
			if (as.getCustomName() != null && as.getCustomName().startsWith("§cTelroVio")
					&& as.getCustomName().contains(":")) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void manipulateArmorStand(PlayerArmorStandManipulateEvent e) {
		ArmorStand as = e.getRightClicked();
		if (as.getCustomName() != null && as.getCustomName().startsWith("§cTelroVio")
				&& as.getCustomName().contains(":")) {
			e.setCancelled(true);
			int x = Integer.valueOf(as.getCustomName().split(":")[1]);
			int y = Integer.valueOf(as.getCustomName().split(":")[2]);
			int z = Integer.valueOf(as.getCustomName().split(":")[3]);
			openCraftingTable(e.getPlayer(), new Location(as.getWorld(), x, y, z));
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler(ignoreCancelled = true)
	public void placeAdvancedTable(BlockPlaceEvent e) {
		ItemStack itemStack = e.getItemInHand();
		// The WorldGuard check comes first, so a denied placement registers nothing.
		if (Main.getInstance().getWorldGuardHandler().isBlockDenied(e.getPlayer(), e.getBlock())) {
			return;
		}
		// Below 13 both alternatives resolve to WORKBENCH, so the pair is one check. Looking
		// materials up by name keeps the class working on servers that lack one of the constants.
		// Only a held item whose display name equals the ItemName message makes the table special.
		if ((e.getBlock().getType() == (versionId >= 13 ? Material.valueOf("LEGACY_WORKBENCH") : Material.valueOf("WORKBENCH"))
				|| e.getBlock().getType() == (versionId >= 13 ? Material.valueOf("CRAFTING_TABLE") : Material.valueOf("WORKBENCH")))
				&& itemStack != null && itemStack.hasItemMeta()
				&& itemStack.getItemMeta().getDisplayName()
						.equals(Main.getInstance().getConfiguration().getMessage("ItemName"))) {
			Main.getInstance().getConfiguration().logWorkbench(e.getBlock());
			if (Main.getInstance().getConfiguration().isBeautyOption()) {
				Hologram hg = new Hologram();
				hg.setLocation(e.getBlock().getLocation());
				holograms.put(e.getBlock(), hg);
			}
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler(ignoreCancelled = true)
	public void breakAdvancedTable(BlockBreakEvent e) {
		if (Main.getInstance().getWorldGuardHandler().isBlockDenied(e.getPlayer(), e.getBlock())) {
			return;
		}
		if (e.getBlock().getType() == (versionId >= 13 ? Material.valueOf("LEGACY_WORKBENCH") : Material.valueOf("WORKBENCH"))
				|| e.getBlock().getType() == (versionId >= 13 ? Material.valueOf("CRAFTING_TABLE") : Material.valueOf("WORKBENCH"))) {
			boolean removed = Main.getInstance().getConfiguration().unlogWorkbench(e.getBlock());
			if (removed) {
				// Cancelling and setting the block to air stops the vanilla drop of a plain
				// workbench, so the named item below replaces it.
				e.setCancelled(true);
				e.getBlock().setType(Material.AIR);
				if (holograms.containsKey(e.getBlock())) {
					holograms.get(e.getBlock()).remove();
					holograms.remove(e.getBlock());
				} else {
					// The search box reaches 3 blocks on each axis from the block's corner, and
					// every stand whose name passes the marker test is removed.
					for (Entity entity : e.getBlock().getWorld().getNearbyEntities(e.getBlock().getLocation(), 3, 3, 3)) {
						if (entity instanceof ArmorStand) {
							ArmorStand as = (ArmorStand) entity;
							if (as.getCustomName() != null && as.getCustomName().startsWith("§cTelroVio")
									&& as.getCustomName().contains(":")) {
								as.remove();
							}
						}
					}
				}
				// Creative players get no drop. The item uses the older material name, data 0 and
				// the ItemName display name that placeAdvancedTable checks for.
				if (e.getPlayer().getGameMode() != GameMode.CREATIVE) {
					e.getBlock().getWorld().dropItem(e.getBlock().getLocation(),
							ItemStackUtils.getItem(versionId >= 13 ? Material.valueOf("LEGACY_WORKBENCH") : Material.valueOf("WORKBENCH"), 1, 0,
									Main.getInstance().getConfiguration().getMessage("ItemName")));
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler(ignoreCancelled = true)
	public void explodeAdvancedTable(BlockExplodeEvent e) {
		for (int i = 0; i < e.blockList().size(); i++) {
			Block block = e.blockList().get(i);
			if (block.getType() == (versionId >= 13 ? Material.valueOf("LEGACY_WORKBENCH") : Material.valueOf("WORKBENCH"))
					|| block.getType() == (versionId >= 13 ? Material.valueOf("CRAFTING_TABLE") : Material.valueOf("WORKBENCH"))) {
				boolean removed = Main.getInstance().getConfiguration().unlogWorkbench(block);
				if (removed) {
					e.blockList().remove(block);
					// Removal shifts later entries down by one. For the list A, T, B with T at
					// index 1, T is removed, i drops to 0 and the next pass reads B at index 1;
					// without the decrement B would be skipped.
					i--;
					block.setType(Material.AIR);
					if (holograms.containsKey(block)) {
						holograms.get(block).remove();
						holograms.remove(block);
					} else {
						for (Entity entity : block.getWorld().getNearbyEntities(block.getLocation(), 3, 3, 3)) {
							if (entity instanceof ArmorStand) {
								ArmorStand as = (ArmorStand) entity;
								if (as.getCustomName() != null && as.getCustomName().startsWith("§cTelroVio")
										&& as.getCustomName().contains(":")) {
									as.remove();
								}
							}
						}
					}
					block.getWorld().dropItem(block.getLocation(),
							ItemStackUtils.getItem(versionId >= 13 ? Material.valueOf("LEGACY_WORKBENCH") : Material.valueOf("WORKBENCH"), 1, 0,
									Main.getInstance().getConfiguration().getMessage("ItemName")));
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler(ignoreCancelled = true)
	public void explodeAdvancedTable(EntityExplodeEvent e) {
		for (int i = 0; i < e.blockList().size(); i++) {
			Block block = e.blockList().get(i);
			if (block.getType() == (versionId >= 13 ? Material.valueOf("LEGACY_WORKBENCH") : Material.valueOf("WORKBENCH"))
					|| block.getType() == (versionId >= 13 ? Material.valueOf("CRAFTING_TABLE") : Material.valueOf("WORKBENCH"))) {
				boolean removed = Main.getInstance().getConfiguration().unlogWorkbench(block);
				if (removed) {
					e.blockList().remove(block);
					i--;
					block.setType(Material.AIR);
					if (holograms.containsKey(block)) {
						holograms.get(block).remove();
						holograms.remove(block);
					} else {
						for (Entity entity : block.getWorld().getNearbyEntities(block.getLocation(), 3, 3, 3)) {
							if (entity instanceof ArmorStand) {
								ArmorStand as = (ArmorStand) entity;
								if (as.getCustomName() != null && as.getCustomName().startsWith("§cTelroVio")
										&& as.getCustomName().contains(":")) {
									as.remove();
								}
							}
						}
					}
					block.getWorld().dropItem(block.getLocation(),
							ItemStackUtils.getItem(versionId >= 13 ? Material.valueOf("LEGACY_WORKBENCH") : Material.valueOf("WORKBENCH"), 1, 0,
									Main.getInstance().getConfiguration().getMessage("ItemName")));
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void clickAdvancedTable(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		if (e.getClickedBlock() != null
				&& (e.getClickedBlock().getType() == (versionId >= 13 ? Material.valueOf("LEGACY_WORKBENCH") : Material.valueOf("WORKBENCH"))
						|| e.getClickedBlock().getType() == (versionId >= 13 ? Material.valueOf("CRAFTING_TABLE") : Material.valueOf("WORKBENCH")))
				&& e.getAction() == Action.RIGHT_CLICK_BLOCK && !player.isSneaking()) {
			if (Main.getInstance().getConfiguration().isWorkbench(e.getClickedBlock())) {
				e.setCancelled(true);
				openCraftingTable(player, e.getClickedBlock().getLocation());
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void openCraftingTable(Player player, Location location) {
		Inventory inventory = Bukkit.createInventory(null, 54,
				Main.getInstance().getConfiguration().getMessage("InventoryName"));
		for (int i = 0; i < inventory.getSize(); i++) {
			inventory.setItem(i,
					ItemStackUtils.getItem(versionId >= 13 ? Material.valueOf("LEGACY_STAINED_GLASS_PANE") : Material.valueOf("STAINED_GLASS_PANE"), 1, 7, " "));
		}
		int[] fieldIds = { 10, 11, 12, 13, 19, 20, 21, 22, 28, 29, 30, 31, 37, 38, 39, 40 };
		int[] outputIds = { 24, 25, 33, 34 };
		for (int id : fieldIds) {
			inventory.clear(id);
		}
		for (int id : outputIds) {
			inventory.clear(id);
		}
		if (location != null) {
			boolean executed = false;
			// A saved grid is restored only with keep-items on and an entry for exactly this
			// player and location. The entry stays in storedItems until the next close overwrites
			// it.
			if (Main.getInstance().getConfiguration().isKeepItems()) {
				if (storedItems.containsKey(player.getUniqueId().toString())) {
					if (storedItems.get(player.getUniqueId().toString()).containsKey(location)) {
						for (Map.Entry<Location, Map<Integer, ItemStack>> items : storedItems
								.get(player.getUniqueId().toString()).entrySet()) {
							if (items.getKey().equals(location)) {
								for (Map.Entry<Integer, ItemStack> subItems : items.getValue().entrySet()) {
									inventory.setItem(subItems.getKey(), subItems.getValue());
								}
							}
						}
						executed = true;
					}
				}
			}
			player.openInventory(inventory);
			// The result refresh runs after openInventory because updateInventory needs the
			// player's open view, whose top inventory must be this one.
			if (executed) {
				if (player.getOpenInventory() != null) {
					updateInventory(inventory, player.getOpenInventory());
				}
			}
			// Recorded so closeInventory knows under which table to save the grid; a null location
			// opens the grid without this record, so nothing is saved on close.
			locations.put(player.getUniqueId().toString(), location);
		} else {
			player.openInventory(inventory);
		}
	}

	/**
	 * Returns null when the player has no table recorded, which closeInventory treats as nothing
	 * to save.
	 */
	public Location getLocation(Player player) {
		if (locations.containsKey(player.getUniqueId().toString())) {
			return locations.get(player.getUniqueId().toString());
		}
		return null;
	}

	@EventHandler
	public void clickAdvancedTable(InventoryClickEvent e) {
		if (e.getClickedInventory() == null) {
			return;
		}
		if (e.getInventory() == null) {
			return;
		}
		if (!e.getView().getTitle().equals(Main.getInstance().getConfiguration().getMessage("InventoryName"))) {
			return;
		}
		// Slot 22 is the last cell of grid row 2, slot 31 the last of row 3; filledOutput is true
		// when any of the four output slots holds an item.
		boolean changedTop = e.getInventory().getItem(22) != null;
		boolean changedBottom = e.getInventory().getItem(31) != null;
		boolean filledOutput = e.getInventory().getItem(24) != null || e.getInventory().getItem(25) != null
				|| e.getInventory().getItem(33) != null || e.getInventory().getItem(34) != null;
		// While 22 or 31 is occupied, shift-clicks from the player's own inventory into the table
		// are cancelled.
		if ((changedTop || changedBottom) && e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
			if (e.getView().getTitle().equals(Main.getInstance().getConfiguration().getMessage("InventoryName"))) {
				if (!e.getClickedInventory().equals(e.getView().getTopInventory())) {
					if (e.getClickedInventory().equals(e.getView().getBottomInventory())) {
						e.setCancelled(true);
					}
				}
			}
		}
		// A double-click collect from the player's inventory would also gather the shown result,
		// so it is cancelled while an output slot is filled.
		if (filledOutput && e.getAction() == InventoryAction.COLLECT_TO_CURSOR) {
			if (e.getView().getTitle().equals(Main.getInstance().getConfiguration().getMessage("InventoryName"))) {
				if (!e.getClickedInventory().equals(e.getView().getTopInventory())) {
					if (e.getClickedInventory().equals(e.getView().getBottomInventory())) {
						e.setCancelled(true);
					}
				}
			}
		}
		if (e.getView().getTitle().equals(Main.getInstance().getConfiguration().getMessage("InventoryName"))) {
			if (e.getView().getTopInventory().equals(e.getClickedInventory())) {
				int[] fieldIds = { 10, 11, 12, 13, 19, 20, 21, 22, 28, 29, 30, 31, 37, 38, 39, 40 };
				int[] outputIds = { 24, 25, 33, 34 };
				boolean containsField = ArrayUtils.contains(fieldIds, e.getSlot());
				boolean containsOutput = ArrayUtils.contains(outputIds, e.getSlot());
				// On an output slot only PICKUP actions and shift-clicks go through. A normal
				// pickup moves the shown result to the cursor, while a shift-click is cancelled so
				// the task below hands out results itself.
				if (containsOutput) {
					if (e.getAction().name().startsWith("PICKUP")
							|| e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
						if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
							e.setCancelled(true);
						}
						// The task runs on the next tick, after the click has been applied, so it
						// sees the grid as the player left it.
						new BukkitRunnable() {

							int[] fieldIds = { 10, 11, 12, 13, 19, 20, 21, 22, 28, 29, 30, 31, 37, 38, 39, 40 };
							int repeatings = 1;

							@Override
							public void run() {
								// Shift-click crafts up to 64 times in a row
								if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
									repeatings = 64;
								}
								// Each repeat re-checks the current grid, so a shift-click stops
								// consuming once a recipe no longer matches.
								for (CraftingRecipe craftingRecipe : Main.getInstance().getRecipeHandler().getRecipes()
										.values()) {
									for (int repeatId = 0; repeatId < repeatings; repeatId++) {
										// The 16 grid slots are walked in row-major order and
										// column wraps at 4, so slot 20, the sixth, maps to shape
										// row 1, column 1.
										int row = 0;
										int column = 0;
										// Slot to amount to take; cells matched as empty with no
										// ingredient get 0.
										Map<Integer, Integer> requiredAmounts = new HashMap<Integer, Integer>();
										// A cell counts when the recipe's shape character at this
										// row and column has an entry in the ingredient
										// map. The recipe matches only if all 16 cells count. A
										// shape character with no map entry never counts, so such
										// a recipe cannot match.
										int matchedCells = 0;
										// Compare the 4x4 grid row by row with the recipe shape
										for (int fieldId : fieldIds) {
											ItemStack itemStack = e.getInventory().getItem(fieldId);
											for (Character character : craftingRecipe.getIngredientMap().keySet()) {
												// Ingredient map keys are distinct, so at most one
												// key matches a cell and matchedCells rises at most
												// once per slot. A cell with an item where the
												// recipe has no ingredient does not count.
												if (character == craftingRecipe.getShape()[row].charAt(column)) {
													if (craftingRecipe.getIngredient(character) != null
															|| itemStack != null) {
														if (itemStack != null && craftingRecipe.getIngredient(character) != null) {
															if (craftingRecipe.getIngredient(character).getType() == itemStack
																	.getType()
																	&& itemStack.getAmount() >= craftingRecipe
																			.getIngredient(character).getAmount()
																	&& craftingRecipe.isSimilar(itemStack,
																			craftingRecipe.getIngredient(character))) {
																matchedCells++;
																requiredAmounts.put(fieldId,
																		craftingRecipe.getIngredient(character)
																				.getAmount());
															}
														}
													} else {
														matchedCells++;
														requiredAmounts.put(fieldId, 0);
													}
												}
											}
											column++;
											if (column >= 4) {
												column = 0;
												row++;
											}
										}
										// A full match puts every grid slot into requiredAmounts,
										// so the lookup below never unboxes null. A pickup is
										// logged here once; shift-clicks are logged later, once
										// for each completed craft.
										if (matchedCells == fieldIds.length) {
											if (e.getAction() != InventoryAction.MOVE_TO_OTHER_INVENTORY) {
												Main.getInstance().getLogHandler().logCrafting((Player) e.getWhoClicked(), 1, craftingRecipe.getResult(), craftingRecipe);
											}
											// executed keeps the command to one dispatch per
											// craft, although the loop visits 16 cells.
											int removedCells = 0;
											boolean executed = false;
											for (int fieldId : fieldIds) {
												ItemStack itemStack = e.getInventory().getItem(fieldId);
												int requiredAmount = requiredAmounts.get(fieldId);
												if (itemStack != null) {
													int currentAmount = itemStack.getAmount();
													if (currentAmount >= requiredAmount) {
														int newAmount = currentAmount - requiredAmount;
														// getFreeSlots never returns a negative number, so
														// -1 only marks recipes that run a command.
														int freeSlots = craftingRecipe.isCommandEnabled() ? -1 : getFreeSlots(e.getWhoClicked().getInventory(), craftingRecipe.getResult());
														if (freeSlots == -1) {
															if (newAmount == 0) {
																e.getInventory().clear(fieldId);
															} else {
																itemStack.setAmount(newAmount);
															}
															// For command recipes the cursor is cleared, so a
															// pickup does not keep the shown result; the command
															// runs as console with %player% replaced by the
															// clicker's name.
															e.getView().setCursor(null);
															if (e.getAction() != InventoryAction.MOVE_TO_OTHER_INVENTORY) {
																if (!executed) {
																	Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
																			craftingRecipe.getCommand()
																					.replace("%player%",
																							e.getWhoClicked().getName()));
																	executed = true;
																}
															}
															removedCells++;
														} else {
															// For item results, a pickup always takes the
															// ingredients, a shift-click only when there is free
															// space. removedCells still counts the cell either way.
															if (e.getAction() != InventoryAction.MOVE_TO_OTHER_INVENTORY || freeSlots > 0) {
																if (newAmount == 0) {
																	e.getInventory().clear(fieldId);
																} else {
																	itemStack.setAmount(newAmount);
																}
															}
															removedCells++;
														}
													}
												}
											}
											if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
												// A shift-click craft completes only when at least
												// as many cells were consumed as
												// getFullIngredientsMap reports entries.
												if (removedCells >= craftingRecipe.getFullIngredientsMap().size()) {
													Main.getInstance().getLogHandler().logCrafting((Player) e.getWhoClicked(), 1, craftingRecipe.getResult(), craftingRecipe);
													ItemStack result = craftingRecipe.getResult();
													int freeSlots = craftingRecipe.isCommandEnabled() ? -1 : getFreeSlots(e.getWhoClicked().getInventory(), result);
													if (freeSlots == -1) {
														Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
																craftingRecipe.getCommand().replace("%player%",
																		e.getWhoClicked().getName()));
														// Setting repeatId to repeatings ends the repeat
														// loop, so a command recipe runs one command per
														// shift-click.
														repeatId = repeatings;
													} else {
														if (freeSlots > 0) {
															// Items that do not fit also end the loop, and they
															// are dropped at the player's feet.
															Map<Integer, ItemStack> lostItems = e.getWhoClicked().getInventory().addItem(result);
															if (!lostItems.isEmpty()) {
																repeatId = repeatings;
																for (ItemStack lostItemStack : lostItems.values()) {
																	e.getWhoClicked().getWorld().dropItem(e.getWhoClicked().getLocation(), lostItemStack);
																}
															}
														}
													}
												}
											}
										}
									}
								}
								// Refreshes the result display after the ingredients have changed.
								updateInventory(e.getInventory(), e.getView());
							}
						}.runTask(Main.getInstance());
					} else {
						e.setCancelled(true);
					}
				}
				if (!containsField && !containsOutput) {
					e.setCancelled(true);
				}
			}
		}
		// Runs after every click; updateInventory ignores views with another title and inventories
		// that are not the view's top one.
		updateInventory(e.getInventory(), e.getView());
	}

	@EventHandler
	public void dragAdvancedTable(InventoryDragEvent e) {
		if (e.getInventory() == null) {
			return;
		}
		if (e.getView().getTitle().equals(Main.getInstance().getConfiguration().getMessage("InventoryName"))) {
			if (e.getInventory().equals(e.getView().getTopInventory())) {
				int[] outputIds = { 24, 25, 33, 34 };
				boolean cancel = false;
				for (Integer slot : e.getNewItems().keySet()) {
					boolean containsOutput = ArrayUtils.contains(outputIds, slot);
					if (containsOutput) {
						cancel = true;
					}
				}
				e.setCancelled(cancel);
			}
		}
		updateInventory(e.getInventory(), e.getView());
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void closeInventory(InventoryCloseEvent e) {
		if (e.getView().getTitle().equals(Main.getInstance().getConfiguration().getMessage("InventoryName"))) {
			Player player = (Player) e.getPlayer();
			int[] fieldIds = { 10, 11, 12, 13, 19, 20, 21, 22, 28, 29, 30, 31, 37, 38, 39, 40 };
			Map<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
			for (int id : fieldIds) {
				ItemStack itemStack = e.getInventory().getItem(id);
				if (Main.getInstance().getConfiguration().isKeepItems()) {
					items.put(id, itemStack);
				} else {
					if (itemStack != null && itemStack.getType() != Material.AIR) {
						if (versionId >= 12) {
							Map<Integer, ItemStack> lostItems = player.getInventory().addItem(itemStack);
							if (!lostItems.isEmpty()) {
								for (ItemStack droppedItemStack : lostItems.values()) {
									player.getWorld().dropItem(player.getLocation(), droppedItemStack);
								}
							}
						} else {
							player.getWorld().dropItem(player.getLocation(), itemStack);
						}
					}
				}
			}
			if (Main.getInstance().getConfiguration().isKeepItems()) {
				Location storedLocation = getLocation(player);
				if (storedLocation != null) {
					Map<Location, Map<Integer, ItemStack>> listItems = new HashMap<Location, Map<Integer, ItemStack>>();
					if (storedItems.containsKey(player.getUniqueId().toString())) {
						listItems = storedItems.get(player.getUniqueId().toString());
					}
					listItems.put(storedLocation, items);
					storedItems.put(player.getUniqueId().toString(), listItems);
					locations.remove(player.getUniqueId().toString());
				}
			}
		}
	}

	@EventHandler
	public void quitDrop(PlayerQuitEvent e) {
		dropItems(e.getPlayer());
	}

	@EventHandler
	public void quitDrop(PlayerKickEvent e) {
		dropItems(e.getPlayer());
	}

	@SuppressWarnings("deprecation")
	public void dropItems(Player player) {
		String uuid = player.getUniqueId().toString();
		if (storedItems.containsKey(uuid)) {
			Map<Location, Map<Integer, ItemStack>> items = storedItems.get(uuid);
			for (Map<Integer, ItemStack> subItems : items.values()) {
				for (ItemStack itemStack : subItems.values()) {
					if (itemStack != null && itemStack.getType() != Material.AIR) {
						player.getWorld().dropItem(player.getLocation(), itemStack);
					}
				}
			}
			storedItems.remove(uuid);
		}
		if (locations.containsKey(uuid)) {
			locations.remove(uuid);
		}
	}

	/**
	 * The match runs one tick later so it sees the inventory after the current click or drag.
	 * Output slots are cleared, then every recipe is matched the same way as when crafting. Each
	 * match writes its result to slot 24, so the last matching recipe in iteration order is shown.
	 */
	public void updateInventory(Inventory inventory, InventoryView inventoryView) {
		if (inventoryView.getTitle().equals(Main.getInstance().getConfiguration().getMessage("InventoryName"))) {
			if (inventory.equals(inventoryView.getTopInventory())) {
				new BukkitRunnable() {

					int[] fieldIds = { 10, 11, 12, 13, 19, 20, 21, 22, 28, 29, 30, 31, 37, 38, 39, 40 };

					@Override
					public void run() {
						int[] outputIds = { 24, 25, 33, 34 };
						for (int id : outputIds) {
							inventory.clear(id);
						}
						for (CraftingRecipe craftingRecipe : Main.getInstance().getRecipeHandler().getRecipes()
								.values()) {
							int row = 0;
							int column = 0;
							int matchedCells = 0;
							for (int fieldId : fieldIds) {
								ItemStack itemStack = inventory.getItem(fieldId);
								for (Character character : craftingRecipe.getIngredientMap().keySet()) {
									if (character == craftingRecipe.getShape()[row].charAt(column)) {
										if (craftingRecipe.getIngredient(character) != null || itemStack != null) {
											if (itemStack != null && craftingRecipe.getIngredient(character) != null) {
												if (craftingRecipe.getIngredient(character).getType() == itemStack
														.getType()
														&& itemStack.getAmount() >= craftingRecipe
																.getIngredient(character).getAmount()
														&& craftingRecipe.isSimilar(itemStack,
																craftingRecipe.getIngredient(character))) {
													matchedCells++;
												}
											}
										} else {
											matchedCells++;
										}
									}
								}
								column++;
								if (column >= 4) {
									column = 0;
									row++;
								}
							}
							if (matchedCells == fieldIds.length) {
								inventory.setItem(outputIds[0], craftingRecipe.getResult());
							}
						}
					}
				}.runTask(Main.getInstance());
			}
		}
	}

	@SuppressWarnings("deprecation")
	private int getFreeSlots(Inventory inventory, ItemStack result) {
		int slots = 0;
		for (int i = 0; i < 36; i++) {
			ItemStack itemStack = inventory.getItem(i);
			if (itemStack == null) {
				slots+=64;
			} else {
				if (result != null && itemStack.getType() == result.getType() && itemStack.getAmount() < itemStack.getMaxStackSize()) {
					slots += (itemStack.getMaxStackSize() - itemStack.getAmount());
				}
			}
		}
		return slots;
	}
	
}
