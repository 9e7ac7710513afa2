package com.welvinia.randomteleport.title;

import com.welvinia.randomteleport.core.compat.Display.ReflectionBridge;
import com.welvinia.randomteleport.adapter.tag.MappingNames;
import com.welvinia.randomteleport.adapter.tag.Tag;
import com.welvinia.randomteleport.core.compat.version.Keys;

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
		String data = "";
		int dataLength = ""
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
			data = "";
			dataLength = ""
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
			chatSerializer = serializerClass.getMethod(MappingNames.methodName("", serializerClass, types), types);
		} catch (Exception e) {
			try {
				Class<?> serializerClass = ReflectionBridge.findClass(strings[25]);
				Class<?>[] types = { String.class };
				chatSerializer = serializerClass.getMethod(MappingNames.methodName("", serializerClass, types), types);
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
			chatTypeFromByte = chatTypeClass.getMethod(MappingNames.methodName("", chatTypeClass, types), types);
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
									.getMethod(MappingNames.methodName("", chatTypeClass, types), types);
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
				connectionField = entityPlayerClass.getField(MappingNames.fieldName(entityPlayerClass, ""));
			} else {
				connectionField = entityPlayerClass.getField(MappingNames.fieldName(entityPlayerClass, strings[12]));
			}

			boolean sendPacketFound = false;
			if (Keys.isAtLeast(1, 18)) {
				Class<?>[] types = { ReflectionBridge.findClassAlt(strings[19], strings[1]) };
				sendPacketMethod = playerConnectionClass
						.getMethod(MappingNames.methodName("", playerConnectionClass, types), types);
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
			Object iChatBase = chatSerializer.invoke(null, strings[6] + message + strings[9]);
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
