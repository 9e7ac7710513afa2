package com.welvinia.randomteleport.protection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;

import com.welvinia.randomteleport.core.PluginState;
import com.welvinia.randomteleport.core.common.Base;

class FactionsUUIDHook extends ProtectionHook {
   private static boolean loaded;
   private static Class listenerClass;
   private static Method canBuildDestroyMethod;
   private static Class chunkCoordClass;
   private static Method worldGetter;
   private static Method xGetter;
   private static Method zGetter;
   private static Constructor chunkCoordCtor;
   private static Class boardClass;
   private static Method getBoard;
   private static Method getFactionAt;
   private static Method getAllClaims;
   private static Method getFactions;
   private static Method getWilderness;
   private static Method getByTag;
   private static Class factionClass;
   private static Method getAdmin;
   private static Class playerClass;
   private static Method getFaction;
   private static Class handleClass;
   private static Method getFPlayersInstance;
   private static Method getHandleOf;
   private static Method getUuidSet;
   private static Method getBukkitPlayer;
   private static Method getUuidString;
   private static Method getOwnerList;
   private static Object buildAction;
   private static Object destroyAction;
   // decoded once when the class is loaded
   private static final String[] strings;

   @Override
   boolean isAvailable(Set<ProtectionHook> manager) {
      return Bukkit.getServer().getPluginManager().isPluginEnabled(strings[16]) && Bukkit.getServer().getPluginManager().getPlugin(strings[21]).getDescription().getVersion().startsWith(strings[23]) && (manager.contains(this) || manager.add(this));
   }

   static void initReflection() {
      if(!loaded) {
         try {
            Class actionClass = null;

            try {
               actionClass = Class.forName(strings[3]);
               buildAction = Base.getStatic(actionClass, strings[4]);
               destroyAction = Base.getStatic(actionClass, strings[9]);
            } catch (Throwable e) {
               buildAction = null;
               destroyAction = null;
            }

            listenerClass = Class.forName(strings[17]);
            canBuildDestroyMethod = buildAction == null?listenerClass.getMethod(strings[14], new Class[]{Player.class, Location.class, String.class, Boolean.TYPE}):listenerClass.getMethod(strings[6], new Class[]{Player.class, Location.class, actionClass, Boolean.TYPE});
            factionClass = Class.forName(strings[5]);
            getAdmin = factionClass.getMethod(strings[35], new Class[0]);
            chunkCoordClass = Class.forName(strings[22]);
            worldGetter = chunkCoordClass.getMethod(strings[13], new Class[0]);
            xGetter = chunkCoordClass.getMethod(strings[18], new Class[0]);
            zGetter = chunkCoordClass.getMethod(strings[2], new Class[0]);
            chunkCoordCtor = chunkCoordClass.getConstructor(new Class[]{Location.class});
            boardClass = Class.forName(strings[26]);
            getBoard = boardClass.getMethod(strings[0], new Class[0]);
            getFactionAt = boardClass.getMethod(strings[27], new Class[]{chunkCoordClass});
            getAllClaims = boardClass.getMethod(strings[19], new Class[]{factionClass});
            Class factionsClass = Class.forName(strings[11]);
            getFactions = factionsClass.getMethod(strings[30], new Class[0]);
            getWilderness = factionsClass.getMethod(strings[24], new Class[0]);
            getByTag = factionsClass.getMethod(strings[10], new Class[]{String.class});
            playerClass = Class.forName(strings[15]);
            getFaction = playerClass.getMethod(strings[7], new Class[0]);
            handleClass = Class.forName(strings[31]);
            getFPlayersInstance = handleClass.getMethod(strings[30], new Class[0]);
            getHandleOf = handleClass.getMethod(strings[1], new Class[]{Player.class});
            getUuidSet = factionClass.getMethod(strings[25], new Class[0]);
            getBukkitPlayer = playerClass.getMethod(strings[29], new Class[0]);
            getUuidString = playerClass.getMethod(strings[12], new Class[0]);
            getOwnerList = factionClass.getMethod(strings[20], new Class[]{chunkCoordClass});
         } catch (Exception e) {
            PluginState.logger.warning(strings[32]);
            e.printStackTrace();
         }

         loaded = true;
      }

   }

   @Override
   String getPluginName() {
      return strings[36];
   }

   @Override
   boolean canUseAt(Player pl, Location loc, int surface, byte fire) {
      initReflection();

      try {
         return((Boolean)canBuildDestroyMethod.invoke((Object)null, new Object[]{pl, loc, destroyAction == null?strings[34]:destroyAction, Boolean.valueOf(false)})).booleanValue();
      } catch (Exception | Error e) {
         if(PluginState.debugEnabled) {
            e.printStackTrace();
         }

         return true;
      }
   }

   @Override
   boolean canBuild(Player p, Location loc, int shiftCount, byte shiftMask) {
      initReflection();

      try {
         return ((Boolean)canBuildDestroyMethod.invoke(null, p, loc,
                 buildAction == null ? strings[28] : buildAction, false)).booleanValue();
      } catch (Exception | Error e) {
         if(PluginState.debugEnabled) {
            e.printStackTrace();
         }

         return true;
      }
   }

   @Override
   boolean isMemberAt(Player pl, Location loc) {
      initReflection();

      try {
         Object coord = chunkCoordCtor.newInstance(new Object[]{loc});
         return getFactionAt.invoke(getBoard.invoke((Object)null, new Object[0]), new Object[]{coord}).equals(getWilderness.invoke(getFactions.invoke((Object)null, new Object[0]), new Object[0]));
      } catch (Exception | Error e) {
         if(PluginState.debugEnabled) {
            e.printStackTrace();
         }

         return true;
      }
   }

   private static Chunk toChunk(Object object) throws IllegalStateException {
      try {
         World world = (World)worldGetter.invoke(object, new Object[0]);
         Integer x = Integer.valueOf(((Long)xGetter.invoke(object, new Object[0])).intValue());
         if(x == null) {
            throw new IllegalStateException(strings[33]);
         }
         Integer z = Integer.valueOf(((Long)zGetter.invoke(object, new Object[0])).intValue());
         if(z == null) {
            throw new IllegalStateException(strings[8]);
         } else {
            return world.getChunkAt(x.intValue(), z.intValue());
         }
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   List<Chunk> getChunks(Location location, boolean skyBlocks) {
      initReflection();
      List list = new ArrayList();

      try {
          Object faction = getFactionAt.invoke(getBoard.invoke(null), chunkCoordCtor.newInstance(location));
         Iterator iterator = ((Set) getAllClaims.invoke(
                 getBoard.invoke(null), faction)).iterator();

         while(iterator.hasNext()) {
            Chunk chunk = toChunk(iterator.next());
            if (chunk != null) list.add(chunk);
         }
      } catch (Exception | Error e) {
         if (PluginState.debugEnabled) {
            e.printStackTrace();
         }
      }

      return list;
   }

   @Override
   List<UUID> getOwners(Location location) {
      initReflection();
      List list = new ArrayList();

      try {
         Object coord = chunkCoordCtor.newInstance(location);
         Object faction = getFactionAt.invoke(getBoard.invoke(null), coord);
         Object admin = getAdmin.invoke(faction);
         list.add(((Player)getBukkitPlayer.invoke(admin)).getUniqueId());
      } catch (Exception | Error e) {
         if (PluginState.debugEnabled) {
            e.printStackTrace();
         }
      }

      return list;
   }

   @Override
   List<UUID> getOwnersByName(String name) {
      initReflection();
      List result = new ArrayList();

      try {
         Object factions = getFactions.invoke(null);
         Object faction = getByTag.invoke(factions, name);
         Object admin = getAdmin.invoke(faction);
         result.add(((Player) getBukkitPlayer.invoke(admin)).getUniqueId());
      } catch (Exception | Error e) {
         if (PluginState.debugEnabled) {
            e.printStackTrace();
         }
      }

      return result;
   }

   @Override
   List<UUID> getMembers(Location location) {
      initReflection();
      List result = new ArrayList();

      try {
         Object coord = chunkCoordCtor.newInstance(location);
         Object faction = getFactionAt.invoke(getBoard.invoke(null), coord);
         Set<?> uuidSet = (Set<?>)getUuidSet.invoke(faction);

         for (Object uuidObj : uuidSet) {
            String uuidStr = (String) getUuidString.invoke(uuidObj);
            result.add(UUID.fromString(uuidStr));
         }
      } catch (Exception | Error e) {
         e.printStackTrace();
      }

      return result;
   }

   @Override
   List<UUID> getPlayerRegions(Player target) {
      initReflection();
      List result = new ArrayList();

      try {
         Object fPlayer = getHandleOf.invoke(getFPlayersInstance.invoke(null), target);
         Object faction = getFaction.invoke(fPlayer);
         Set<?> uuidSet = (Set<?>)getUuidSet.invoke(faction);
         Iterator iterator = uuidSet.iterator();

         while(iterator.hasNext()) {
            Object uuid = iterator.next();
            String playerIdAsString = (String)getUuidString.invoke(uuid);
            result.add(UUID.fromString(playerIdAsString));
         }
      } catch (Exception e) {
         ;
      }

      return result;
   }

   @Override
   List<UUID> getMembersByName(String name) {
      initReflection();
      List result = new ArrayList();

      try {
         Object factions = getFactions.invoke(null);
         Object faction = getByTag.invoke(factions, name);
         Set<?> uuidSet = (Set<?>) getUuidSet.invoke(faction);

         for (Object uuidObj : uuidSet) {
            String playerIdStr = (String) getUuidString.invoke(uuidObj);
            result.add(UUID.fromString(playerIdStr));
         }
      } catch (Exception e) {
         ;
      }

      return result;
   }

   static {
      // two encoded tables: each is a sequence of length-prefixed segments,
      // except the first segment whose length is fixed
      String[] names = {"j\r+>\u0000Efl\u0006<\u0012\u000bj\r+5\u0017f~l\u0011:\u0005\u0004j\r+-1n\u00072Y\u0003Wa~\u0001)\u0012\rDsk\u001cq\u0011\u000fUfd\u00071\u0004@Fw\u007f\u0005,Y>S``\u0001,\u0004\u0007T~h)<\u0003\u0007Y|\u0005O=\u0016;*!n\u00072Y\u0003Wa~\u0001)\u0012\rDsk\u001cq\u0011\u000fUfd\u00071\u0004@psn\u001c6\u0018\u0000\u001a}\u0004>\u000e\u000bDQl\u0006\u001d\u0002\u0007ZvI\r,\u0003\u001cYkO\u00040\u0014\u0005\nj\r+1\u000fUfd\u00071\u001dN\u0000*\u0019\u0005\u0016h-\u000b0\u0018\u001cR{c\u0009+\u0012N_a-\u00056\u0004\u001d_|j\u0007I-\u000c#<yK\u0008j\r+5\u0017bsj\"n\u00072Y\u0003Wa~\u0001)\u0012\rDsk\u001cq\u0011\u000fUfd\u00071\u0004@psn\u001c6\u0018\u0000E\u0005j\r+>\n\u0008j\r+ \u0001D~i\u001a}\u0004>\u000e\u000bDQl\u0006\u001d\u0002\u0007ZvI\r,\u0003\u001cYkO\u00040\u0014\u0005!n\u00072Y\u0003Wa~\u0001)\u0012\rDsk\u001cq\u0011\u000fUfd\u00071\u0004@pBa\u0009&\u0012\u001c\u0008K\u0009<\u0003\u0007Y|~9n\u00072Y\u0003Wa~\u0001)\u0012\rDsk\u001cq\u0011\u000fUfd\u00071\u0004@Z{~\u001c:\u0019\u000bDa#.>\u0014\u001a_}c\u001b\u001d\u001b\u0001UyA\u0001,\u0003\u000bXw\u007f\u0004j\r+/\u000cj\r+6\u0002ZQa\u00096\u001a\u001d\u000cj\r+8\u0019Xw\u007f$6\u0004\u001a\u0008K\u0009<\u0003\u0007Y|~#n\u00072Y\u0003Wa~\u0001)\u0012\rDsk\u001cq\u0011\u000fUfd\u00071\u0004@p^b\u000b>\u0003\u0007Y|\u0009<FiYW\u0018' =\rj\r+ \u0007Zvh\u001a1\u0012\u001dE\u000bj\r+1>Zst\r-\u0004\u001fn\u00072Y\u0003Wa~\u0001)\u0012\rDsk\u001cq\u0011\u000fUfd\u00071\u0004@t}l\u001a;\u000cj\r+1\u000fUfd\u000716\u001a\u0005o\u001d6\u001b\n\u0009j\r+'\u0002Wkh\u001a\u000bj\r+>\u0000Efl\u0006<\u0012\"n\u00072Y\u0003Wa~\u0001)\u0012\rDsk\u001cq\u0011\u000fUfd\u00071\u0004@pBa\u0009&\u0012\u001cE7N\u0007*\u001b\n\u0016|b\u001c\u007f\u001f\u0001Yy-\u00011\u0003\u0001\u0016Tl\u000b+\u001e\u0001Xa6H<\u001b\u000f_\u007f-\u000b7\u0012\r]a-\u0009-\u0012NR{~\u0009=\u001b\u000bR\u001dN\u0000*\u0019\u0005\u0016j-\u000b0\u0018\u001cR{c\u0009+\u0012N_a-\u00056\u0004\u001d_|j\u0007i\r,\u0003\u001cYk", "%Bd~q\u0015<;BbyE\u00144,\u0008\u0004FsLH\u001631"};
      int[] firstLengths = {11, 15};
      int[] keys = {115, 60};
      int[] masks = {126, 27, 44, 4, 29, 69, 97};
      String[] tab = new String[37];
      int init = 0;

      for(int pass = 0; pass < names.length; pass++) {
         String name = names[pass];
         int length = name.length();
         int shifter = firstLengths[pass];
         int index = 0;

         while(true) {
            char[] data = name.substring(index, index + shifter).toCharArray();
            int pos = 0;

            do {
               data[pos] = (char)(data[pos] ^ (keys[pass] ^ masks[pos % 7]));
               ++pos;
            } while(pos < data.length);

            tab[init++] = new String(data).intern();
            index += shifter;
            if(index >= length) {
               break;
            }

            shifter = name.charAt(index);
            ++index;
         }
      }

      strings = tab;
      loaded = false;
   }
}
