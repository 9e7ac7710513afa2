package com.welvinia.randomteleport.title;

import com.welvinia.randomteleport.core.compat.ReflectionBridge;
import com.welvinia.randomteleport.adapter.tag.MappingNames;
import com.welvinia.randomteleport.adapter.tag.Tag;
import com.welvinia.randomteleport.libs.nbt.util.Keys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.entity.Player;

public class TitleSender {
	private static Method chatSerializer;
	private static Constructor<?> packetConstructor;
	private static Method getHandleMethod;
	private static Field connectionField;
	private static Method sendPacketMethod;
	private static Class<?> constructorArgType;
	private static Class<?> chatTypeClass;
	private static Method chatTypeFromByte;
	private static Class<?> componentClass;
	private static Class<?> chatBaseClass;
	private static boolean initialized;
	private static boolean enabled;
	private static final String[] strings;

	static {
		// Decodes the string table from two length-prefixed blocks.
		String[] decoded = new String[28];
		int count = 0;
		String data = " \u0013\u0017l\u000b+I@\u0014*,\u001e-Q[\u0009\"m\u0002qnN\u0005*g\u001a'l\u000b+I@\u0014*,\u001e-Q[\u0009\"m\u0002qYN\u000b$,>>]D\u00035R\u0002>G`\u00135A\u0006>J\u0009e\u000b+vN\u0008%n\u000b\u0019q\u000b-HJ\u0014on\u000b)[CH\u0004l\u001a6JV6-c\u0017:L\nq\u000b1Z\u007f\u0007\"i\u000b+\u0009yL+[W\u0012c8L\u0012g\u0000+W[\u001foA\u001c>X[6-c\u0017:L\u001cl\u000b+I@\u0014*,\r7_[H\u0002j\u000f+sJ\u00152c\u0009:jV\u0016$\u0002 \u0013\u000fA\u0006>Jb\u00032q\u000f8[{\u001f1g\u001cl\u000b+I@\u0014*,\r7_[H\u0002j\u000f+sJ\u00152c\u0009:jV\u0016$\u0010r\u0002>GJ\u0014\u0002m\u00001[L\u0012(m\u0000!K-7_[$ q\u000b\u001cQB\u0016.l\u000b1J\u000b%)c\u001a\u000c[]\u000f n\u0007%[]\u000cG\u0000+W[\u001f\u0011n\u000f&[]\u0009yL+[W\u0012c8L\u001fq\u000b-HJ\u0014ol\u000b+I@\u0014*,>3_V\u00033A\u00011PJ\u00055k\u00011\u001fl\u000b+I@\u0014*,\r7_[H\u0008A\u0006>Jm\u00072g-0S_\u0009/g\u0000+\u0006R\u000f<UJ\u0012\u0006R\u000f<UJ\u0012\u0012K-7_[$ q\u000b\u001cQB\u0016.l\u000b1J\u0012K-7_[$ q\u000b\u001cQB\u0016.l\u000b1J\u0011R\u000f<UJ\u0012\u0011n\u000f&qZ\u0012\u0002j\u000f+\u000fA\u0006>Jb\u00032q\u000f8[{\u001f1g\u0017l\u000b+I@\u0014*,\u001e-Q[\u0009\"m\u0002qnN\u0005*g\u001a\u000eA\u0006>J|\u00033k\u000f3WU\u00033";
		int dataLength = " \u0013\u0017l\u000b+I@\u0014*,\u001e-Q[\u0009\"m\u0002qnN\u0005*g\u001a'l\u000b+I@\u0014*,\u001e-Q[\u0009\"m\u0002qYN\u000b$,>>]D\u00035R\u0002>G`\u00135A\u0006>J\u0009e\u000b+vN\u0008%n\u000b\u0019q\u000b-HJ\u0014on\u000b)[CH\u0004l\u001a6JV6-c\u0017:L\nq\u000b1Z\u007f\u0007\"i\u000b+\u0009yL+[W\u0012c8L\u0012g\u0000+W[\u001foA\u001c>X[6-c\u0017:L\u001cl\u000b+I@\u0014*,\r7_[H\u0002j\u000f+sJ\u00152c\u0009:jV\u0016$\u0002 \u0013\u000fA\u0006>Jb\u00032q\u000f8[{\u001f1g\u001cl\u000b+I@\u0014*,\r7_[H\u0002j\u000f+sJ\u00152c\u0009:jV\u0016$\u0010r\u0002>GJ\u0014\u0002m\u00001[L\u0012(m\u0000!K-7_[$ q\u000b\u001cQB\u0016.l\u000b1J\u000b%)c\u001a\u000c[]\u000f n\u0007%[]\u000cG\u0000+W[\u001f\u0011n\u000f&[]\u0009yL+[W\u0012c8L\u001fq\u000b-HJ\u0014ol\u000b+I@\u0014*,>3_V\u00033A\u00011PJ\u00055k\u00011\u001fl\u000b+I@\u0014*,\r7_[H\u0008A\u0006>Jm\u00072g-0S_\u0009/g\u0000+\u0006R\u000f<UJ\u0012\u0006R\u000f<UJ\u0012\u0012K-7_[$ q\u000b\u001cQB\u0016.l\u000b1J\u0012K-7_[$ q\u000b\u001cQB\u0016.l\u000b1J\u0011R\u000f<UJ\u0012\u0011n\u000f&qZ\u0012\u0002j\u000f+\u000fA\u0006>Jb\u00032q\u000f8[{\u001f1g\u0017l\u000b+I@\u0014*,\u001e-Q[\u0009\"m\u0002qnN\u0005*g\u001a\u000eA\u0006>J|\u00033k\u000f3WU\u00033"
				.length();
		char segmentLength = '\u0002';
		setEnabled(false);
		int salt = 50;
		boolean secondBlock = false;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 48;
						break;
					case 1:
						key = 92;
						break;
					case 2:
						key = 109;
						break;
					case 3:
						key = 12;
						break;
					case 4:
						key = 29;
						break;
					case 5:
						key = 84;
						break;
					default:
						key = 115;
						break;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "k\u000c,NG\u0013-+\n0X\\O\u000fF\u00019Mj\u00005`*7TX\u000e(`\u0007,\u001dk\u0009'q:=KA\u0000*l\u0013=K\u0010U\u00059@M\u0013\u0005j\u00076\\K\u0015/j\u0007";
			dataLength = "k\u000c,NG\u0013-+\n0X\\O\u000fF\u00019Mj\u00005`*7TX\u000e(`\u0007,\u001dk\u0009'q:=KA\u0000*l\u0013=K\u0010U\u00059@M\u0013\u0005j\u00076\\K\u0015/j\u0007"
					.length();
			segmentLength = '.';
			pos = -1;
			salt = 53;
			secondBlock = true;
		}
		strings = decoded;
		chatSerializer = null;
		packetConstructor = null;
		getHandleMethod = null;
		connectionField = null;
		sendPacketMethod = null;
		constructorArgType = byte.class;
		initialized = false;
	}

	private static void initReflection() {
		boolean disabled = isDisabled();
		if (initialized) {
			return;
		}

		try {
			Class<?> serializerClass = ReflectionBridge.findClassAlt(strings[13], strings[26]);
			Class<?>[] types = { String.class };
			chatSerializer = serializerClass.getMethod(MappingNames.methodName("a", serializerClass, types), types);
		} catch (Exception e) {
			try {
				Class<?> serializerClass = ReflectionBridge.findClass(strings[25]);
				Class<?>[] types = { String.class };
				chatSerializer = serializerClass.getMethod(MappingNames.methodName("a", serializerClass, types), types);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		Class<?> packetClass = null;
		try {
			chatBaseClass = ReflectionBridge.findClass(strings[20]);
			componentClass = ReflectionBridge.findClassAlt(strings[21], strings[17]);
			packetClass = ReflectionBridge.findClassAlt(strings[22], strings[2]);
		} catch (Exception e) {
		}

		// Try each known constructor layout of the packet, newest first.
		try {
			chatTypeClass = ReflectionBridge.findClassAlt(strings[23], strings[11]);
			Class<?>[] types = { byte.class };
			chatTypeFromByte = chatTypeClass.getMethod(MappingNames.methodName("a", chatTypeClass, types), types);
			packetConstructor = packetClass.getConstructor(componentClass, chatTypeClass, UUID.class);
			constructorArgType = UUID.class;
		} catch (Exception e) {
			try {
				packetConstructor = packetClass.getConstructor(componentClass, byte.class);
				constructorArgType = byte.class;
			} catch (Exception e1) {
				try {
					packetConstructor = packetClass.getConstructor(componentClass, int.class);
					constructorArgType = int.class;
				} catch (Exception e2) {
					try {
						packetConstructor = packetClass.getConstructor(componentClass, boolean.class);
						constructorArgType = boolean.class;
					} catch (Exception e3) {
						try {
							chatTypeClass = ReflectionBridge.findClassAlt(strings[10], strings[8]);
							Class<?>[] types = { byte.class };
							chatTypeFromByte = chatTypeClass
									.getMethod(MappingNames.methodName("a", chatTypeClass, types), types);
							packetConstructor = packetClass.getConstructor(componentClass, chatTypeClass);
							constructorArgType = chatTypeClass;
						} catch (Exception e4) {
						}
					}
				}
			}
		}

		try {
			Class<?> craftPlayerClass = ReflectionBridge.forNameInBase(strings[7]);
			Class<?>[] noTypes = new Class[0];
			getHandleMethod = craftPlayerClass
					.getMethod(MappingNames.methodName(strings[3], craftPlayerClass, noTypes), noTypes);
			Class<?> playerConnectionClass = ReflectionBridge.findClassAlt(strings[27], strings[16]);
			Class<?> entityPlayerClass = ReflectionBridge.findClassAlt(strings[14], strings[4]);

			if (disabled && Keys.isAtLeast(1, 17)) {
				connectionField = entityPlayerClass.getField(MappingNames.fieldName(entityPlayerClass, "b"));
			} else {
				connectionField = entityPlayerClass.getField(MappingNames.fieldName(entityPlayerClass, strings[12]));
			}

			boolean sendPacketFound = false;
			if (Keys.isAtLeast(1, 18)) {
				Class<?>[] types = { ReflectionBridge.findClassAlt(strings[19], strings[1]) };
				sendPacketMethod = playerConnectionClass
						.getMethod(MappingNames.methodName("a", playerConnectionClass, types), types);
				sendPacketFound = disabled;
			}
			if (!sendPacketFound) {
				String name = strings[5];
				Class<?>[] types = { ReflectionBridge.findClassAlt(strings[18], strings[24]) };
				sendPacketMethod = playerConnectionClass
						.getMethod(MappingNames.methodName(name, playerConnectionClass, types), types);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		initialized = true;
	}

	public static void showActionBar(Player player, String message) {
		initReflection();
		sendActionBar(player, message);
	}

	private static void sendActionBar(Player player, String message) {
		boolean disabled = isDisabled();
		try {
			Object iChatBase = chatSerializer.invoke(null, strings[6] + message.replace("\\", "\\\\").replace("\"", "\\\"") + strings[9]);
			Object chatPacket = null;
			if (disabled) {
				if (constructorArgType == UUID.class) {
					chatPacket = packetConstructor.newInstance(iChatBase, chatTypeFromByte.invoke(null, (byte) 2),
							player.getUniqueId());
				} else if (constructorArgType == byte.class) {
					chatPacket = packetConstructor.newInstance(iChatBase, (byte) 2);
				} else if (constructorArgType == int.class) {
					chatPacket = packetConstructor.newInstance(iChatBase, 2);
				} else if (constructorArgType == boolean.class) {
					chatPacket = packetConstructor.newInstance(iChatBase, true);
				} else if (constructorArgType == chatTypeClass) {
					chatPacket = packetConstructor.newInstance(iChatBase, chatTypeFromByte.invoke(null, (byte) 2));
				}
			} else if (constructorArgType == UUID.class) {
				chatPacket = packetConstructor.newInstance(iChatBase, chatTypeFromByte.invoke(null, (byte) 2));
			}
			if (chatPacket != null)
				sendPacket(player, chatPacket);
		} catch (Exception e) {
		}
	}

	public static void showTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		boolean enabled = isEnabled();
		sendTitleWithTimes(player, fadeIn, stay, fadeOut, title, subtitle);
		if (enabled) {
			Tag.apply(new String[3]);
		}
	}

	private static void sendTitleWithTimes(Player player, Integer fadeIn, Integer stay, Integer fadeOut, String title,
			String subtitle) {
		try {
			player.sendTitle(title, subtitle, fadeIn.intValue(), stay.intValue(), fadeOut.intValue());
		} catch (Throwable t) {
			player.sendTitle(title, subtitle);
		}
	}

	public static void sendPacket(Player player, Object packet) {
		initReflection();
		try {
			Object handle = getHandleMethod.invoke(player);
			Object playerConnection = connectionField.get(handle);
			sendPacketMethod.invoke(playerConnection, packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showSubtitle(Player player, String subtitle) {
		boolean disabled = isDisabled();
		initReflection();
		try {
			Object iChatBase = chatSerializer.invoke(null, strings[15] + subtitle + strings[0]);
			Object packet = null;
			if (disabled) {
				if (constructorArgType == byte.class) {
					packet = packetConstructor.newInstance(iChatBase, (byte) 1);
				} else if (constructorArgType == int.class) {
					packet = packetConstructor.newInstance(iChatBase, 1);
				} else if (constructorArgType == boolean.class) {
					packet = packetConstructor.newInstance(iChatBase, true);
				} else if (constructorArgType == chatTypeClass) {
					packet = packetConstructor.newInstance(iChatBase, chatTypeFromByte.invoke(null, (byte) 1));
				}
			} else if (constructorArgType == byte.class) {
				packet = packetConstructor.newInstance(iChatBase, chatTypeFromByte.invoke(null, (byte) 1));
			}
			if (packet != null)
				sendPacket(player, packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showTitleText(Player player, String text) {
		boolean enabled = isEnabled();
		initReflection();
		try {
			Object iChatBase = chatSerializer.invoke(null, text);
			Object packet = null;
			if (!enabled) {
				if (constructorArgType == byte.class) {
					packet = packetConstructor.newInstance(iChatBase, (byte) 1);
				} else if (constructorArgType == int.class) {
					packet = packetConstructor.newInstance(iChatBase, 1);
				} else if (constructorArgType == boolean.class) {
					packet = packetConstructor.newInstance(iChatBase, true);
				} else if (constructorArgType == chatTypeClass) {
					packet = packetConstructor.newInstance(iChatBase, chatTypeFromByte.invoke(null, (byte) 1));
				}
			} else if (constructorArgType == byte.class) {
				packet = packetConstructor.newInstance(iChatBase, chatTypeFromByte.invoke(null, (byte) 1));
			}
			if (packet != null)
				sendPacket(player, packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setEnabled(boolean b) {
		enabled = b;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled() {
		return !isEnabled();
	}
}
