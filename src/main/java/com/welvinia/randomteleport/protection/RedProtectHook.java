package com.welvinia.randomteleport.protection;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import com.welvinia.randomteleport.core.PluginState;

class RedProtectHook extends ProtectionHook {
    private static final String[] lookupNames;

    static {
        // Decodes the plugin, class and method names used for the lookups below.
        String[] strings = new String[8];
        int count = 0;
        String encoded = "rW+}+3\u0014z\\\nGW;\u007f<;\u0009pQ+\u0009rW+}+3\u0014z\\\nGW;\u007f<;\u0009pQ+\u0008vS1m;=\u0011q";
        int encodedLength = "rW+}+3\u0014z\\\nGW;\u007f<;\u0009pQ+\u0009rW+}+3\u0014z\\\nGW;\u007f<;\u0009pQ+\u0008vS1m;=\u0011q".length();

        char chunkLength = '\t';
        int offset = -1;
        decodeLoop:
        for (;;) {
            offset++;
            byte key = 1;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int mode = -1;
            chunkLoop:
            for (;;) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int checkEnd = charCount <= 1 ? 0 : 1;
                int index = 0;
                for (;;) {
                    while (checkEnd != 0) {

                        if (charCount <= index) {
                            String decoded = (new String(chars)).intern();
                            switch (mode)
                                {
                                    case 0 -> {
                                        strings[count++] = decoded;
                                        if ((offset += chunkLength) >= encodedLength) {
                                            break decodeLoop;
                                        }
                                        chunkLength = encoded.charAt(offset);
                                    }
                                    default -> {
                                        strings[count++] = decoded;
                                        if ((offset += chunkLength) < encodedLength) {
                                            chunkLength = encoded.charAt(offset);
                                            continue decodeLoop;
                                        }
                                        encoded = "DsBr\u0018\u0013`@`\u000eu\u0012\u001d;Kc\u0005-OI\u001cCe<n\u0012\u0013+EuB]-.`td\u0008L\u000f\u0008:Cb\u0018]-.0DsBr\u0018\u0013`@`\u000eu\u0012\u001d;Kc\u0005-OI\u001cCe<n\u0012\u0013+EuB]-.`td\u0008L\u000f\u0008:Cb\u0018]-.%DsBr\u0018\u0013`@`\u000eu\u0012\u001d;Kc\u0005-OI\u001cCe<n\u0012\u0013+EuBN\u0018\u0000'Io";
                                        encodedLength = encoded.length();
                                        chunkLength = (char) 48;
                                        offset = -1;
                                    }
                                }
                            // the remaining names are decoded with the second key
                            key = 50;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            mode = 0;
                            continue chunkLoop;
                        }
                        checkEnd = 0;
                    }

                    chars[index] = (char) (chars[index] ^ (key ^ switch (index % 7) {
                        case 0 -> 20;
                        case 1 -> 51;
                        case 2 -> 94;
                        case 3 -> 46;
                        case 4 -> 79;
                        case 5 -> 85;
                        default -> 124;
                    }));
                    index++;
                    if (key != 0) {
                        checkEnd = 1;
                        continue;
                    }
                }
            }
        }
        lookupNames = strings;
    }
    
    @Override
    String getPluginName() {
        return lookupNames[1];
    }

    /**
     * Register hook to protection plugin
     * @return true iff registered
     */
    @Override
    boolean isAvailable(Set<ProtectionHook> set) {
        if (!Bukkit.getServer().getPluginManager().isPluginEnabled(lookupNames[3])) {
            return false;
        }
        if (!set.contains(this)) {
            set.add(this);
        }
        return true;
    }

    @Override
    boolean canUseAt(Player p, Location loc, final int radius,
    		final byte options) {
    	return canBuild(p, loc, radius, options);
    }
    
	@Override
	boolean canBuild(Player p, Location loc, final int radius,
			final byte options) {
    	try {
    		try {
    			Class apiClass = Class.forName (lookupNames[5]);
    			Method method = apiClass.getMethod(lookupNames[0], Location.class);
    			
			    Class regionClass = Class.forName(lookupNames[7]);
				return (Boolean) regionClass.getMethod (lookupNames[4], Player.class).invoke(method.invoke(null, loc), p);
    		} catch (Exception | java.lang.Error e) {
  				if (PluginState.debugEnabled) {
  					e.printStackTrace();
  				}
  				return true;
  	    	}
    	} catch (Exception e) {
    		throw e;
    	}
	}
	

	@Override
	boolean isMemberAt(Player p, Location loc) {
    	try {
    		try {
    			Class apiClass = Class.forName(lookupNames[6]);
    			Method method = apiClass.getMethod(lookupNames[2], Location.class);
    			
    			try {
    				Object o = method.invoke (null, loc);
                    return o == null;
                    
    			} catch (Exception e) {
    				throw e;
    			}
    		} catch (Exception | java.lang.Error e) {
  				if (PluginState.debugEnabled) {
  					e.printStackTrace();
  				}
  				return true;
  	    	}
        } catch (Exception e) {
          throw e;
        }
    }

	@Override
	List<Chunk> getChunks(Location loc, boolean only_at_loc) {
        List<Chunk> list = new ArrayList<>();
        list.add(loc.getChunk());
        return list;
    }
	
    @Override
    List<UUID> getOwners(Location clickedLocation) {
		return new ArrayList<>();
    }
    
    @Override
    List<UUID> getOwnersByName(String playerName) {
		return new ArrayList<>();
	}

	@Override
	List<UUID> getMembers(Location clickedLocation) {
        return new ArrayList<>();
	}

	@Override
	List<UUID> getPlayerRegions(Player p) {
        return new ArrayList<>();
	}

	@Override
	List<UUID> getMembersByName(String playerName) {
        return new ArrayList<>();
	}
}
