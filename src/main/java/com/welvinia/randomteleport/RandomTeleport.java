package com.welvinia.randomteleport;

import com.welvinia.randomteleport.command.BaseCommand;
import com.welvinia.randomteleport.annotations.AnnotatedMethods;
import com.welvinia.randomteleport.logging.LogSetup;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class RandomTeleport extends JavaPlugin{

    public static Logger logger;
  
    private static RandomTeleport instance;
    
    public static void registerClass(Class clazz) {
        AnnotatedMethods.collectMethodNames(RandomTeleport.class, clazz);
    }
    
    public static void setNames(Set<String> names) {
        AnnotatedMethods.addMethodNames(RandomTeleport.class, names);
    }

    public static boolean isDebugEnabled(String name) {
        return AnnotatedMethods.isRegistered(RandomTeleport.class, name);
    }
    
    static RandomTeleport getInstance(){
    	return instance;
    }
    
    RandomTeleportCore config;
    
    private final TeleportListener listener = new TeleportListener(this);
    
    private static Map<UUID, Map<String, Long>> cooldowns; // player UUID -> (key -> timestamp)
    
    private static String globalKey;
    
    //**********************************************************************************************
    
    @Override
    public void onDisable(){
        PluginDescriptionFile description = getDescription();
        getLogger().info(description.getName() + strings[ 4]+ description.getVersion() + strings[ 0]);
    }

    @Override
    public void onEnable(){
	    instance = this;
        this.saveDefaultConfig();
        config = new RandomTeleportCore(this, this.getConfig());
        BaseCommand.registerAll(this);
        this.getServer().getPluginManager().registerEvents(listener, this);
        PluginDescriptionFile description = getDescription();
        getLogger().info(description.getName() + strings[ 3]+ description.getVersion() + strings[ 1]);
    }
    
    public static long getTimestamp(Player player, String key) {
    	if(!instance.config.perWorldCooldown) {
    		key = globalKey;
    	}
    	if(cooldowns.containsKey(player.getUniqueId())) {
            Map<String, Long> currentCooldown = cooldowns.get(player.getUniqueId());
            if(currentCooldown.containsKey(key))
    		return currentCooldown.get(key);
    	}
    	return -1;
    }

    public static void setTimestamp(Player player, String key, long time) {
          Map<String, Long> currentCooldown;
    		if(!cooldowns.containsKey(player.getUniqueId())) {
                currentCooldown = new HashMap<>();
    		}
    		else {
                currentCooldown = cooldowns.get(player.getUniqueId());
    		}
        if(!instance.config.perWorldCooldown) {
            key = globalKey;
        }
        currentCooldown.put(key, time);
        cooldowns.put(player.getUniqueId(), currentCooldown);
    }

    public static void clearTimestamp(Player player, String key) {
      Map<String, Long> currentCooldown = cooldowns.get(player.getUniqueId());
      if(!instance.config.perWorldCooldown) {
        key = globalKey;
      }
      if (currentCooldown != null)
    	  currentCooldown.remove(key);
    }
    
    public static int getCooldownSeconds() {
    	return getInstance().config.cooldownSeconds;
    }
    
    //**********************************************************************************************
    // Strings
    //**********************************************************************************************
    
    private static final String[] strings;
  
    // Decodes the string table from two encoded blocks (mask 62, then mask 55),
    // then initializes the static state that depends on it.
    static {
        String[] decoded = new String[6];
        int count = 0;
        String data = "_)>9jTd\u001e\"!|j\u000b_)>9kSv\u001d,(}\u000e-!#}aPC\u001a,(iaOc";
        int dataLength = "_)>9jTd\u001e\"!|j\u000b_)>9kSv\u001d,(}\u000e-!#}aPC\u001a,(iaOc".length();
        char chunkLength = '\f';
        int mask = 62;
        boolean secondBlock = false;
        int index = -1;
        while (true) {
            index++;
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 65;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 39;
                        break;
                    case 4:
                        key = 48;
                        break;
                    case 5:
                        key = 3;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (mask ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < dataLength) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "V?!bt]q\u0018i\u0002V?\u0008\\.(\u007feUr\\";
            dataLength = "V?!bt]q\u0018i\u0002V?\u0008\\.(\u007feUr\\".length();
            chunkLength = '\t';
            index = -1;
            mask = 55;
            secondBlock = true;
        }
        strings = decoded;
        AnnotatedMethods.collectMethodNames(RandomTeleport.class, RandomTeleport.class);
        logger = LogSetup.createLogger(strings[2]);
        globalKey = strings[5];
        cooldowns = new HashMap<UUID, Map<String, Long>>();
    }
}
