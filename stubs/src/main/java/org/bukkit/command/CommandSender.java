// stand-in for Bukkit's CommandSender: whoever types a command; a plain one is the console
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender {
	private final Server server;

	public CommandSender(Server server) { this.server = server; }

	public Server getServer() { return server; }

	public void sendMessage(String message) { server.out.println(message); }
}
