// stand-in for the Bukkit server, which is not rebuilt: it holds worlds and players, loads the plug-in
// jars in a plugins folder, hands them typed commands and disables them at stop
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	public final PrintStream out;
	private final File pluginsFolder;
	private final List<World> worlds = new ArrayList<>();
	private final Map<String, CommandSender> senders = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	//a world is NAME:MONSTERS:ANIMALS, a player NAME@WORLD or NAME@WORLD:PERMISSION,PERMISSION
	public Server(File pluginsFolder, PrintStream out, String... args) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		senders.put("", new CommandSender(this));
		for (String arg : args) {
			String[] p = arg.split("[@:]");
			if (arg.contains("@")) {
				World world = worlds.stream().filter(w -> w.getName().equals(p[1])).findFirst().orElseThrow();
				senders.put(p[0], new Player(this, p[0], world, p.length > 2 ? p[2].split(",") : new String[0]));
			} else {
				worlds.add(new World(p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2])));
			}
		}
	}

	public List<World> getWorlds() { return worlds; }

	public void broadcastMessage(String message) { out.println(message); }

	//loads and enables each jar in the plugins folder
	public void start() throws Exception {
		File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			JavaPlugin plugin = JavaPlugin.load(this, jar);
			plugin.getDescription().getCommands().forEach((name, command) ->
				commands.put(name.toLowerCase(), new Command(plugin, (String) command.get("usage"))));
			plugins.add(plugin);
			plugin.onEnable();
		}
	}

	//"/command args" from the console, "NAME /command args" from a player; false on "stop"
	public boolean type(String line) {
		if (line.trim().equals("stop")) return false;
		int slash = line.indexOf('/');
		CommandSender sender = senders.get(line.substring(0, Math.max(slash, 0)).trim());
		if (slash < 0 || sender == null) {
			out.println("Type /command, NAME /command or stop.");
			return true;
		}
		String[] words = line.substring(slash + 1).trim().split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) sender.sendMessage("Unknown command: " + words[0]);
		else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		return true;
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out, args);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && server.type(line));
		server.stop();
	}
}
