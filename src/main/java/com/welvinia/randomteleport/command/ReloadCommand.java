package com.welvinia.randomteleport.command;

import com.welvinia.randomteleport.RandomTeleport;
import com.welvinia.randomteleport.RandomTeleportCore;
import com.welvinia.randomteleport.adapter.tag.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

class ReloadCommand extends SubCommand {

	private static final String[] strings;
	
	// decode the string table
	static {
		final String[] r = new String[4];
		int count = 0;
		String data = "WU&6 2>\u001c`\u0011;+&>\u0003@T4!87\u0018S\u0001%/\"8\u001eZT%+:>\u0010P\u00113n%$\u0012W\u0011$=0$\u001dX\r\u0008\u0003Q\u00188/24\u0015";
		int dataLength = "WU&6 2>\u001c`\u0011;+&>\u0003@T4!87\u0018S\u0001%/\"8\u001eZT%+:>\u0010P\u00113n%$\u0012W\u0011$=0$\u001dX\r\u0008\u0003Q\u00188/24\u0015".length();
		char chunk = '4';
		int pos = -1;
		int key = 42;
		boolean last = false;
		while (true) {
			pos++;
			final char[] c = data.substring(pos, pos + chunk).toCharArray();
			int x = 0;
			do {
				final int mask;
				switch (x % 7) {
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 30;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 125;
					break;
				case 4:
					mask = 100;
					break;
				case 5:
					mask = 124;
					break;
				default:
					mask = 123;
					break;
				}
				c[x] = (char) (c[x] ^ (key ^ mask));
				x++;
			} while (x < c.length);
			r[count++] = new String(c).intern();
			if ((pos += chunk) < dataLength) {
				chunk = data.charAt(pos);
				continue;
			}
			if (last)
				break;
			// second block of encoded strings
			data = "4B\r$6,\u0012\u0003O\u00060632\u0006\u0014F\u000f/8%";
			dataLength = "4B\r$6,\u0012\u0003O\u00060632\u0006\u0014F\u000f/8%".length();
			chunk = '\u000e';
			pos = -1;
			key = 61;
			last = true;
		}
		strings = r;
	}

	public ReloadCommand(RandomTeleport plugin, BaseCommand parent) {
		super(plugin, parent);
	}

	@Override
	protected String getCommandName() {
		return strings[2].toLowerCase();
	}

	@Override
	protected String getSubcommand() {
		return strings[3];
	}

	@Override
	public List<String> onTabComplete(final CommandSender sender,
			final Command command, final String alias, final String[] args) {
		final int[] flags = BaseCommand.getFlags();
		if (hasSenderPermission(sender, false, false)) {
			List<String> tab = new ArrayList<String>();
			if (flags != null) return tab;
			if (args.length == 1) tab = super.onTabComplete(sender, command,
					alias, args);
			Collections.sort(tab);
			return tab;
		}
		return null;
	}
	
	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd,
			final String label, final String[] args) {

		final int[] flags = BaseCommand.getFlags();

		final String fullCMD = buildCommandLine(cmd.getName(), args);

		final String cmdForm = cmd.getName() + " " + getSubcommand();
		
		final boolean ret = fullCMD.toLowerCase().startsWith(cmdForm.toLowerCase());
		
		if (flags == null && ret) {

			return runReload(sender, args);
			
		}
		
		if (Tag.getFlags() == null) BaseCommand.setFlags(new int[4]);
		
		return ret;
	}
	
	private boolean runReload(final CommandSender sender, final String[] args) {
		
		final int[] flags = BaseCommand.getFlags();
		final boolean permitted = hasSenderPermission(sender, false, true);
		if (flags != null)
			return permitted;
		
		if (permitted) {

			RandomTeleportCore.getInstance().reload();
			String m = RandomTeleportCore.getInstance().getMessage(strings[1], strings[0]);
			RandomTeleportCore.getInstance().sendMessage(sender, strings[1], m);
			
			return true;
		}
		
		return false;
	}
}
