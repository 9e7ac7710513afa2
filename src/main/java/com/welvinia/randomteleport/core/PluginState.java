package com.welvinia.randomteleport.core;

import com.welvinia.randomteleport.adapter.tag.Tag;
import com.welvinia.randomteleport.logging.LogSetup;

import java.util.logging.Logger;

public class PluginState {

    // Debug flag (internal use only)
    public static boolean debugEnabled;

    // Plugin logger
    public static Logger logger;

    private static Tag[] handles;

    static {
        if (getHandles() != null) {
            setHandles(new Tag[5]);
        }
        String name = decode("5\u00090\u0003FD\r\u0002\u0004;\u0017F[-J+1\u0015L");
        debugEnabled = false;
        logger = LogSetup.createLogger(name);
    }

    // XORs each character with the key and a position-dependent mask
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 125;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 114;
                    break;
                case 4:
                    mask = 60;
                    break;
                case 5:
                    mask = 60;
                    break;
                default:
                    mask = 76;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (21 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    // Enable or disable debug logging
    public static void setDebug(boolean value) {
        debugEnabled = value;
    }

    public static void setHandles(Tag[] value) {
        handles = value;
    }

    public static Tag[] getHandles() {return handles;}
}
