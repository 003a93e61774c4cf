// stand-in for Bukkit's PluginCommand: a command from plugin.yml, handed to the plug-in that declares it
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	private final JavaPlugin owner;
	private final String usage;

	public Command(JavaPlugin owner, String usage) {
		this.owner = owner;
		this.usage = usage;
	}

	//a command that returns false shows its usage to the sender
	public void execute(CommandSender sender, String label, String[] args) {
		if (!owner.onCommand(sender, this, label, args)) sender.sendMessage(usage.replace("<command>", label));
	}
}
