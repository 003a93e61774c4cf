// stand-in for Bukkit's World: a named world with its spawn flags and living entities
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;

public class World {
	private final String name;
	private final List<LivingEntity> entities = new ArrayList<>();
	//a new world allows both
	private boolean allowMonsters = true, allowAnimals = true;

	public World(String name, int monsters, int animals) {
		this.name = name;
		for (int i = 0; i < monsters; i++) new Monster(entities);
		for (int i = 0; i < animals; i++) new LivingEntity(entities);
	}

	public String getName() { return name; }

	public boolean getAllowMonsters() { return allowMonsters; }

	public boolean getAllowAnimals() { return allowAnimals; }

	public void setSpawnFlags(boolean allowMonsters, boolean allowAnimals) {
		this.allowMonsters = allowMonsters;
		this.allowAnimals = allowAnimals;
	}

	//a copy, so entities can be removed while a caller loops
	public List<LivingEntity> getLivingEntities() { return new ArrayList<>(entities); }
}
