package us.eldezo.MobToggle;

import java.util.logging.Logger;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps each world's animal and monster spawn flags in the config and lets players flip them with
 * MonToggle, AniToggle and MobToggle.
 */
public class MobToggle extends JavaPlugin {
	//init variables
	public static final Logger mlogger = Logger.getLogger("Minecraft");
	PluginDescriptionFile pdfFile = this.getDescription();
	public final String version = "1.2";
		
	public void onDisable(){
		//unload plugin
		mlogger.info("MobToggle version " + version + " is disabled.");
		// Saving on disable records each world's current spawn flags, so the next enable can
		// restore them when persistence is on.
		saveConfiguration();
	}
		 
	public void onEnable(){
		//load plugin
		loadConfiguration();
		mlogger.info("MobToggle version " + version + " is enabled.");
	}
		
	//given a world to kill monsters in, count and then kill all monsters in the given world
	public int KillMon(World tarworld) {
		int count = 0;
		for (LivingEntity e : tarworld.getLivingEntities() ) {
			if (e instanceof Monster) {
				// a Monster! Kill it!
				count = count + 1;
				e.remove();
			}
		}
		return count;
	}
	
	public void saveConfiguration(){
		//loops through all worlds and saves their setting into config
		//message plugin to terminal if anything goes wrong
		World[] WorldList = getServer().getWorlds().toArray(new World[0]);
		for(World w : WorldList){
			// Each world's name is its config key. The four stored words start with different
			// letters, which is what loadConfiguration matches on.
			if (      (w.getAllowAnimals() == true) && (w.getAllowMonsters() == true)) {
				//nice and easy case, both animals and monsters are allowed
				getConfig().set(w.getName(),"both");
			} else if ((w.getAllowAnimals() == false) && (w.getAllowMonsters() == true)) {
				// just monsters allowed
				getConfig().set(w.getName(),"monsters");
			} else if ((w.getAllowAnimals() == true) && (w.getAllowMonsters() == false)) {
				// just animals allowed
				getConfig().set(w.getName(),"animals");
			} else if ((w.getAllowAnimals() == false) && (w.getAllowMonsters() == false)) {
				// neither animals nor monsters allowed
				getConfig().set(w.getName(),"neither");
			} else {
				//something went wrong, and I can't tell what
				mlogger.info("[MobToggle]: Saving persistence seems to have broken horribly for world " + w.getName());
			}
		}
		saveConfig();
	}
	
	public void loadConfiguration(){
		//get persistence setting and other config info
		//if persistence isn't enabled, do nothing, else restore all worlds to their saved state
		//message plugin to terminal if anything goes wrong
		getConfig().addDefault("persistence", false);
		// Copying defaults writes the persistence key into the file on the next save, so it can be
		// switched on there.
		getConfig().options().copyDefaults(true);
		
		if(!getConfig().getBoolean("persistence")){
			return;
		}
		
		// Worlds that load after enable are not restored.
		World[] WorldList = getServer().getWorlds().toArray(new World[0]);
		
		for (World w : WorldList){
			// A world with no saved entry gets "", which matches no prefix and is logged as
			// invalid.
			String setting = getConfig().getString(w.getName(), "");
			if(setting.startsWith("b")){
				// setSpawnFlags takes (allowMonsters, allowAnimals). "monsters" therefore maps to
				// (true,false).
				w.setSpawnFlags(true,true);
			} else if (setting.startsWith("m")){
				w.setSpawnFlags(true,false);
			} else if (setting.startsWith("a")){
				w.setSpawnFlags(false,true);
				// Turning monster spawning off leaves monsters that already exist, so they are
				// removed as well.
				KillMon(w);
			} else if (setting.startsWith("n")){
				w.setSpawnFlags(false,false);
				KillMon(w);
			} else {
				mlogger.info("[MobToggle]: World " + w.getName() + " has an invalid setting!");
			}
		}
		
		//save and exit
		saveConfig();
	}
	
	//final action, upon command let's some magic happen
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		//possibly a player asked us to toggle animals/monsters
				
	    if (commandLabel.equalsIgnoreCase("MonToggle") ||
	    	commandLabel.equalsIgnoreCase("AniToggle") ||
	    	commandLabel.equalsIgnoreCase("MobToggle")) {
		    
	        //match command to find mob type to toggle
	        String type = commandLabel.substring(0, 3);
	        //check if the sender is a player. We can only toggle things this way, not with console
	        if (sender instanceof Player) {
	        	//get the player and the world they're in, we will toggle things in their world 
	            Player player = (Player) sender;
	            World tarworld = player.getWorld();
	            
	            //They want to toggle monsters and we should toggle them!
	           	if (type.equalsIgnoreCase("mon")){
                    //do some permission checks before we go toggling for players
    	            if ((player.hasPermission("MobToggle.MonToggle") || player.hasPermission("Mobtoggle.*"))) {
		    
    	            	// toggles monsters according to what they are currently
    	            	tarworld.setSpawnFlags(!tarworld.getAllowMonsters(), tarworld.getAllowAnimals());
    	            	// This reads the flag after the toggle, so true means monsters were just
    	            	// enabled.
    	            	if (tarworld.getAllowMonsters()) {
    	            		// monsters were just turned on, complain, loudly
    	            		String message = "[MobToggle]: "  + player.getName() + " has just enabled monsters on " + tarworld.getName();
    	            		player.getServer().broadcastMessage(message);
    	            	} else {
    	            		// monsters were just turned off, complain more
                   	     	int killed = KillMon(tarworld);
                   	     	String message = "[MobToggle]: "  + player.getName() + " has just disabled monsters on " + tarworld.getName() + " and killed " +killed + " of them in the process";
                   	     	player.getServer().broadcastMessage(message);
    	            	}
    	            	return true;
    	            } else {
    	                player.sendMessage("You dont have permission to do that!");
    	                // Returning false also makes Bukkit show the command's usage text to the
    	                // player.
    	                return false;
    	            }
    	        //They want to toggle animals and we should toggle them!
	           	} else if (type.equalsIgnoreCase("ani")){
	                //permissions ahoy
    	            if ((player.hasPermission("MobToggle.AniToggle") || player.hasPermission("Mobtoggle.*"))) {

    	            	// toggles animals according to what they are currently
    	            	tarworld.setSpawnFlags(tarworld.getAllowMonsters(), !tarworld.getAllowAnimals());
    	            	if (tarworld.getAllowAnimals()) {
    	            		// animals were just turned on, complain, loudly
               	     		String message = "[MobToggle]: "  + player.getName() + " has just enabled animals on " + tarworld.getName();
    	            		player.getServer().broadcastMessage(message);
    	            	} else {
    	            		// animals were just turned off, complain more
                   	     	String message = "[MobToggle]: "  + player.getName() + " has just disabled animals on " + tarworld.getName() + ".";
                   	     	player.getServer().broadcastMessage(message);
    	            	}
    	            	return true;
    	            } else {
    	                player.sendMessage("You dont have permission to do that!");
    	                return false;
    	            }
	           	//they want to toggle mobs and we should toggle them!
	           	} else if (type.equalsIgnoreCase("mob")){
	                //permission check avast!
    	            if ((player.hasPermission("MobToggle.MobToggle") || player.hasPermission("Mobtoggle.*"))) {
    	            	// toggles both monsters and animals according to what they are currently
    	            	tarworld.setSpawnFlags(!tarworld.getAllowMonsters(), !tarworld.getAllowAnimals());

    	            	// Both flags were flipped together above. Each one is reported on its own,
    	            	// and monsters are killed only if their flag ended up off.
    	            	if (tarworld.getAllowMonsters()) {
    	            		// monsters were just turned on, complain, loudly
               	     		String message = "[MobToggle]: "  + player.getName() + " has just enabled monsters on " + tarworld.getName();
               	     		player.getServer().broadcastMessage(message);
    	            	} else {
    	            		// monsters were just turned off, complain more
                   	     	int killed = KillMon(tarworld);
                   	     	String message = "[MobToggle]: "  + player.getName() + " has just disabled monsters on " + tarworld.getName() + " and killed " +killed + " of them in the process";
                   	     	player.getServer().broadcastMessage(message);
    	            	}

    	            	if (tarworld.getAllowAnimals()) {
    	            		// animals were just turned on, complain, loudly
               	     		String message = "[MobToggle]: "  + player.getName() + " has just enabled animals on " + tarworld.getName();
    	            		player.getServer().broadcastMessage(message);
    	            	} else {
    	            		// animals were just turned off, complain more
                   	     	String message = "[MobToggle]: "  + player.getName() + " has just disabled animals on " + tarworld.getName();
                   	     	player.getServer().broadcastMessage(message);
    	            	}
    	            	return true;
    	            } else {
    	                player.sendMessage("You dont have permission to do that!");
    	                return false;
    	            }
	           	// we're confused. Very confused.
	           	} else {
	           		return false;
	          	}
	        // the sender isn't a player (e.g. the console), nothing to toggle
	    	} else {
	    		// The console has no world of its own to toggle, so non-players are refused.
	    		return false;
	    	}
	       
	    } else { 
	    	return false; 
	    }
	}

}
