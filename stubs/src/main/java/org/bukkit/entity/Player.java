// stand-in for Bukkit's Player: a named command sender in a world, holding permissions
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final String name;
	private final World world;
	private final Set<String> permissions = new HashSet<>();

	public Player(Server server, String name, World world, String... permissions) {
		super(server);
		this.name = name;
		this.world = world;
		for (String p : permissions) this.permissions.add(p.toLowerCase());
	}

	public String getName() { return name; }

	public World getWorld() { return world; }

	//permission names match regardless of case, as in Bukkit
	public boolean hasPermission(String permission) { return permissions.contains(permission.toLowerCase()); }

	@Override
	public void sendMessage(String message) { super.sendMessage("[to " + name + "] " + message); }
}
