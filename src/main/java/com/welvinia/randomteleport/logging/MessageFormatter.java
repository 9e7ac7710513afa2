package com.welvinia.randomteleport.logging;

import com.welvinia.randomteleport.adapter.tag.Tag;

import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class MessageFormatter extends Formatter {
    private static final String[] messages;

    static {
        String[] decoded = new String[7];
        int count = 0;
        String data = "!lVK0\u0005!lVD0\u0005!lVL0\u0005!l\\M0\u0002\u0000\u0017";
        int dataLength = "!lVK0\u0005!lVD0\u0005!lVL0\u0005!l\\M0\u0002\u0000\u0017".length();
        char chunkLength = '\u0005';
        int offset = -1;
        outer: while (true) {
            int key = 27;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                int modeCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int checkDone;
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyAlias = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int remaining = limit;
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    messages = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "\u000eCya\u001f\u0005\u000eCye\u001f";
                                    dataLength = "\u000eCya\u001f\u0005\u000eCye\u001f".length();
                                    chunkLength = '\u0005';
                                    offset = -1;
                                    break;
                            }
                            key = 52;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int xorKey = keyCopy;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = position;
                        int baseKey = xorKey;
                        char original = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 33;
                                break;
                            case 1:
                                mask = 44;
                                break;
                            case 2:
                                mask = 126;
                                break;
                            case 3:
                                mask = 102;
                                break;
                            case 4:
                                mask = 70;
                                break;
                            case 5:
                                mask = 72;
                                break;
                            default:
                                mask = 36;
                                break;
                        }
                        targetChars[targetIndex] = (char) (original ^ (baseKey ^ mask));
                        index++;
                        if (keyCopy != 0) {
                            checkDone = 1;
                            break;
                        }
                        xorKey = keyCopy;
                        target = buffer;
                        position = keyCopy;
                    }
                }
            }
        }
    }

    @Override
    public String format(LogRecord record) {
        String name = record.getLoggerName();
        StringBuilder stringBuilder = new StringBuilder();
        Tag[] tags = LogSetup.getGuard();
        try {
            String temp;
            if (tags == null) {
                temp = (record.getLevel() == Level.SEVERE) ? messages[0] : messages[3];
            } else {
                temp = (record.getLevel() == Level.SEVERE) ? messages[2]
                     : (record.getLevel() == Level.WARNING) ? messages[5]
                     : (record.getLevel() == Level.INFO) ? messages[6]
                     : (record.getLevel() == Level.CONFIG) ? messages[0]
                     : messages[3];
            }
            stringBuilder.append(temp);
            if (tags == null) {
                // Without a guard only the logger name is returned.
                temp = name;
            } else {
                if (name != null && !name.isEmpty()) {
                    stringBuilder.append(name + messages[4]);
                }
                stringBuilder.append(formatMessage(record));
                stringBuilder.append(messages[1]);
                temp = stringBuilder.toString();
            }
            if (tags == null) {
                Tag.reset(new String[2]);
            }
            return temp;
        } catch (RuntimeException value) {
            throw passThrough(value);
        }
    }

    private static RuntimeException passThrough(RuntimeException pass) {
        return pass;
    }
}
