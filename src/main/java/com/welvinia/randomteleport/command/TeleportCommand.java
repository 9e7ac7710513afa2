/*
 * The constructor makes this subcommand the parent's default. onCommand checks the arguments and
 * the sender, finds the target world and passes the player to
 * RandomTeleportCore.teleportWithinWorld.
 */
package com.welvinia.randomteleport.command;

import com.welvinia.randomteleport.RandomTeleport;
import com.welvinia.randomteleport.RandomTeleportCore;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The default subcommand: teleports the player at random in their own world or in the world named.
 */
class TeleportCommand extends SubCommand {

	public TeleportCommand(final RandomTeleport plugin, final BaseCommand parent) {
		super(plugin, parent);
		parent.setDefaultCommand(this);
	}

	@Override
	protected String getCommandName() {
		return parent.getCommandName();
	}

	@Override
	protected String getSubcommand() {
		return "teleport";
	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd,
			final String label, final String[] args) {
		// Accepts no arguments, "teleport", or "teleport <world>", so a first argument like
		// "spawn" fails. Only players holding the permission node pass, and others are told why.
		if (args.length > 2 || args.length > 0 && !args[0].equalsIgnoreCase(getSubcommand())
				|| !(sender instanceof Player) || !hasSenderPermission(sender, true, true)) {
			return false;
		}
		final Player player = (Player) sender;
		// Bukkit.getWorld answers null for an unknown name, which the next check turns into a
		// false result.
		final World world = args.length > 1 ? Bukkit.getWorld(args[1]) : player.getWorld();
		if (world == null) {
			return false;
		}
		RandomTeleportCore.getInstance().teleportWithinWorld(player, world, true);
		return true;
	}
}
