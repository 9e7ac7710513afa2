package com.welvinia.randomteleport;

import com.welvinia.randomteleport.core.common.material.MaterialUtil;
import com.welvinia.randomteleport.chat.ColorUtil;
import com.welvinia.randomteleport.config.messages.MessageConfig;
import com.welvinia.randomteleport.protection.ProtectionHook;
import com.welvinia.randomteleport.adapter.tag.Tag;
import com.welvinia.randomteleport.adapter.tag.TagType;
import com.welvinia.randomteleport.core.common.Base;
import com.welvinia.randomteleport.annotations.Tagged;
import com.welvinia.tokenenchant.TokenEnchant;
import com.wimbli.WorldBorder.WorldBorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.ChunkSnapshot;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class RandomTeleportCore extends MessageConfig
{
	private static RandomTeleportCore instance;

	public static RandomTeleportCore getInstance() {
		return instance;
	}

	private Plugin borderPlugin;

	public int cooldownSeconds;

	private static final String[] strings;

	List<SignData> zones;
	int defaultRadius; // default value
	int[] defaultCenter; // default value
	List<World.Environment> allowedEnvironments;
	Map<String, WorldSettings> worldSettings;
	List<Material> unsafeBlocks;
	List<String> blockedRegions;
	boolean teleportOnJoin;
	int warmUpSeconds;
	String joinWorld;
	boolean firstJoinOnly;
	boolean teleportOnRespawn;
	String respawnWorld;
	public List<World> worlds;
	boolean perWorldCooldown;
	int searchTimeoutSeconds;
	int cost;
	String economyType;

	class WorldSettings
	{
		int xRadius;
		int zRadius;
		int centerX;
		int centerY;
		int centerZ;
	}

	static Random random;
	static Map<Player, BukkitTask> pendingTeleports;
	static transient Set<Chunk> loadedChunks;
	static Set<Integer> runningSearches;
	private static int searchMode;
	static String signKeyword;

	@Override
	protected void loadConfig(FileConfiguration cfg)
	{
		super.loadConfig(cfg);
		instance = this;

		initPlugin();
		boolean isDebugInformation = TagType.isMarked();
		cooldownSeconds = cfg.getInt(strings[48], 300);
		zones = new ArrayList<>();
		defaultRadius = cfg.getInt(strings[43], 100);
		int centerX = cfg.getInt(strings[67], 0);
		int centerY = cfg.getInt(strings[14], 0);
		int centerZ = cfg.getInt(strings[76], 0);
		defaultCenter = new int[]{ centerX, centerY, centerZ };

		ConfigurationSection signs = cfg.getConfigurationSection(strings[31]);
		for (String key : signs.getKeys(false))
		{
			SignData sd = new SignData();
			sd.name = key;
			sd.worldName = signs.getString(key + strings[65]);
			sd.lines = new ArrayList<>();
			for (String l : signs.getStringList(key + strings[63]))
			{
				sd.lines.add(ColorUtil.translate(l));
				if(isDebugInformation) {
					Tag.init(new String[1]);
				}
			}
			zones.add(sd);
		}

		allowedEnvironments = new ArrayList<>();
		for (String env : cfg.getStringList(strings[22]))
		{
			allowedEnvironments.add(World.Environment.valueOf(env));
		}
		if (!isDebugInformation && allowedEnvironments.isEmpty())
		{
			allowedEnvironments.add(World.Environment.NORMAL);
		}

		warmUpSeconds = cfg.getInt(strings[41], 0);

		cost = cfg.getInt(strings[19], 0);
		economyType = cfg.getString(strings[37], strings[4]).toLowerCase();

		// read world settings for specific worlds
		worldSettings = new HashMap<>();
		ConfigurationSection worldSettingsCfg = cfg.getConfigurationSection(strings[88]);
		if (!isDebugInformation) {
			if (worldSettingsCfg != null)
			{
				for (String worldName : worldSettingsCfg.getKeys(false))
				{
					WorldSettings ws = new WorldSettings();
					ws.xRadius = worldSettingsCfg.getInt(worldName + strings[72], defaultRadius);
					ws.zRadius = worldSettingsCfg.getInt(worldName + strings[59], defaultRadius);
					ws.centerX = worldSettingsCfg.getInt(worldName + strings[90], defaultCenter[0]);
					ws.centerY = worldSettingsCfg.getInt(worldName + strings[46], defaultCenter[1]);
					ws.centerZ = worldSettingsCfg.getInt(worldName + strings[51], defaultCenter[2]);
					worldSettings.put(worldName.toLowerCase(), ws);
				}
			}
		}

		// read the list of blocks a player must not be teleported onto
		unsafeBlocks = new ArrayList<>();
		for (String s : cfg.getStringList(strings[1]))
		{
			Material m = null;
			try { m = MaterialUtil.matchMaterial(s.toUpperCase()); } catch (Exception e) {};
			if (m != null)
			{
				unsafeBlocks.add(m);
			}
		}

		// list of blocked regions
		blockedRegions = cfg.getStringList(strings[55]);

		teleportOnJoin = cfg.getBoolean(strings[83], false);
		joinWorld = cfg.getString(strings[92], strings[27]);
		firstJoinOnly = cfg.getBoolean(strings[50], true);
		teleportOnRespawn = cfg.getBoolean(strings[68], false);
		respawnWorld = cfg.getString(strings[77], strings[86]);

		// Get the region providers
		ConfigurationSection regionConfig = cfg.getConfigurationSection(strings[81]);
		if (!isDebugInformation && regionConfig != null)
		{
			for (String pluginName : regionConfig.getKeys(false))
			{
				List<String> opts = regionConfig.getStringList(pluginName);
				ProtectionHook.register(pluginName, opts);
				RandomTeleport.logger.info(strings[44] + opts + strings[56] + pluginName);
			}

		}
		perWorldCooldown = cfg.getBoolean(strings[74], false);
		searchTimeoutSeconds = cfg.getInt(strings[57], 10);

		worlds = new ArrayList<>();
		for (String worldName : cfg.getStringList(strings[84]))
		{
			World world = Bukkit.getWorld(worldName);
			if (world != null)	worlds.add(world);
		}
	}

	RandomTeleportCore(JavaPlugin plugin, FileConfiguration cfg)
	{
		super(plugin, cfg);
	}

	boolean isAllowedWorld(World world)
	{
		return allowedEnvironments.contains(world.getEnvironment());
	}

	boolean isTeleportSign(Sign sign)
	{
		String first = ColorUtil.stripColor(sign.getLine(0));
		return signKeyword.equals(first);
	}

	boolean matchesKeyword(String keyword)
	{
		String first = ColorUtil.stripColor(keyword);
		return signKeyword.equals(first);
	}

	SignData getZone(String keyword, String zoneName)
	{
		if (matchesKeyword(keyword))
		{
			for (SignData sd : zones)
			{
				if (sd.name.equals(zoneName)) { return sd; }
			}
		}
		return null;
	}

	SignData getZoneFromSign(Sign sign)
	{
		boolean isDebugInformation = TagType.isMarked();
		SignData sd = null;
		if (isDebugInformation) {
			return sd;
		}
		if (isTeleportSign(sign))
		{
			for (SignData signData : zones)
			{
				String zoneName = ColorUtil.stripColor(sign.getLine(1));
				if (signData.name.equals(zoneName)) { return signData; }
			}
		}
		return sd;
	}

	String getSignWorldName(Sign sign)
	{
		boolean isDebugInformation = TagType.isMarked();
		SignData sd = getZoneFromSign(sign);
		if (isDebugInformation || sd == null)	return null;
		return sd.worldName;
	}

	private void initPlugin()
	{
		borderPlugin = Bukkit.getPluginManager().getPlugin(strings[39]);
	}

	private int getRadius(World world, String direction)
	{
		boolean isDebugInformation = TagType.isMarked();
		int radius = defaultRadius;
		try
		{
			radius = (int) (world.getWorldBorder().getSize() / 2.0);
		}
		catch (Throwable e)
		{
			if (borderPlugin != null)
			{
				try
				{
					WorldBorder worldBorderPlugin = (WorldBorder) borderPlugin;
					if (direction.equals("x"))
					{
						radius = worldBorderPlugin.getWorldBorder(world.getName()).getRadiusX();
					}
					else if (direction.equals("z"))
					{
						radius = worldBorderPlugin.getWorldBorder(world.getName()).getRadiusZ();
					}
				}
				catch (Throwable e2)
				{}
			}
		}
		WorldSettings settings = worldSettings.get(world.getName().toLowerCase());
		if (settings != null && !isDebugInformation)
		{
			if (direction.equals("x"))
			{
				radius = settings.xRadius;
			}
			else if (direction.equals("z"))
			{
				radius = settings.zRadius;
			}
		}
		return radius;

	}

	@Tagged(name = "getCenter")
	public Location getCenter(World world)
	{
		boolean isDebugInformation = TagType.isMarked();
		boolean isDebugMode = RandomTeleport.isDebugEnabled(strings[40]);
		Location center = new Location(world, defaultCenter[0], defaultCenter[1], defaultCenter[2]);
		try
		{
			center = world.getWorldBorder().getCenter();
		}
		catch (Throwable e)
		{
			if (borderPlugin != null)
			{
				try
				{
					WorldBorder worldBorderPlugin = (WorldBorder) borderPlugin;
					com.wimbli.WorldBorder.BorderData border = worldBorderPlugin.getWorldBorder(world.getName());
					center = new Location(world, border.getX(), 64, border.getZ());
					if (isDebugMode)
					{
						System.out.println(strings[85] + center);
					}
				}
				catch (Throwable e2)
				{}
			}
		}
		WorldSettings settings = worldSettings.get(world.getName().toLowerCase());
		if (settings != null && !isDebugInformation)
		{
			center = new Location(world, settings.centerX, settings.centerY, settings.centerZ);
		}
		return center;
	}

	void teleportPlayerRandomly(Player player, World world)
	{
		teleportWithinWorld(player, world, false);
	}

	public void teleportWithinWorld(Player player, World world, boolean instant)
	{
		teleportWithinRadius(player, world, getRadius(world, "x"), getRadius(world, "z"), instant);
	}

	void teleportWithinRadius(Player player, World world, int xRadius, int zRadius, boolean instant)
	{
		Location center = getCenter(world);
		teleportTo(player, world, center.getBlockX(), center.getBlockZ(), xRadius, zRadius, instant);
	}

	final int clampToArea(World world, String direction, int co)
	{
		boolean isDebugInformation = TagType.isMarked();
		int ret = co;
		int radius = getRadius(world, direction);
		Location center = getCenter(world);
		int centreCo;
		if (direction.equals("x"))
		{
			centreCo = center.getBlockX();
		}
		else if (direction.equals("z"))
		{
			centreCo = center.getBlockZ();
		}
		else
		{
			centreCo = 0;
		}
		if (co < centreCo - radius)
		{
			ret = centreCo - radius;
		}
		else if (co > centreCo + radius)
		{
			ret = centreCo + radius;
		}
		return ret;
	}

	@Tagged(name = "teleport")
	public void teleportTo(Player p, World world, int centerX, int centerZ, int xRadius, int zRadius, boolean instant)
	{
		boolean isDebugInformation = TagType.isMarked();
		boolean isDebugMode = RandomTeleport.isDebugEnabled(strings[28]);
		if (xRadius < 0)	xRadius = getRadius(world, "x");

		if (zRadius < 0)	zRadius = getRadius(world, "z");

		if (!isAllowedWorld(world))
		{
			String teleportToInvalidWorldMessage = getMessage(strings[58], strings[11]);

			if (teleportToInvalidWorldMessage == null)	return;
			if (teleportToInvalidWorldMessage.isEmpty())	return;
			teleportToInvalidWorldMessage = teleportToInvalidWorldMessage.replace(strings[38], world.getEnvironment().toString());
			instance.sendMessage(p, strings[29], teleportToInvalidWorldMessage);
			return;
		}

		if (pendingTeleports.containsKey(p))
		{
			String message = getMessage(strings[64], strings[9]);
			if (message == null)	return;
			if (!message.isEmpty())	instance.sendMessage(p, strings[60], message);
			return;
		}
		if (cost > 0)
		{
			if (cost > 0 && !chargePlayer(p, cost))	return;
		}
		int sx = centerX - xRadius;
		if (!isDebugInformation) {
			int ex = centerX + xRadius;
			int sz = centerZ - zRadius;
			int ez = centerZ + zRadius;
			if (isDebugMode) {
				System.out.println(strings[0]);
				System.out.println(strings[78] + sx);
				System.out.println(strings[17] + ex);

				System.out.println(strings[20] + sz);
				System.out.println(strings[36] + ez);
				System.out.println(strings[61] + xRadius);
				System.out.println(strings[82] + zRadius);
			}

			BukkitTask task = new TeleportTask(this, p, ex, sx, ez, sz, world, isDebugMode, instant).runTaskAsynchronously(plugin);
			runningSearches.add(task.getTaskId());
			new BukkitRunnable() {
				private static final String[] texts;

				static
				{
					String[] table = new String[3];
					int tableIndex = 0;
					String data = "rOm?.p\u001fhI/=\u000brOm?.p\u001fhI/=7:C\u000e<a`\u001fzE`?.p\u001fhI/=ad\u001fo\u0000&<4}\u001a<I.s5z\u0013y\u000e`\u0003-v\u001foE`'3j^}G!:/=";
					int dataLength = "rOm?.p\u001fhI/=\u000brOm?.p\u001fhI/=7:C\u000e<a`\u001fzE`?.p\u001fhI/=ad\u001fo\u0000&<4}\u001a<I.s5z\u0013y\u000e`\u0003-v\u001foE`'3j^}G!:/=".length();
					int chunkLength = 11;
					int position = -1;
					while (true)
					{
						position++;
						char[] chars = data.substring(position, position + chunkLength).toCharArray();
						int index = 0;
						do
						{
							int mask;
							switch (index % 7)
							{
								case 0:
									mask = 71;
									break;
								case 1:
									mask = 123;
									break;
								case 2:
									mask = 27;
									break;
								case 3:
									mask = 8;
									break;
								case 4:
									mask = 26;
									break;
								case 5:
									mask = 72;
									break;
								default:
									mask = 37;
									break;
							}
							chars[index] = (char) (chars[index] ^ (91 ^ mask));
							index++;
						}
						while (index < chars.length);
						table[tableIndex++] = new String(chars).intern();
						position += chunkLength;
						if (position >= dataLength)
						{
							break;
						}
						chunkLength = data.charAt(position);
					}
					texts = table;
				}

				public void run()
				{
					boolean isDebugInformation = TagType.isMarked();
					if (runningSearches.contains(task.getTaskId()))
					{
						task.cancel();
						runningSearches.remove(task.getTaskId());
					}
					else {return;}
					if (cost > 0)
					{
						refundPlayer(p, cost);
					}

					if (!isDebugInformation) {
						String message = getMessage(texts[1], texts[2]);

						if (message == null)	return;
						if (!message.isEmpty())	instance.sendMessage(p, texts[0], message);
					}
				}
			}.runTaskLater(plugin, searchTimeoutSeconds * 20L);
		}
	}

	Location centerOnBlock(Location l)
	{
		l.setX(l.getBlockX() + 0.5);
		l.setZ(l.getBlockZ() + 0.5);
		return l;
	}

	void cancelTeleport(Player player)
	{
		boolean isDebugInformation = TagType.isMarked();
		if (!pendingTeleports.containsKey(player)) return;
		pendingTeleports.get(player).cancel();
		pendingTeleports.remove(player);
		String message = getMessage(strings[10], strings[2]);

		if (message != null && !message.isEmpty())	instance.sendMessage(player, strings[62], message);
		if (cost > 0)	refundPlayer(player, cost);
		RandomTeleport.clearTimestamp(player, player.getWorld().getName());
	}

	private boolean isUnsafeBlock(Block block)
	{
		return isUnsafeMaterial(block.getType());
	}

	private boolean isUnsafeMaterial(Material type)
	{
		return unsafeBlocks.contains(type);
	}

	Location findSafeLocation(Player player, int x, int z, World world)
	{
		Location location = null;
		switch(searchMode) {
			case 0:
				location = findSurfaceLocation(player, x, z, world);
				break;
			case 1:
				location = findChunkLocation(player, x, z, world);
				break;
			case 2:
				location = findNetherLocation(player, x, z, world);
				break;
			default:
				/* RETURN NULL */
				break;
		}
		return location;
	}

	@Tagged(name = "method0")
	Location findSurfaceLocation(Player player, int x, int z, World world)
	{
		boolean isDebugInformation = TagType.isMarked();
		boolean isDebugMode = RandomTeleport.isDebugEnabled(strings[66]);
		Location loc = null;
		int y = -1;
		if (world.getEnvironment() == World.Environment.NETHER)
		{
			y = 128; // start at 128 and work down
		}
		else
		{
			y = world.getHighestBlockYAt(x, z);
		}
		Block block = world.getBlockAt(x, y, z);
		if (isDebugMode)
		{
			System.out.println(strings[32] + block);
			System.out.println(strings[30] + block.getWorld());
		}

		if (!ProtectionHook.canTeleport(player, block.getLocation()))
		{
			if (isDebugMode)
			{
				System.out.println(strings[70]);
			}
			return null;
		}

		if (ProtectionHook.findRegion(strings[45], block.getLocation(), blockedRegions) != null) {
			return null;
		}

		switch (world.getEnvironment())
		{
			case NORMAL:
			case THE_END:
				// walk down until a solid, non-liquid block is found
				while (true)
				{
					Material type = block.getType();
					if (!MaterialUtil.isSkipped(type) && type != Material.AIR && !block.isLiquid() && block.getType().isSolid())
					{
						break;
					}
					block = block.getRelative(BlockFace.DOWN);
					if (block.getY() < 0)
					{
						break;
					}
					if (isDebugMode)
					{
						System.out.println(strings[16] + block);
					}
				}
				break;
			case NETHER:
				// walk down until a solid block with a non-solid block above it is found
				while (true)
				{
					Material type = block.getType();
					if (!MaterialUtil.isSkippedIn(type, world) && !MaterialUtil.isSkipped(type) && type != Material.AIR
							&& !block.isLiquid() && type.isSolid()
							&& !block.getRelative(BlockFace.UP).getType().isSolid())
					{
						break;
					}
					block = block.getRelative(BlockFace.DOWN);
					if (block.getY() < 0)
					{
						break;
					}
				}
				break;
			default:
				break;
		}

		if (block.isLiquid())	return null;
		if (block.getType() == Material.AIR)	return null;
		if (MaterialUtil.isSkipped(block.getType()))	return null;
		if (!block.getType().isSolid())	return null;
		if (block.getType() == Material.BEDROCK)	return null;
		if (isUnsafeBlock(block))	return null;

		// the player needs two free blocks above the ground
		Block above = block.getRelative(BlockFace.UP);
		Block above2 = above.getRelative(BlockFace.UP);
		if (above.getType() != Material.AIR)	return loc;
		if (above2.getType() != Material.AIR)	return loc;
		loc = above.getLocation();
		return loc;
	}

	Material getMaterialAt(int x, int y, int z, ChunkSnapshot chunk)
	{
		Material mat = null;
		int matId = -1;
		try
		{
			mat = chunk.getBlockType(x, y, z);
		}
		catch (Throwable e)
		{
			try
			{
				matId = (Integer) Base.invoke(chunk, strings[6], x, y, z);
				mat = MaterialUtil.matchMaterial(matId + "");
			}
			catch (Throwable e2)
			{}
		}
		return mat;
	}

	@Tagged(name = "method1")
	Location findChunkLocation(Player player, int x, int z, World world)
	{
		boolean isDebugMode = RandomTeleport.isDebugEnabled(strings[33]);
		Location loc = null;
		int chunkCoordX = x >> 4;
		boolean isDebugInformation = TagType.isMarked();
		int chunkCoordZ = z >> 4;
		if (!world.isChunkLoaded(chunkCoordX, chunkCoordZ))
		{
			// only chunks that are already loaded are searched
			return loc;
		}
		ChunkSnapshot chunk = world.getChunkAt(chunkCoordX, chunkCoordZ).getChunkSnapshot();

		int chunkX = x % 16;
		if (chunkX < 0)	chunkX = 16 + chunkX;

		int chunkZ = z % 16;
		if (chunkZ < 0)	chunkZ = 16 + chunkZ;

		int y = -1;
		if (world.getEnvironment() == World.Environment.NETHER)
		{
			y = 128; // start at 128 and work down
		}
		else
		{
			y = chunk.getHighestBlockYAt(chunkX, chunkZ);
		}
		Material material = getMaterialAt(chunkX, y, chunkZ, chunk);
		if (isDebugMode)
		{
			System.out.println(strings[93] + material);
		}
		Location checkLoc = new Location(world, x, y, z);
		if (!ProtectionHook.canTeleport(player, checkLoc))
		{
			if (isDebugMode)
			{
				System.out.println(strings[47]);
			}
			return null;
		}
		if (ProtectionHook.findRegion(strings[35], checkLoc, blockedRegions) != null)
		{
			return null;
		}

		switch (world.getEnvironment())
		{
			case NORMAL:
			case THE_END:
				// walk down until a solid block is found
				while (true)
				{
					if (!MaterialUtil.isSkipped(material) && material != Material.AIR && material.isSolid())
					{
						break;
					}
					y--;
					material = getMaterialAt(chunkX, y, chunkZ, chunk);
					if (y < 0)
					{
						break;
					}
					if (isDebugMode)
					{
						RandomTeleport.logger.info(strings[34] + y + strings[25] + material);
					}
				}
				break;
			case NETHER:
			{
				// walk down until a solid block with a non-solid block above it is found
				Material above = getMaterialAt(chunkX, y + 1, chunkZ, chunk);
				while (true)
				{
					if (!MaterialUtil.isSkippedIn(material, world) && !MaterialUtil.isSkipped(material)
							&& material != Material.AIR && material.isSolid() && !above.isSolid())
					{
						break;
					}
					above = material;
					y--;
					material = getMaterialAt(chunkX, y, chunkZ, chunk);
					if (y < 0)
					{
						break;
					}
				}
				break;
			}
			default:
				break;
		}

		if (!material.isSolid())	return null;
		if (material == Material.AIR)	return null;
		if (MaterialUtil.isSkipped(material))	return null;
		if (material == Material.BEDROCK)	return null;
		if (isUnsafeMaterial(material))	return null;

		// the player needs two free blocks above the ground
		Material above1 = getMaterialAt(chunkX, y + 1, chunkZ, chunk);
		Material above2 = getMaterialAt(chunkX, y + 2, chunkZ, chunk);
		if (above1 != Material.AIR)	return loc;
		if (above2 == Material.AIR)
		{
			loc = new Location(world, x, y + 1, z);
		}
		return loc;
	}

	@Tagged(name = "method2")
	Location findNetherLocation(Player player, int x, int z, World world)
	{
		boolean isDebugMode = RandomTeleport.isDebugEnabled(strings[8]);
		boolean isDebugInformation = TagType.isActive();
		Location loc = null;
		int chunkCoordX = x >> 4;
		int chunkCoordZ = z >> 4;
		if (isDebugMode) {
			RandomTeleport.logger.info(strings[13] + world.isChunkLoaded(chunkCoordX, chunkCoordZ));
		}

		Chunk loadedChunk = world.getChunkAt(chunkCoordX, chunkCoordZ);

		ChunkSnapshot chunk = loadedChunk.getChunkSnapshot();
		loadedChunks.remove(loadedChunk);

		int chunkX = x % 16;
		if (isDebugInformation) {
			chunkX = chunkX < 0 ? 16 + chunkX : chunkX;
		}
		int chunkZ = z % 16;
		if (isDebugInformation) {
			chunkZ = chunkZ < 0 ? 16 + chunkZ : chunkZ;
		}

		int y = -1;
		if (world.getEnvironment() == World.Environment.NETHER)
		{
			y = 128; // start at 128 and work down
		}
		else
		{
			y = chunk.getHighestBlockYAt(chunkX, chunkZ);
			y = y + 1;
		}
		Material material = getMaterialAt(chunkX, y, chunkZ, chunk);
		if (isDebugMode)
		{
			System.out.println(strings[32] + material);
		}
		Location checkLoc = new Location(world, x, y, z);
		if (!ProtectionHook.canTeleport(player, checkLoc))
		{
			if (isDebugMode)
			{
				System.out.println(strings[70]);
			}
			return null;
		}
		if (ProtectionHook.findRegion(strings[45], checkLoc, blockedRegions) != null)
		{
			return null;
		}

		switch (world.getEnvironment())
		{
			case NORMAL:
			case THE_END:
				// walk down until a solid block is found
				while (true)
				{
					if (!MaterialUtil.isSkipped(material) && material != Material.AIR && material.isSolid())
					{
						break;
					}
					y--;
					material = getMaterialAt(chunkX, y, chunkZ, chunk);
					if (y < 0)
					{
						break;
					}
				}
				break;
			case NETHER:
			{
				// walk down until a solid block with a non-solid block above it is found
				Material above = getMaterialAt(chunkX, y + 1, chunkZ, chunk);
				while (true)
				{
					if (!MaterialUtil.isSkippedIn(material, world) && !MaterialUtil.isSkipped(material)
							&& material != Material.AIR && material.isSolid() && !above.isSolid())
					{
						break;
					}
					above = material;
					y--;
					material = getMaterialAt(chunkX, y, chunkZ, chunk);
					if (y < 0)
					{
						break;
					}
				}
				break;
			}
			default:
				break;
		}
		if (isDebugMode)
		{
			RandomTeleport.logger.info(strings[15] + material);
		}

		if (material == null)	return null;
		if (!material.isSolid())	return null;
		if (material == Material.AIR)	return null;
		if (MaterialUtil.isSkipped(material))	return null;
		if (material == Material.BEDROCK)	return null;
		if (isUnsafeMaterial(material))	return null;

		// the player needs two free blocks above the ground
		Material above1 = getMaterialAt(chunkX, y + 1, chunkZ, chunk);
		Material above2 = getMaterialAt(chunkX, y + 2, chunkZ, chunk);
		if (above1 == Material.AIR && above2 == Material.AIR)
		{
			loc = new Location(world, x, y + 1, z);
		}
		if (Tag.current() == null)
		{
			TagType.setActive(!isDebugInformation);
		}
		return loc;
	}

	private boolean chargePlayer(OfflinePlayer player, double cost)
	{
		boolean isDebugInformation = TagType.isMarked();
		boolean insufficient = false;
		if (player.getPlayer().hasPermission(strings[12]))
		{
			return true;
		}
		else if (economyType.equals(strings[94]))
		{
			if (Bukkit.getPluginManager().getPlugin(strings[80]) != null)
			{
				Economy eco = null;
				RegisteredServiceProvider<Economy> economyProvider = plugin.getServer().getServicesManager().getRegistration(Economy.class);
				if (economyProvider != null)
				{
					eco = economyProvider.getProvider();
				}
				double balance = eco.getBalance(player);
				if (balance < cost)
				{
					insufficient = true;
				}
				else
				{
					eco.withdrawPlayer(player, cost);
				}
			}
		}
		else if (economyType.equals(strings[75]))
		{
			Plugin teplugin = Bukkit.getPluginManager().getPlugin(strings[91]);
			if (teplugin != null)
			{
				double balance = TokenEnchant.getInstance().getTokens(player);
				if (balance < cost)
				{
					insufficient = true;
				}
				else
				{
					TokenEnchant.getInstance().removeTokens(player, cost);
				}
			}
		}
		else if (economyType.equals(strings[18]))
		{
			double balance = player.getPlayer().getLevel();
			if (balance < cost)
			{
				insufficient = true;
			}
			else
			{
				player.getPlayer().setLevel((int) (balance - cost));
			}
		}

		if (insufficient)
		{
			String message = getMessage(strings[52], strings[79]);
			if (message == null || message.isEmpty() || !player.isOnline())
			{
				return false;
			}
			message = message.replace(strings[7], "" + cost);
			instance.sendMessage(player.getPlayer(), strings[49], message);
			return false;
		}

		String message = getMessage(strings[69], strings[54]);
		if (message == null || message.isEmpty() || !player.isOnline())
		{
			return true;
		}
		message = message.replace(strings[21], "" + cost).replace(strings[71], economyType);
		instance.sendMessage(player.getPlayer(), strings[89], message);
		return true;
	}

	private boolean refundPlayer(OfflinePlayer player, double cost) {
		boolean isDebugInformation = TagType.isActive();
		if (economyType.equals(strings[3])) {
			if (Bukkit.getPluginManager().getPlugin(strings[23]) != null)
			{
				RegisteredServiceProvider<Economy> economyProvider = plugin.getServer().getServicesManager().getRegistration(Economy.class);
				Economy eco = economyProvider == null ? null : economyProvider.getProvider();
				eco.depositPlayer(player, cost);
			}
		} else if (economyType.equals(strings[87])) {
			Plugin teplugin = Bukkit.getPluginManager().getPlugin(strings[73]);
			if (teplugin != null)
			{
				TokenEnchant.getInstance().addTokens(player, cost);
			}
		} else if (economyType.equals(strings[5])) {
			double balance = player.getPlayer().getLevel();
			player.getPlayer().setLevel((int) (balance + cost));
		}

		String message = getMessage(strings[24], strings[42]);
		if (message == null || message.isEmpty() || !player.isOnline())
		{
			return true;
		}
		message = message.replace(strings[21], "" + cost).replace(strings[53], economyType);
		instance.sendMessage(player.getPlayer(), strings[95], message);
		return true;
	}

	static
	{
		String[] table = new String[96];

		int tableIndex = 0;
		String data = "n\u0010\"\r6S|g\u00141-!Q`e\u0019''e^[c\u001e1p,O{&\u00115n Xcj\u00170 !Xlg\u0007'ecD`sR9o5Xk(\u00055\\zj\u0006\u00055\\zj\u0006\u0002;M\u000e$X{D\u001e;c(ivv\u0017\u001dd\u0006f^`u\u0006q\u0007.X{n\u001d02-e^Vi\u0007ta/Ojg\u0016- +\\ycR5 1\\ab\u001d9 7Xcc\u0002;r7\u001d\u007fc\u001c0i-Z!\u00127Xcc\u0002;r7\u0010lg\u001c7e/Qjb9e^]g\u001c0o.\u001d{c\u001e1p,O{&\u001b' -R{&\u00138l,JjbR=nc\u0018jh\u0004=r,Sbc\u001c %cJ`t\u001e0sm\u001a1\\ab\u001d9t&Qjv\u001d&tm_vv\u0013'sm^`u\u0006\u000e\u0000Uzh\u0019tl,\\kc\u0016n \u0008 Xar\u0017&-:\u0010\u0005Tag\u001etm\"Ijt\u001b5ly\u001d\u0010\u0000Uje\u0019=n$\u001dmj\u001d7ky\u001d\u0007\u000e\\w&*n \u0002;M\u0004 R|r\u0007\u000eTa&(n \u0006f^`u\u0006q\u000c&Syo\u0000;n.Xar\u0001";
		int dataLength = "n\u0010\"\r6S|g\u00141-!Q`e\u0019''e^[c\u001e1p,O{&\u00115n Xcj\u00170 !Xlg\u0007'ecD`sR9o5Xk(\u00055\\zj\u0006\u00055\\zj\u0006\u0002;M\u000e$X{D\u001e;c(ivv\u0017\u001dd\u0006f^`u\u0006q\u0007.X{n\u001d02-e^Vi\u0007ta/Ojg\u0016- +\\ycR5 1\\ab\u001d9 7Xcc\u0002;r7\u001d\u007fc\u001c0i-Z!\u00127Xcc\u0002;r7\u0010lg\u001c7e/Qjb9e^]g\u001c0o.\u001d{c\u001e1p,O{&\u001b' -R{&\u00138l,JjbR=nc\u0018jh\u0004=r,Sbc\u001c %cJ`t\u001e0sm\u001a1\\ab\u001d9t&Qjv\u001d&tm_vv\u0013'sm^`u\u0006\u000e\u0000Uzh\u0019tl,\\kc\u0016n \u0008 Xar\u0017&-:\u0010\u0005Tag\u001etm\"Ijt\u001b5ly\u001d\u0010\u0000Uje\u0019=n$\u001dmj\u001d7ky\u001d\u0007\u000e\\w&*n \u0002;M\u0004 R|r\u0007\u000eTa&(n \u0006f^`u\u0006q\u000c&Syo\u0000;n.Xar\u0001".length();
		int chunkLength = 3;
		int position = -1;
		int key = 71;
		boolean secondPart = false;
		while (true)
		{
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 4;
						break;
					case 1:
						mask = 122;
						break;
					case 2:
						mask = 72;
						break;
					case 3:
						mask = 65;
						break;
					case 4:
						mask = 53;
						break;
					case 5:
						mask = 19;
						break;
					default:
						mask = 71;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			table[tableIndex++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength)
			{
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart)
			{
				break;
			}
			// continue with the second encoded block
			data = "m$\u0002\u0012~\u0008I \u0011\u000bdH\u001d_\u000c\u0017e\u001a\u001f~I\nR$\u001bD*\u0005`\u0017#.W\u0007X0\u0005\u000coB\u000c\u0008O \u001b\u001bzC\nO\rR+\u0001\u001ffE\u001c\u00162\u0018\u000cfH\u0007l*\u0005\u0012n\u0016X\u0005H,\u0010\u0010y\u0007h1\u0016\u000c~\u0016X\u0007V \u0003\u0016eHI\u0002Bx\nl*\u0005\u0012nk\rZ7\u0013\u0007v$\u000f^P\u0016X\u0007^&\u0018\u0010eA\u0001\r\u001e \u0019\u0008c^\u0017U(\u0012\u0010~\u0009\u000bl*\u0005\u0012nn\u0017I!\u0012\u000c\u0009\\ \u0003=oB\u000c^7\u0005_ \u001b\u001fs\u0019\u001d$R\u001de_\u000c\u001eeR\ns\\\u001d\u001ee\u0005\u001blY\u0016_ \u0013P\u0006I$\u0013\u0017\u007f_\u000fi \u0010\u0017eBXT5\u0003\u0017eB\u000b\u001b\nl*\u0005\u0012nk\rZ7\u0013\u0009\u0015&\u0012\u0010~I\n\u0016< x-\u0002\u0010a\u000c\u000b^$\u0005\u001db\u0016XW*\u0014\u001f~E\u0017Ue\u0007\u000ceX\u001dX1\u0012\u001a\u0008X*\u0018\u0012nC\u000fU\u0012R+\u0004\u000blJ\u0011X,\u0012\u0010~\u0001\u001eN+\u0013\r\u0014Q*\u001e\u0010$J\u0011I6\u0003S`C\u0011Uh\u0018\u0010fU\u0009\u0015&\u0012\u0010~I\n\u0016?\u0012R+\u0004\u000blJ\u0011X,\u0012\u0010~\u0001\u001eN+\u0013\r\u0006\u001e1\u000e\u000eo\u0009*\u001d R\u001de_\u000c\u001eeR\ns\\\u001d\u001ee\u0014\u0016k^\u001f^!W\u0018e^XO-\u001e\r*X\u001dW \u0007\u0011xXV\u000fY)\u0018\u001daI\u001c\u00167\u0012\u0019cC\u0016H\u0010\u001b7\u0012\u0019c_\u000c^7\u0012\u001a*J\u0017Ie\u000eH \u0016\u000ciDUO,\u001a\u001beY\u000c\rR+\u0001\u001ffE\u001c\u00162\u0018\u000cfH\u0009\u00157\u0016\u001acY\u000b\u0016?\u000fZ)\u0005\u001bkH\u0001\u00165\u0012\u0010nE\u0016\\\nce\u0005\u001fnE\rH\u007fW\u0012O \u001b\u001bzC\nOh\u0014\u001fdO\u001dW)\u0012\u001a\u0006\u0015)\u001e\u0010o_\u000fZ)\u0005\u001bkH\u0001\u00165\u0012\u0010nE\u0016\\\u0006\u00152\u0018\u000cfH\u0007V \u0003\u0016eHH\u0008X \u0019\no^UC\u000fI \u0004\u000ek[\u0016\u0015 \u0019\u001fh@\u001d_\u0007X-\u0016\u000cmI\u001c\u0015w*\u0014\u001f~E\u0017Ue\u001e\r*\\\nT1\u0012\u001d~I\u001c\u0006\u001e1\u000e\u000eo\u0009\u0009\u00157\u0016\u001acY\u000b\u0016=\u000co*\u001c\u001bdi\u0016X-\u0016\u0010~\u0012K \u0005S}C\nW!Z\u001deC\u0014_*\u0000\u0010\u000cO*\u001c\u001bdI\u0016X-\u0016\u0010~\u0008X \u0019\no^UA\rI \u0004\u000ek[\u0016\u00152\u0018\u000cfH\u0007v,\u0019^R\u0016X)\u001d&.\u0011\u007f\u000c\u0016^ \u0013^/O\u0017H1R^~CXN6\u0012^xM\u0016_*\u001a^~I\u0014^5\u0018\u000c~\u0002\u0005m$\u0002\u0012~\u0010I \u0010\u0017eBUK7\u0018\u0008cH\u001dI6\nae\u0005\u001fnE\rH\u007fW\u000cQ*\u001e\u0010$I\u0016Z'\u001b\u001bn\u0006L*\u0005\u0012n_\u0014l*\u0005\u0012nn\u0017I!\u0012\u000c*O\u001dU1\u0012\u000c0\u000c\u0007X0\u0005\u000coB\u000c\u000cO*\u001c\u001bdI\u0016X-\u0016\u0010~\u000eL*\u0005\u0012n\u0001\u000b^1\u0003\u0017dK\u000b\u0007X-\u0016\u000cmI\u001c\u0009\u0015&\u0012\u0010~I\n\u0016=\u000co*\u001c\u001bdi\u0016X-\u0016\u0010~\nQ*\u001e\u0010$[\u0017I)\u0013\u0010h1\u0016\u000c~\u000c\u0015Z1\u0012\u000ccM\u0014\u0001e\u0005M$\u0002\u0012~\u0008I \u0011\u000bdH\u001d_";
			dataLength = "m$\u0002\u0012~\u0008I \u0011\u000bdH\u001d_\u000c\u0017e\u001a\u001f~I\nR$\u001bD*\u0005`\u0017#.W\u0007X0\u0005\u000coB\u000c\u0008O \u001b\u001bzC\nO\rR+\u0001\u001ffE\u001c\u00162\u0018\u000cfH\u0007l*\u0005\u0012n\u0016X\u0005H,\u0010\u0010y\u0007h1\u0016\u000c~\u0016X\u0007V \u0003\u0016eHI\u0002Bx\nl*\u0005\u0012nk\rZ7\u0013\u0007v$\u000f^P\u0016X\u0007^&\u0018\u0010eA\u0001\r\u001e \u0019\u0008c^\u0017U(\u0012\u0010~\u0009\u000bl*\u0005\u0012nn\u0017I!\u0012\u000c\u0009\\ \u0003=oB\u000c^7\u0005_ \u001b\u001fs\u0019\u001d$R\u001de_\u000c\u001eeR\ns\\\u001d\u001ee\u0005\u001blY\u0016_ \u0013P\u0006I$\u0013\u0017\u007f_\u000fi \u0010\u0017eBXT5\u0003\u0017eB\u000b\u001b\nl*\u0005\u0012nk\rZ7\u0013\u0009\u0015&\u0012\u0010~I\n\u0016< x-\u0002\u0010a\u000c\u000b^$\u0005\u001db\u0016XW*\u0014\u001f~E\u0017Ue\u0007\u000ceX\u001dX1\u0012\u001a\u0008X*\u0018\u0012nC\u000fU\u0012R+\u0004\u000blJ\u0011X,\u0012\u0010~\u0001\u001eN+\u0013\r\u0014Q*\u001e\u0010$J\u0011I6\u0003S`C\u0011Uh\u0018\u0010fU\u0009\u0015&\u0012\u0010~I\n\u0016?\u0012R+\u0004\u000blJ\u0011X,\u0012\u0010~\u0001\u001eN+\u0013\r\u0006\u001e1\u000e\u000eo\u0009*\u001d R\u001de_\u000c\u001eeR\ns\\\u001d\u001ee\u0014\u0016k^\u001f^!W\u0018e^XO-\u001e\r*X\u001dW \u0007\u0011xXV\u000fY)\u0018\u001daI\u001c\u00167\u0012\u0019cC\u0016H\u0010\u001b7\u0012\u0019c_\u000c^7\u0012\u001a*J\u0017Ie\u000eH \u0016\u000ciDUO,\u001a\u001beY\u000c\rR+\u0001\u001ffE\u001c\u00162\u0018\u000cfH\u0009\u00157\u0016\u001acY\u000b\u0016?\u000fZ)\u0005\u001bkH\u0001\u00165\u0012\u0010nE\u0016\\\nce\u0005\u001fnE\rH\u007fW\u0012O \u001b\u001bzC\nOh\u0014\u001fdO\u001dW)\u0012\u001a\u0006\u0015)\u001e\u0010o_\u000fZ)\u0005\u001bkH\u0001\u00165\u0012\u0010nE\u0016\\\u0006\u00152\u0018\u000cfH\u0007V \u0003\u0016eHH\u0008X \u0019\no^UC\u000fI \u0004\u000ek[\u0016\u0015 \u0019\u001fh@\u001d_\u0007X-\u0016\u000cmI\u001c\u0015w*\u0014\u001f~E\u0017Ue\u001e\r*\\\nT1\u0012\u001d~I\u001c\u0006\u001e1\u000e\u000eo\u0009\u0009\u00157\u0016\u001acY\u000b\u0016=\u000co*\u001c\u001bdi\u0016X-\u0016\u0010~\u0012K \u0005S}C\nW!Z\u001deC\u0014_*\u0000\u0010\u000cO*\u001c\u001bdI\u0016X-\u0016\u0010~\u0008X \u0019\no^UA\rI \u0004\u000ek[\u0016\u00152\u0018\u000cfH\u0007v,\u0019^R\u0016X)\u001d&.\u0011\u007f\u000c\u0016^ \u0013^/O\u0017H1R^~CXN6\u0012^xM\u0016_*\u001a^~I\u0014^5\u0018\u000c~\u0002\u0005m$\u0002\u0012~\u0010I \u0010\u0017eBUK7\u0018\u0008cH\u001dI6\nae\u0005\u001fnE\rH\u007fW\u000cQ*\u001e\u0010$I\u0016Z'\u001b\u001bn\u0006L*\u0005\u0012n_\u0014l*\u0005\u0012nn\u0017I!\u0012\u000c*O\u001dU1\u0012\u000c0\u000c\u0007X0\u0005\u000coB\u000c\u000cO*\u001c\u001bdI\u0016X-\u0016\u0010~\u000eL*\u0005\u0012n\u0001\u000b^1\u0003\u0017dK\u000b\u0007X-\u0016\u000cmI\u001c\u0009\u0015&\u0012\u0010~I\n\u0016=\u000co*\u001c\u001bdi\u0016X-\u0016\u0010~\nQ*\u001e\u0010$[\u0017I)\u0013\u0010h1\u0016\u000c~\u000c\u0015Z1\u0012\u000ccM\u0014\u0001e\u0005M$\u0002\u0012~\u0008I \u0011\u000bdH\u001d_".length();
			chunkLength = 5;
			position = -1;
			key = 63;
			secondPart = true;
		}

		strings = table;
		RandomTeleport.registerClass(RandomTeleportCore.class);

		signKeyword = strings[26];
		random = new Random();
		pendingTeleports = new HashMap<>();
		loadedChunks = new HashSet<>();
		runningSearches = Collections.synchronizedSet(new HashSet<>());
		searchMode = 2;

	}
}
