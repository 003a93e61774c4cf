// stand-in for Bukkit's FileConfiguration: the top-level keys of a config.yml, read and written with SnakeYAML
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<>(), defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	public FileConfiguration(File file) {
		this.file = file;
		if (file.exists()) {
			try (Reader in = Files.newBufferedReader(file.toPath())) {
				Map<String, Object> read = new Yaml().load(in);
				if (read != null) values.putAll(read);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public void addDefault(String path, Object value) { defaults.put(path, value); }

	//the options are kept here
	public FileConfiguration options() { return this; }

	public void copyDefaults(boolean value) { copyDefaults = value; }

	/**
	 * A path here is one literal top-level key, while Bukkit splits a path on dots into nested
	 * sections.
	 */
	public boolean getBoolean(String path) {
		Object value = values.get(path);
		return value instanceof Boolean ? (Boolean) value : Boolean.TRUE.equals(defaults.get(path));
	}

	public String getString(String path, String def) {
		Object value = values.get(path);
		return value == null ? def : value.toString();
	}

	public void set(String path, Object value) { values.put(path, value); }

	//writes the values, and the defaults not set when copyDefaults is on, one block line a key
	public void save() {
		Map<String, Object> all = new LinkedHashMap<>();
		if (copyDefaults) all.putAll(defaults);
		all.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), new Yaml(options).dump(all));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
