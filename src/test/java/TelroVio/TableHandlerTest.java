/*
 * Runs the plug-in inside StandInServer by piping scripted actions to standard input and capturing
 * standard output. Each run starts a new server on the same temporary folder, so a config edit or
 * logged table carries over between runs in one test. The helpers read the dump of the last show
 * action.
 */
package TelroVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.bukkit.StandInServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TableHandlerTest {

	/**
	 * The plug-in logs only tables with this name, as the restart test shows.
	 */
	private static final String TABLE = "give CRAFTING_TABLE 1 Advanced Crafting Table\nplace 0 64 0\n";
	private static final String OPEN = TABLE + "use 0 64 0\n";
	/**
	 * Puts one item onto each of the 12 edge cells of the 4x4 grid and leaves the centre empty.
	 */
	private static final String BORDER = "drag 10 11 12 13 19 22 28 31 37 38 39 40\n";
	/**
	 * Raw slot 54 is the first player-inventory slot after the 54 table slots, so this click lifts
	 * the diamonds onto the cursor.
	 */
	private static final String FILLED = OPEN + "give DIAMOND 12\nclick 54 PICKUP_ALL\n" + BORDER;
	/**
	 * Covers the 4x4 grid plus the 2x2 output, and the outer spaces make contains match whole slot
	 * numbers only.
	 */
	private static final String GRID = " 10 11 12 13 19 20 21 22 28 29 30 31 37 38 39 40 24 25 33 34 ";
	private static final String PANE = "LEGACY_STAINED_GLASS_PANE*1";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Both streams are restored in finally, even when the server throws.
	 */
	private String run(String actions) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(actions.getBytes("UTF-8")));
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			StandInServer.main(new String[] { folder.getRoot().getPath() });
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	private static String last(String output) {
		// Throws when the output holds no show.
		return output.substring(output.lastIndexOf("> show"));
	}

	private static String slot(String output, int slot) {
		return last(output).split("\n")[2 + slot / 9].trim().split(" ")[slot % 9];
	}

	private String workbenches() throws Exception {
		File file = new File(folder.getRoot(), "plugins/TelroVio/workbenches.yml");
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}

	@Test
	public void startWritesConfigAndLoadsRecipes() throws Exception {
		run("");
		assertTrue(new File(folder.getRoot(), "plugins/TelroVio/config.yml").exists());
		assertEquals("[DiamondBlocks, Reward]", Main.getInstance().getRecipeHandler().getRecipes().keySet().toString());
	}

	@Test
	public void placingNamedTableLogsItOverRestart() throws Exception {
		String output = run(TABLE + "give CRAFTING_TABLE 1\nplace 1 64 0\ngive CRAFTING_TABLE 1 Other\nplace 2 64 0\n"
				+ "restart\nuse 0 64 0\nshow");
		// Only the named table is logged, and after restart it still opens with exactly one
		// hologram.
		assertEquals("Workbenches:\n- world;0;64;0\n", workbenches());
		assertTrue(last(output).contains("view: Advanced Crafting Table\n"));
		assertTrue(last(output).contains("stand 0: §cTelroVio:0:64:0\n"));
		assertFalse(output.contains("stand 1"));
	}

	@Test
	public void protectedGroundLogsNothing() throws Exception {
		// 0,64,0 lies inside the protected cuboid, so no log file is written.
		run("protect -5 60 -5 5 70 5\n" + TABLE);
		assertEquals("", workbenches());
	}

	@Test
	public void rightClickOpensEmptyGrid() throws Exception {
		String output = run(OPEN + "show");
		for (int slot = 0; slot < 54; slot++) {
			assertEquals(GRID.contains(" " + slot + " ") ? "-" : PANE, slot(output, slot));
		}
	}

	@Test
	public void plainTableAndSneakingOpenNothing() throws Exception {
		assertTrue(run("give CRAFTING_TABLE 1\nplace 0 64 0\nuse 0 64 0\nshow").contains("view: none"));
		assertTrue(run(TABLE + "sneak true\nuse 0 64 0\nshow").contains("view: none"));
	}

	@Test
	public void hologramOpensTableAndCannotBeHurt() throws Exception {
		// Interact opens the table, while manipulate, hit and damage leave the hologram standing.
		String output = run(TABLE + "stand 0 interact\nshow\nclose\nstand 0 manipulate\nstand 0 hit\nstand 0 damage\nshow");
		assertTrue(output.indexOf("view: Advanced") < output.indexOf("> close"));
		assertTrue(last(output).contains("view: Advanced"));
		assertTrue(last(output).contains("stand 0: §cTelroVio:0:64:0\n"));
	}

	@Test
	public void ingredientsShowResultAndPickupCrafts() throws Exception {
		String output = run(FILLED + String.join("", Collections.nCopies(36, "give PAPER 64\n")) + "show\nclick 24 PICKUP_ALL\nshow");
		// The result shows before the pickup; afterwards it is on the cursor and the grid is
		// empty.
		assertEquals("DIAMOND_BLOCK*2", slot(output.substring(0, output.indexOf("> click 24")), 24));
		assertTrue(last(output).contains("cursor: DIAMOND_BLOCK*2\n"));
		assertEquals("-", slot(output, 10));
		assertEquals("-", slot(output, 24));
		assertTrue(output.contains("[TelroVio] Steve crafted 1 x 2 DIAMOND_BLOCK\n"));
	}

	@Test
	public void namedIngredientDoesNotMatchPlainOne() throws Exception {
		assertEquals("-", slot(run(OPEN + "give DIAMOND 12 Shiny\nclick 54 PICKUP_ALL\n" + BORDER + "show"), 24));
	}

	@Test
	public void shiftClickCraftsWhileIngredientsLast() throws Exception {
		// Gives three diamonds per edge cell, and one shift-click crafts three times into slot 0,
		// which was freed when the diamonds were lifted.
		String output = run(OPEN + "give DIAMOND 36\nclick 54 PICKUP_ALL\n" + BORDER + BORDER + BORDER
				+ "click 24 MOVE_TO_OTHER_INVENTORY\nshow");
		assertTrue(last(output).contains("inventory: 0=DIAMOND_BLOCK*6\n"));
		assertEquals("-", slot(output, 10));
		assertEquals(3, output.split("Steve crafted").length - 1);
	}

	@Test
	public void shiftClickDropsWhatDoesNotFit() throws Exception {
		// Paper fills the other slots and the 63 blocks fill one, so the test expects one craft,
		// one block dropped and one diamond left per cell.
		String output = run(OPEN + "give DIAMOND 24\nclick 54 PICKUP_ALL\n" + BORDER + BORDER
				+ String.join("", Collections.nCopies(35, "give PAPER 64\n")) + "give DIAMOND_BLOCK 63\n"
				+ "click 24 MOVE_TO_OTHER_INVENTORY\nshow");
		assertTrue(last(output).contains("dropped: DIAMOND_BLOCK*1\n"));
		assertEquals("DIAMOND*1", slot(output, 10));
	}

	@Test
	public void commandRecipeNeedsFullAmountsAndRunsOnce() throws Exception {
		String drag = "drag 20 21 29 30\n";
		String output = run(OPEN + "give GOLD_INGOT 16\nclick 54 PICKUP_ALL\n" + drag + "show\n" + drag + drag + drag
				+ "click 24 MOVE_TO_OTHER_INVENTORY\nclick 24 PICKUP_ALL\nshow");
		// Cut before the second drag, so only the view with one ingot per centre cell is checked.
		assertEquals("-", slot(output.substring(0, output.indexOf("> drag", output.indexOf("> show"))), 24));
		assertEquals(2, output.split("console: give Steve diamond 1\n").length - 1);
		assertEquals("-", slot(output, 20));
		assertTrue(last(output).contains("cursor: -\n"));
	}

	@Test
	public void fillerClicksAndOutputDragsAreCancelled() throws Exception {
		String output = run(FILLED + "click 0 PICKUP_ALL\ngive DIAMOND 2\nclick 54 PICKUP_ALL\ndrag 24 25\nclick 25 PLACE_ALL\n"
				+ "give DIAMOND_BLOCK 5\nclick 54 MOVE_TO_OTHER_INVENTORY\nshow");
		// The pane click, the output drag and place, and the shift-click from the player inventory
		// are all cancelled.
		assertEquals(PANE, slot(output, 0));
		assertTrue(last(output).contains("cursor: DIAMOND*2\ninventory: 0=DIAMOND_BLOCK*5\n"));
	}

	@Test
	public void closingGivesGridBackOrKeepsItTillQuit() throws Exception {
		assertTrue(last(run(FILLED + "close\nshow")).contains("inventory: 0=DIAMOND*12\n"));
		Path config = folder.getRoot().toPath().resolve("plugins/TelroVio/config.yml");
		// Relies on the written config.yml holding KeepItems: false verbatim.
		Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace("KeepItems: false", "KeepItems: true").getBytes("UTF-8"));
		String output = run(FILLED + "close\nuse 0 64 0\nshow\nquit\nshow");
		String reopened = output.substring(0, output.indexOf("> quit"));
		// With KeepItems on, reopening shows the kept grid and its result, and quitting then drops
		// the 12 diamonds one at a time.
		assertEquals("DIAMOND*1", slot(reopened, 10));
		assertEquals("DIAMOND_BLOCK*2", slot(reopened, 24));
		assertTrue(reopened.contains("inventory: \n"));
		assertEquals(12, last(output).split("dropped: DIAMOND\\*1\n", -1).length - 1);
	}

	@Test
	public void breakingAdvancedTableDropsItUnlessCreative() throws Exception {
		String output = run(TABLE + "break 0 64 0\nshow");
		// Breaking empties the log and drops only the named table, and creative mode drops
		// nothing.
		assertEquals("Workbenches: []\n", workbenches());
		assertTrue(last(output).endsWith("inventory: \ndropped: LEGACY_WORKBENCH*1 'Advanced Crafting Table'\n"));
		assertFalse(last(run(TABLE + "mode CREATIVE\nbreak 0 64 0\nshow")).contains("dropped"));
	}

	@Test
	public void explosionsDropAdvancedAndPlainTables() throws Exception {
		// The blast at 0,63,0 reaches both tables, and each drops as its own kind.
		String output = run(TABLE + "give CRAFTING_TABLE 1\nplace 1 64 0\nexplode 0 63 0\nshow");
		assertTrue(last(output).endsWith("inventory: \ndropped: LEGACY_WORKBENCH*1 'Advanced Crafting Table'\n"
				+ "dropped: CRAFTING_TABLE*1\n"));
		// After restart the named table still drops named, so the log is read from file.
		output = run(TABLE + "restart\nexplode 0 65 0 entity\nshow");
		assertTrue(last(output).endsWith("inventory: \ndropped: LEGACY_WORKBENCH*1 'Advanced Crafting Table'\n"));
	}

	@Test
	public void legacyVersionsUseWorkbenchAndPanes() throws Exception {
		// Cleared in finally so later tests get the default version.
		System.setProperty("bukkit.version", "1.12.2-R0.1-SNAPSHOT");
		String output;
		try {
			output = run("give WORKBENCH 1 Advanced Crafting Table\nplace 0 64 0\nuse 0 64 0\nshow\nbreak 0 64 0\nshow");
		} finally {
			System.clearProperty("bukkit.version");
		}
		// On 1.12.2 the filler and the dropped table use the names without LEGACY_.
		assertEquals("STAINED_GLASS_PANE*1", slot(output.substring(0, output.indexOf("> break")), 0));
		assertTrue(last(output).endsWith("dropped: WORKBENCH*1 'Advanced Crafting Table'\n"));
	}
}
