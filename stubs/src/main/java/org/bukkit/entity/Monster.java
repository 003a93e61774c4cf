// stand-in for Bukkit's Monster: a hostile living entity
package org.bukkit.entity;

import java.util.List;

public class Monster extends LivingEntity {
	public Monster(List<LivingEntity> world) { super(world); }
}
