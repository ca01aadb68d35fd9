// Stand-in for the Bukkit API so the plug-in runs here.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {

	public EntityDamageByEntityEvent(Entity damager, Entity damagee) {
		super(damagee);
	}
}
