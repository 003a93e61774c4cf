// stand-in for Bukkit's LivingEntity: a creature in a world's entity list; a plain one is an animal
package org.bukkit.entity;

import java.util.List;

public class LivingEntity {
	private final List<LivingEntity> world;

	public LivingEntity(List<LivingEntity> world) {
		this.world = world;
		world.add(this);
	}

	//takes the entity out of its world
	public void remove() { world.remove(this); }
}
