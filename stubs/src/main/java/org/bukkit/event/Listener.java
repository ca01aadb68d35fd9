// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit.event;

public interface Listener {
}
