package com.welvinia.randomteleport.command;

import com.welvinia.randomteleport.RandomTeleport;
import com.welvinia.randomteleport.RandomTeleportCore;

import java.util.Arrays;
import java.util.List;

class MainCommand extends BaseCommand {

	private static final String[] strings2;
	
	// decode the string table
	static {
		final String[] r = new String[6];
		int count = 0;
		String data = "s*fE\u001a=uD'mQ\u001a\"U\u0003S?x\u0008S*fE\u001a=UQ";
		int dataLength = "s*fE\u001a=uD'mQ\u001a\"U\u0003S?x\u0008S*fE\u001a=UQ".length();
		char chunk = '\u000e';
		int pos = -1;
		int key = 124;
		boolean last = false;
		while (true) {
			pos++;
			final char[] c = data.substring(pos, pos + chunk).toCharArray();
			int x = 0;
			do {
				final int mask;
				switch (x % 7) {
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 55;
					break;
				case 2:
					mask = 116;
					break;
				case 3:
					mask = 93;
					break;
				case 4:
					mask = 9;
					break;
				case 5:
					mask = 44;
					break;
				default:
					mask = 93;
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
			data = "x\u0014Ff;\u000bex\u0014\u0003~\u0010Q\u0004}\u0009On";
			dataLength = "x\u0014Ff;\u000bex\u0014\u0003~\u0010Q\u0004}\u0009On".length();
			chunk = '\t';
			pos = -1;
			key = 87;
			last = true;
		}
		strings2 = r;
	}

	public MainCommand(RandomTeleport plugin) {
		super(plugin);
	}

	@Override
	protected String getCommandName() {
		return strings2[0].toLowerCase();
	}

	@Override
	protected List<String> getAliases() {
		final int[] flags = BaseCommand.getFlags();
		List<String> list = RandomTeleportCore.getInstance().getAliases();
		if (flags == null && list.size() > 0)
			return list;
		
		final String[] aliases = new String[flags != null ? list.size() : 5];
		aliases[0] = strings2[2];
		aliases[1] = strings2[5];
		aliases[2] = strings2[4];
		aliases[3] = strings2[1];
		aliases[4] = strings2[3];
		return Arrays.asList(aliases);
	}
	
}
