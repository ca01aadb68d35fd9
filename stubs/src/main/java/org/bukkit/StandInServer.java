// Stand-in for a Bukkit server so the plug-in runs here: one player, Steve, acts as standard input says.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

public class StandInServer {

	private static File root;
	private static World world;
	private static Player steve;
	private static JavaPlugin plugin;
	private static WorldGuardPlugin worldGuard;

	// The optional argument is the folder that holds plugins/.
	public static void main(String[] args) throws Exception {
		root = new File(args.length > 0 ? args[0] : ".");
		world = new World("world");
		steve = new Player(new Location(world, 0, 64, 0), "Steve");
		worldGuard = null;
		plugin = load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					System.out.println("> " + line);
					act(line.trim().split(" "));
					BukkitRunnable.runQueued();
				}
			}
		} finally {
			Bukkit.getPluginManager().disablePlugin(plugin);
			if (worldGuard != null) {
				Bukkit.getPluginManager().disablePlugin(worldGuard);
			}
		}
	}

	private static JavaPlugin load() throws ReflectiveOperationException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin loaded = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
				.getDeclaredConstructor().newInstance();
		enable(loaded, (String) description.get("name"));
		return loaded;
	}

	private static void enable(JavaPlugin loaded, String name) {
		loaded.init(name, new File(root, "plugins/" + name));
		Bukkit.getPluginManager().enablePlugin(loaded);
	}

	private static void act(String[] a) throws ReflectiveOperationException {
		PluginManager manager = Bukkit.getPluginManager();
		InventoryView view = steve.getOpenInventory();
		switch (a[0]) {
		case "give":
			ItemStack item = new ItemStack(Material.valueOf(a[1]), Integer.parseInt(a[2]));
			if (a.length > 3) {
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(String.join(" ", Arrays.copyOfRange(a, 3, a.length)));
				item.setItemMeta(meta);
			}
			steve.getInventory().addItem(item);
			break;
		case "mode":
			steve.setGameMode(GameMode.valueOf(a[1]));
			break;
		case "sneak":
			steve.setSneaking(Boolean.parseBoolean(a[1]));
			break;
		case "place":
			Block placed = block(a);
			// Always places from inventory slot 0, where a server uses the item in the player's
			// hand.
			ItemStack hand = steve.getInventory().getItem(0);
			placed.setType(hand.getType());
			BlockPlaceEvent place = new BlockPlaceEvent(placed, hand, steve);
			manager.callEvent(place);
			if (place.isCancelled()) {
				placed.setType(Material.AIR);
			} else if (steve.getGameMode() == GameMode.SURVIVAL) {
				hand.setAmount(hand.getAmount() - 1);
				if (hand.getAmount() == 0) {
					steve.getInventory().clear(0);
				}
			}
			break;
		case "use":
			manager.callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, block(a)));
			break;
		case "break":
			Block broken = block(a);
			BlockBreakEvent breaking = new BlockBreakEvent(broken, steve);
			manager.callEvent(breaking);
			if (!breaking.isCancelled()) {
				if (steve.getGameMode() == GameMode.SURVIVAL && broken.getType() != Material.AIR) {
					// Drops one plain item of the block's own type, where a server follows the
					// block's drop rules.
					world.dropItem(broken.getLocation(), new ItemStack(broken.getType()));
				}
				broken.setType(Material.AIR);
			}
			break;
		case "explode":
			Block center = block(a);
			List<Block> blocks = new ArrayList<Block>();
			// Destroys and drops every non-air block in the 3x3x3 cube around the centre, with no
			// blast power or drop yield as on a server.
			for (int i = 0; i < 27; i++) {
				Block near = world.getBlockAt(center.getX() + i % 3 - 1, center.getY() + i / 3 % 3 - 1, center.getZ() + i / 9 - 1);
				if (near.getType() != Material.AIR) {
					blocks.add(near);
				}
			}
			Event explosion = a.length > 4 ? new EntityExplodeEvent(blocks) : new BlockExplodeEvent(blocks);
			manager.callEvent(explosion);
			for (Block near : explosion.isCancelled() ? new ArrayList<Block>() : blocks) {
				world.dropItem(near.getLocation(), new ItemStack(near.getType()));
				near.setType(Material.AIR);
			}
			break;
		case "stand":
			ArmorStand stand = stands().get(Integer.parseInt(a[1]));
			Event event = a[2].equals("interact") ? new PlayerInteractEntityEvent(steve, stand)
					: a[2].equals("manipulate") ? new PlayerArmorStandManipulateEvent(steve, stand)
							: a[2].equals("hit") ? new EntityDamageByEntityEvent(steve, stand) : new EntityDamageEvent(stand);
			manager.callEvent(event);
			if (!event.isCancelled() && (a[2].equals("hit") || a[2].equals("damage"))) {
				stand.remove();
			}
			break;
		case "click":
			InventoryClickEvent click = new InventoryClickEvent(view, Integer.parseInt(a[1]), InventoryAction.valueOf(a[2]));
			manager.callEvent(click);
			if (!click.isCancelled()) {
				click(view, click.getClickedInventory(), click.getSlot(), click.getAction());
			}
			break;
		case "drag":
			ItemStack one = view.getCursor().clone();
			one.setAmount(1);
			Map<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
			for (int i = 1; i < a.length; i++) {
				// Each dragged slot gets exactly one item, as a right-button drag does; a server
				// splits a left-button drag evenly instead.
				items.put(Integer.parseInt(a[i]), one);
			}
			InventoryDragEvent drag = new InventoryDragEvent(view, items);
			manager.callEvent(drag);
			if (!drag.isCancelled()) {
				ItemStack cursor = view.getCursor();
				cursor.setAmount(cursor.getAmount() - items.size());
				for (int rawSlot : items.keySet()) {
					view.setCursor(one);
					click(view, view.getInventory(rawSlot), view.convertSlot(rawSlot), InventoryAction.PLACE_ALL);
				}
				view.setCursor(cursor.getAmount() > 0 ? cursor : null);
			}
			break;
		case "close":
			steve.closeInventory();
			break;
		case "quit":
		case "kick":
			steve.closeInventory();
			manager.callEvent(a[0].equals("quit") ? new PlayerQuitEvent(steve) : new PlayerKickEvent(steve));
			break;
		case "restart":
			manager.disablePlugin(plugin);
			plugin = load();
			break;
		case "protect":
			if (worldGuard == null) {
				worldGuard = new WorldGuardPlugin();
				enable(worldGuard, "WorldGuard");
			}
			worldGuard.protect(Arrays.stream(a, 1, 7).mapToInt(Integer::parseInt).toArray());
			break;
		case "show":
			show(view);
			break;
		default:
			System.out.println("unknown action: " + a[0]);
		}
	}

	private static Block block(String[] a) {
		return world.getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
	}

	// What the server does with a click that no handler cancelled.
	private static void click(InventoryView view, Inventory inventory, int slot, InventoryAction action) {
		ItemStack item = inventory.getItem(slot);
		ItemStack cursor = view.getCursor();
		// Only these three actions change anything, and every other action is ignored here, though
		// a server carries it out.
		if (action == InventoryAction.PICKUP_ALL && cursor == null) {
			view.setCursor(item);
			inventory.clear(slot);
		} else if (action == InventoryAction.PLACE_ALL && cursor != null && (item == null || item.isSimilar(cursor))) {
			if (item == null) {
				inventory.setItem(slot, cursor);
			} else {
				// Stacking ignores the maximum stack size, which a server enforces.
				item.setAmount(item.getAmount() + cursor.getAmount());
			}
			view.setCursor(null);
		} else if (action == InventoryAction.MOVE_TO_OTHER_INVENTORY && item != null) {
			inventory.clear(slot);
			Inventory other = inventory == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
			for (ItemStack left : other.addItem(item).values()) {
				inventory.setItem(slot, left);
			}
		}
	}

	private static List<ArmorStand> stands() {
		List<ArmorStand> stands = new ArrayList<ArmorStand>();
		for (Entity entity : world.getEntities()) {
			if (entity instanceof ArmorStand) {
				stands.add((ArmorStand) entity);
			}
		}
		return stands;
	}

	private static String text(ItemStack item) {
		return item == null ? "-"
				: item.getType() + "*" + item.getAmount() + (item.hasItemMeta() ? " '" + item.getItemMeta().getDisplayName() + "'" : "");
	}

	private static void show(InventoryView view) {
		if (view == null) {
			System.out.println("view: none");
		} else {
			StringBuilder rows = new StringBuilder("view: " + view.getTitle());
			for (int i = 0; i < view.getTopInventory().getSize(); i++) {
				ItemStack item = view.getTopInventory().getItem(i);
				rows.append(i % 9 == 0 ? "\n  " : " ").append(item == null ? "-" : item.getType() + "*" + item.getAmount());
			}
			System.out.println(rows + "\ncursor: " + text(view.getCursor()));
		}
		List<String> inventory = new ArrayList<String>();
		for (int i = 0; i < steve.getInventory().getSize(); i++) {
			if (steve.getInventory().getItem(i) != null) {
				inventory.add(i + "=" + text(steve.getInventory().getItem(i)));
			}
		}
		System.out.println("inventory: " + String.join(", ", inventory));
		List<ArmorStand> stands = stands();
		for (int i = 0; i < stands.size(); i++) {
			System.out.println("stand " + i + ": " + stands.get(i).getCustomName());
		}
		for (Block block : world.blocks.values()) {
			if (block.getType() != Material.AIR) {
				System.out.println("block " + block.getX() + " " + block.getY() + " " + block.getZ() + ": " + block.getType());
			}
		}
		for (Entity entity : world.getEntities()) {
			if (entity instanceof Item) {
				System.out.println("dropped: " + text(((Item) entity).getItemStack()));
			}
		}
	}
}
