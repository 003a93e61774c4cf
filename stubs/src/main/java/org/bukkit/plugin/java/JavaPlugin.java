// stand-in for Bukkit's JavaPlugin and its loader: loads a plug-in jar by its plugin.yml and keeps its config.yml
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	//what the plug-in being loaded gets, set before its constructor runs
	private static Object[] loading;
	private final Server server = (Server) loading[0];
	private final PluginDescriptionFile description = (PluginDescriptionFile) loading[1];
	private final File dataFolder = (File) loading[2];
	private FileConfiguration config;

	public static JavaPlugin load(Server server, File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			PluginDescriptionFile description = new PluginDescriptionFile(in);
			loading = new Object[] { server, description, new File(jar.getParentFile(), description.getName()) };
			return (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		}
	}

	public Server getServer() { return server; }

	public PluginDescriptionFile getDescription() { return description; }

	//read from plugins/NAME/config.yml on first use
	public FileConfiguration getConfig() {
		if (config == null) config = new FileConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public void saveConfig() { getConfig().save(); }

	public void onEnable() {}

	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
