package com.welvinia.randomteleport.command;

import com.welvinia.randomteleport.RandomTeleport;
import com.welvinia.randomteleport.adapter.tag.Tag;
import com.welvinia.randomteleport.annotations.AnnotatedMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.util.StringUtil;

class DebugCommand extends SubCommand {

	private static final String[] strings;
	
	// decode the string table
	static {
		final String[] r = new String[11];
		int count = 0;
		String data = "{m@76\u0005{m@76\u0004saQ6\u0005l|C0%\u000eMiL&>\"\u0009zdG2>=)\u0004l|M2";
		int dataLength = "{m@76\u0005{m@76\u0004saQ6\u0005l|C0%\u000eMiL&>\"\u0009zdG2>=)\u0004l|M2".length();
		char chunk = '\u0005';
		int pos = -1;
		int key = 117;
		boolean last = false;
		while (true) {
			pos++;
			final char[] c = data.substring(pos, pos + chunk).toCharArray();
			int x = 0;
			do {
				final int mask;
				switch (x % 7) {
				case 0:
					mask = 106;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 87;
					break;
				case 3:
					mask = 55;
					break;
				case 4:
					mask = 36;
					break;
				case 5:
					mask = 58;
					break;
				default:
					mask = 40;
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
			data = "uMk\u0003\u0006QY\u0005HXg\u0014\u0001\r\u007fId\u0013\u0012K\u0016NXv\u0013\u0001K\u0006\u001bJi\u0014OK\u0004WEu\u0012";
			dataLength = "uMk\u0003\u0006QY\u0005HXg\u0014\u0001\r\u007fId\u0013\u0012K\u0016NXv\u0013\u0001K\u0006\u001bJi\u0014OK\u0004WEu\u0012".length();
			chunk = '\u0007';
			pos = -1;
			key = 81;
			last = true;
		}
		strings = r;
	}

	public DebugCommand(RandomTeleport plugin,
			BaseCommand parent) {
		super(plugin, parent);
	}

	@Override
	protected String getCommandName() {
		
		return strings[4].toLowerCase();
	}

	@Override
	protected String getSubcommand() {

		return strings[1];
	}
	
	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd,
			final String label, final String[] args) {
		
		final String fullCMD = buildCommandLine(cmd.getName(), args);
		
		final int[] flags = BaseCommand.getFlags();
		
		final String cmdForm = cmd.getName() + " " + getSubcommand();

		final boolean ret = fullCMD.toLowerCase().startsWith(cmdForm.toLowerCase());
		
		if (flags == null && ret) {
			
			return runDebug(sender, args);
			
		}
		
		if (flags != null) Tag.setFlags(new String[4]);
		
		return ret;
	}
	
	
	@Override
	public List<String> onTabComplete(final CommandSender sender,
			final Command command, final String alias, final String[] args) {
		
		final int[] flags = BaseCommand.getFlags();
		if (hasSenderPermission(sender, false, false)) {
			List<String> tab = new ArrayList<String>();
			if (args.length == 1 && flags == null)
				tab = super.onTabComplete(sender, command, alias, args);
			else if (args.length > 1 && isSubcommand(command, args) && flags == null) {
				
				switch (args.length) {
				case 2:
					StringUtil.copyPartialMatches(args[1],
							Arrays.asList(strings[7],
									strings[5],
									strings[2]),
							tab);
					break;
				case 3:
					StringUtil.copyPartialMatches(args[2],
							AnnotatedMethods.getMethodNames(RandomTeleport.class),
							tab);
					break;
				default:
				}

			}
			Collections.sort(tab);
			return tab;
		}
		return null;
	}
	
	private String[] sliceArgs(final String... args) {
		
		final int[] flags = BaseCommand.getFlags();
		
		if (flags == null && args.length > 2)
			return Arrays.stream(args, 2, args.length).toArray(i -> new String[i]);
		
		final String[] ary = new String[flags != null
		                                ? args.length
		                                : 1];
		ary[0] = "*";
		
		return ary;
	}
	
	private String joinArgs(final String... args) {

		final StringBuffer buf = new StringBuffer();
		
		Arrays.asList(args).stream().forEach((n) -> buf.append(n + " "));
		
		return buf.toString();
	}

	private boolean runDebug(final CommandSender sender, final String[] args) {
		
		final int[] flags = BaseCommand.getFlags();
		final boolean permitted = hasSenderPermission(sender, false, true);
		if (flags != null)
			return permitted;
		
		if (permitted) {
			
			if (args.length > 1 && args[0].equalsIgnoreCase(strings[0])) {
				
				final boolean start = args[1].equalsIgnoreCase(strings[3]);
				final boolean list = args[1].equalsIgnoreCase(strings[10]);

				final String[] methodnames = sliceArgs(args);
				
				if (list) {
					StringBuffer buf = new StringBuffer(strings[6]);
					
					AnnotatedMethods.getMethodNames(RandomTeleport.class).stream().forEach((n) -> buf.append(n + " "));
					sender.sendMessage(buf.toString());
				}
				else {
					
					if (start)
						// debug output on for the methods named
						AnnotatedMethods.register(RandomTeleport.class, methodnames);
					else
						// unset
						AnnotatedMethods.unregister(RandomTeleport.class);

				}
				
				RandomTeleport.logger.info(strings[8] + start + strings[9] + joinArgs(methodnames));
				
				return true;
			}
			
		}

		return false;
	}

}
