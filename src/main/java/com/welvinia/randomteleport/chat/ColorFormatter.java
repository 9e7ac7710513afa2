package com.welvinia.randomteleport.chat;

import com.welvinia.randomteleport.adapter.tag.Tag;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;

import org.bukkit.ChatColor;

public class ColorFormatter {
    private static final @Getter ColorFormatter instance;
    private static final Pattern tagPattern;
    private static final Pattern hashPattern;
    private static final Pattern hexTagPattern;
    private static final Pattern gradientPattern;
    private static final Pattern gradientAltPattern;
    private static final String[] strings;

    // decodes the string table from two packed blocks
    static {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "\u00fc4";
        int packedLength = "\u00fc4"
                .length();
        char chunkLength = '\u0002';
        int position = -1;
        int key = 106;
        boolean lastBlock = false;
        while (true) {
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 86;
                        break;
                    case 5:
                        mask = 107;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "\u000f\u000fH\u0011\u001c\u0006\u000c|Q\u000c^pP\u0016zK\u0017E\u001c\u0000$N^QM4]FT\u0010LY2\u0016JC\u0010OW.PAR\\M\u0018\"\u0008[\u0007YR\u0018.\u0008CK-{K\u0002c!PIf\u001dg\u0008mDr\\\u0006\\\u0006\u001c\u0000\u0007\u0009\u001a\u001e\u0011\u001c\u0006\u000c|Q\u000c^\u0001Pi\u0017\u001d\u0018e;KR\u001bl\\\u0001'\u000f\u0004k@\u0015&<\u0002a\u0000\u000c\u0001\u001d\u0006\u0019Z\u0013\u0080H\u0009\u009f\u001b\u001c\u0002Aq\u000c~pP\u0016z\u0019Z\u000e=(\u001b\u0013zYm\u001bn\nv\u0011\u0015y T\u0011M\u001f\u0010nW\u0010\u000e\u000c\u000e\u001b\u001b\u001c\u0002Aq\u000c~pP\u0016zK\u0017E~";
            packedLength = "\u000f\u000fH\u0011\u001c\u0006\u000c|Q\u000c^pP\u0016zK\u0017E\u001c\u0000$N^QM4]FT\u0010LY2\u0016JC\u0010OW.PAR\\M\u0018\"\u0008[\u0007YR\u0018.\u0008CK-{K\u0002c!PIf\u001dg\u0008mDr\\\u0006\\\u0006\u001c\u0000\u0007\u0009\u001a\u001e\u0011\u001c\u0006\u000c|Q\u000c^\u0001Pi\u0017\u001d\u0018e;KR\u001bl\\\u0001'\u000f\u0004k@\u0015&<\u0002a\u0000\u000c\u0001\u001d\u0006\u0019Z\u0013\u0080H\u0009\u009f\u001b\u001c\u0002Aq\u000c~pP\u0016z\u0019Z\u000e=(\u001b\u0013zYm\u001bn\nv\u0011\u0015y T\u0011M\u001f\u0010nW\u0010\u000e\u000c\u000e\u001b\u001b\u001c\u0002Aq\u000c~pP\u0016zK\u0017E~"
                    .length();
            chunkLength = '\u0014';
            position = -1;
            key = 22;
            lastBlock = true;
        }
        strings = decoded;
        instance = new ColorFormatter();
        tagPattern = Pattern.compile(strings[5]);
        hashPattern = Pattern.compile(strings[1]);
        hexTagPattern = Pattern.compile(strings[6]);
        gradientPattern = Pattern.compile(strings[7]);
        gradientAltPattern = Pattern.compile(strings[3]);
    }

    private ColorFormatter() {}

    private final String toLegacyCodes(final String input) {
        int[] flags = ColorUtil.getFlags();
        StringBuilder append = new StringBuilder(ColorFormatter.strings[0]);
        String digits = input;
        if (flags == null) {
            if (input == null) {
                throw new NullPointerException(ColorFormatter.strings[2]);
            }
            digits = input.substring(1);
        }
        final char[] charArray = digits.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            append.append('\u00a7').append(charArray[i]);
            if (flags != null) {
                break;
            }
        }
        return append.toString();
    }

    private final String toHex(final int red, final int green, final int blue) {
        int[] flags = ColorUtil.getFlags();
        String hexString = Integer.toHexString((red << 16) + (green << 8) + blue);
        while (hexString.length() < 6) {
            final String padded = '0' + hexString;
            if (flags != null) {
                return padded;
            }
            hexString = padded;
        }
        return hexString;
    }

    private final String preprocess(final String input) {
        return this.applyGradientAlt(this.applyGradient(this.translateColors(this.normalizeHex(this.stripMarker(input)))));
    }

    public final String colorize(final String input) {
        int[] flags = ColorUtil.getFlags();
        String replace = this.preprocess(input);
        final Matcher matcher = ColorFormatter.tagPattern.matcher(replace);
        while (matcher.find()) {
            final String group = matcher.group();
            final String replaced = replace.replace(group, this.toLegacyCodes(group));
            // with the flags set only the first match is replaced
            if (flags != null) {
                return replaced;
            }
            replace = replaced;
        }
        return replace;
    }

    private final String stripMarker(final String input) {
        return input.replace(ColorFormatter.strings[4], "");
    }

    private final String normalizeHex(final String input) {
        int[] flags = ColorUtil.getFlags();
        String replace = input;
        final Matcher matcher = ColorFormatter.hashPattern.matcher(input);
        while (matcher.find()) {
            final String group = matcher.group();
            final String substring = group.substring(2, 8);
            final String replaced = replace.replace(group, '#' + substring);
            if (flags != null) {
                return replaced;
            }
            replace = replaced;
        }
        return replace;
    }

    private final String translateColors(final String input) {
        int[] flags = ColorUtil.getFlags();
        String replace = ChatColor.translateAlternateColorCodes('&', input);
        final Matcher matcher = ColorFormatter.hexTagPattern.matcher(replace);
        while (matcher.find()) {
            final String group = matcher.group();
            final char[] digits = { group.charAt(3), group.charAt(5), group.charAt(7), group.charAt(9), group.charAt(11), group.charAt(13) };
            final String hex = new String(digits);
            final String replaced = replace.replace(group, '#' + hex);
            if (flags != null) {
                return replaced;
            }
            replace = replaced;
        }
        return replace;
    }

    final class RgbColor
    {
        private int red;
        private int green;
        private int blue;

        public final int getRed() {
            return red;
        }

        public final int getGreen() {
            return green;
        }

        public final int getBlue() {
            return blue;
        }

        public RgbColor(final String s) {
            final int rgb = Integer.parseInt(s, 16);
            this.red = (rgb >> 16 & 0xff);
            this.green = (rgb >> 8 & 0xff);
            this.blue = (rgb & 0xff);
            if (Tag.getFlags() == null) {
                ColorUtil.setFlags(new int[5]);
            }
        }
    }

    private final String applyGradient(final String input) {
        String replace = input;
        int[] flags = ColorUtil.getFlags();
        final Matcher matcher = ColorFormatter.gradientPattern.matcher(replace);
        while (matcher.find()) {
            final String group = matcher.group();
            final String replaced = replace.replace(group,
                    this.gradient(new RgbColor(group.substring(2, 8)), group.substring(9, group.length() - 10),
                    new RgbColor(group.substring(group.length() - 7, group.length() - 1))));
            if (flags != null) {
                return replaced;
            }
            replace = replaced;
        }
        return replace;
    }

    private final String applyGradientAlt(final String s) {
        int[] flags = ColorUtil.getFlags();
        String replace = s;
        final Matcher matcher = ColorFormatter.gradientAltPattern.matcher(replace);
        while (matcher.find()) {
            final String group = matcher.group();
            final String replaced = replace.replace(group,
                    this.gradient(new RgbColor(group.substring(2, 8)), group.substring(10, group.length() - 10),
                    new RgbColor(group.substring(group.length() - 8, group.length() - 2))));
            if (flags != null) {
                return replaced;
            }
            replace = replaced;
        }
        return replace;
    }

    private final String gradient(final RgbColor rgbColor, final String s, final RgbColor end) {
        int[] flags = ColorUtil.getFlags();
        StringBuilder append = new StringBuilder();
        final int length = Math.max(s.length(), 2);
        for (int n = 0; n < s.length(); n++) {
            final int red = (int) (rgbColor.getRed() + (float) (end.getRed() - rgbColor.getRed()) / (length - 1) * n);
            final int green = (int) (rgbColor.getGreen() + (float) (end.getGreen() - rgbColor.getGreen()) / (length - 1) * n);
            final int blue = (int) (rgbColor.getBlue() + (float) (end.getBlue() - rgbColor.getBlue()) / (length - 1) * n);
            append.append("#" + this.toHex(red, green, blue) + s.charAt(n));
            if (flags != null) {
                break;
            }
        }
        return append.toString();
    }
}
