/*
 * Runs the MobToggle plug-in end to end: each test packs the real plugin.yml into a jar in a
 * temporary plugins folder, builds a Server from world and player arguments, starts it, types
 * commands and checks each world's flags and living-entity count along with everything printed. A
 * world argument such as "world:3:2" means three monsters and two animals, so five entities in
 * all. The config tests work on plugins/MobToggle/config.yml, which server stop and start pass
 * through the plug-in's disable and enable.
 */
package us.eldezo.MobToggle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

//each test runs the plug-in in the stand-in server, which loads it by its plugin.yml from a plugins folder
class MobToggleTest {
	@TempDir
	File plugins;
	/**
	 * Every server built in one test prints here with autoflush, so the expected strings hold the
	 * output of all commands in order.
	 */
	ByteArrayOutputStream printed = new ByteArrayOutputStream();
	Server server;

	/**
	 * Only plugin.yml goes into the jar; the plug-in's classes are found through the parent class
	 * loader, which already sees the test class path.
	 */
	Server load(String... args) throws Exception {
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(plugins, "MobToggle.jar")))) {
			jar.putNextEntry(new JarEntry("plugin.yml"));
			jar.write(getClass().getResourceAsStream("/plugin.yml").readAllBytes());
		}
		return server = new Server(plugins, new PrintStream(printed, true), args);
	}

	//"monsters animals entities" for each world
	List<String> state() {
		// A world with only monsters disabled and two animals left reads "false true 2".
		return server.getWorlds().stream().map(w -> w.getAllowMonsters() + " " + w.getAllowAnimals() + " " + w.getLivingEntities().size()).toList();
	}

	Path config() { return new File(plugins, "MobToggle/config.yml").toPath(); }

	@Test
	void monToggleKillsMonstersThenTurnsThemOn() throws Exception {
		load("world:3:2", "alice@world:MobToggle.MonToggle").start();
		server.type("alice /MonToggle");
		// Disabling monsters removes the 3 monsters of "world:3:2", leaving 2; enabling them again
		// brings none back, so the count stays 2.
		assertEquals(List.of("false true 2"), state());
		server.type("alice /MonToggle");
		assertEquals(List.of("true true 2"), state());
		assertEquals("[MobToggle]: alice has just disabled monsters on world and killed 3 of them in the process\n"
			+ "[MobToggle]: alice has just enabled monsters on world\n", printed.toString());
	}

	@Test
	void aniToggleFlipsAnimalsAndRemovesNothing() throws Exception {
		load("world:3:2", "alice@world:MobToggle.AniToggle").start();
		server.type("alice /AniToggle");
		// Toggling animals only flips the flag, so all 5 entities stay.
		assertEquals(List.of("true false 5"), state());
		server.type("alice /AniToggle");
		assertEquals(List.of("true true 5"), state());
		assertEquals("[MobToggle]: alice has just disabled animals on world.\n"
			+ "[MobToggle]: alice has just enabled animals on world\n", printed.toString());
	}

	@Test
	void mobToggleFlipsBoth() throws Exception {
		load("world:3:2", "alice@world:MobToggle.MobToggle").start();
		server.type("alice /MobToggle");
		assertEquals(List.of("false false 2"), state());
		assertEquals("[MobToggle]: alice has just disabled monsters on world and killed 3 of them in the process\n"
			+ "[MobToggle]: alice has just disabled animals on world\n", printed.toString());
	}

	@Test
	void refusesPlayersWithoutPermissionAndTheConsole() throws Exception {
		load("world:3:2", "bob@world:MobToggle.AniToggle", "carol@world:MobToggle.*").start();
		server.type("bob /MonToggle");
		server.type("/MonToggle");
		assertEquals(List.of("true true 5"), state());
		// Bob lacks MonToggle, so he gets the refusal and then the plugin.yml usage with its label
		// filled in, meaning onCommand returned false; the console gets only the usage, printed
		// without a prefix.
		assertEquals("[to bob] You dont have permission to do that!\n[to bob] /MonToggle\n"
			+ "/MonToggle\n", printed.toString());
		// Player matches permission strings exactly, so carol passes only because "MobToggle.*" is
		// checked as that literal name.
		server.type("carol /MonToggle");
		assertEquals(List.of("false true 2"), state());
	}

	@Test
	void disableSavesEachWorldsWord() throws Exception {
		// Four empty worlds cover all four flag pairs, one word each in the saved file.
		load("a:0:0", "b:0:0", "c:0:0", "d:0:0").start();
		server.getWorlds().get(1).setSpawnFlags(true, false);
		server.getWorlds().get(2).setSpawnFlags(false, true);
		server.getWorlds().get(3).setSpawnFlags(false, false);
		server.stop();
		assertEquals("persistence: false\na: both\nb: monsters\nc: animals\nd: neither\n", Files.readString(config()));
	}

	@Test
	void enableRestoresSavedWordsOnlyWithPersistence() throws Exception {
		List<String> logged = new ArrayList<>();
		// The handler stays on the static logger after the test and collects every message logged.
		MobToggle.mlogger.addHandler(new Handler() {
			public void publish(LogRecord r) { logged.add(r.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		Files.createDirectories(config().getParent());
		Files.writeString(config(), "persistence: true\nb: both\nm: monsters\na: animals\nn: neither\n");
		// The server is loaded but not started, so flags can be set before the saved words are
		// applied on enable.
		load("b:2:1", "m:2:1", "a:2:1", "n:2:1", "x:2:1");
		//each world starts other than its saved word
		server.getWorlds().get(0).setSpawnFlags(false, false);
		server.getWorlds().get(1).setSpawnFlags(false, true);
		server.getWorlds().get(2).setSpawnFlags(true, false);
		server.start();
		// Applying a word that turns monsters off removes both monsters, so a and n drop from 3 to
		// 1; x has no saved word, keeps both flags and logs the invalid setting.
		assertEquals(List.of("true true 3", "true false 3", "false true 1", "false false 1", "true true 3"), state());
		assertEquals("[MobToggle]: World x has an invalid setting!", logged.get(0));

		Files.writeString(config(), "persistence: false\nw: neither\n");
		load("w:2:1").start();
		// With persistence false, the saved word neither is ignored and w keeps both flags.
		assertEquals(List.of("true true 3"), state());
	}
}
