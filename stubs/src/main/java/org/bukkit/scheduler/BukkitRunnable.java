// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit.scheduler;

import java.util.ArrayDeque;
import java.util.Queue;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private static final Queue<BukkitRunnable> queue = new ArrayDeque<BukkitRunnable>();

	public void runTask(Plugin plugin) {
		queue.add(this);
	}

	// The stand-in server's ticks
	public static void runQueued() {
		while (!queue.isEmpty()) {
			queue.poll().run();
		}
	}
}
