package com.welvinia.randomteleport.format;

import com.welvinia.randomteleport.adapter.tag.Tag;
import com.welvinia.randomteleport.core.PluginState;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.regex.Pattern;

/**
 * A {@link Format} that writes numbers scaled by powers of a thousand, with a unit for each scale, and reads them back.
 *
 * <p>
 * The output format is defined by a decimal pattern.
 */
public class ScaledNumberFormat extends Format {
    private static ScaledNumberFormat instance = null;

    private static final String[] DEFAULT_UNITS = { "", "k", "M", "G", "T", "P", "E", "Z", "Y", "R" };
    private static final String[] DEFAULT_NEGATIVE_UNITS = { "", "m", "µ", "n", "p", "f", "a", "z", "y" };

    private static final String[] TEMPLATES;

    // decodes the string table
    static {
        String[] decoded = new String[10];
        int count = 0;
        String encoded = " PQ\u0006C;(x\u0009 PQ=H&21\u0015\u0008f\u000b\u0011|\u0005`\u0019u\u0008\u001e\u0018\u000ck{h\u0000k\u0001a";
        int encodedLength = " PQ\u0006C;(x\u0009 PQ=H&21\u0015\u0008f\u000b\u0011|\u0005`\u0019u\u0008\u001e\u0018\u000ck{h\u0000k\u0001a".length();
        char partLength = '\b';
        int index = -1;
        outer:
        while (true) {
            int key = 103;
            String part = encoded.substring(++index, index + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int position = 0;
                do {
                    int salt;
                    switch (position % 7) {
                        case 0:
                            salt = 34;
                            break;
                        case 1:
                            salt = 79;
                            break;
                        case 2:
                            salt = 70;
                            break;
                        case 3:
                            salt = 53;
                            break;
                        case 4:
                            salt = 65;
                            break;
                        case 5:
                            salt = 36;
                            break;
                        default:
                            salt = 59;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ (key ^ salt));
                    position++;
                } while (position < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += partLength) < encodedLength) {
                            partLength = encoded.charAt(index);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += partLength) < encodedLength) {
                            partLength = encoded.charAt(index);
                            continue outer;
                        }
                        encoded = "\u0002\u001c\u0007\u0017[qm\u0000\u001fd/\u0014sz\u00042DUv\u00072DU)Z(x\u0009\u0019\u001c\u0007\u0010\u000fw|\u0001\u001a\u0014\u0007Zu\u000ck\n\u0000\u0006hj&J45:PB2\u008a\u0007";
                        encodedLength = "\u0002\u001c\u0007\u0017[qm\u0000\u001fd/\u0014sz\u00042DUv\u00072DU)Z(x\u0009\u0019\u001c\u0007\u0010\u000fw|\u0001\u001a\u0014\u0007Zu\u000ck\n\u0000\u0006hj&J45:PB2\u008a\u0007".length();
                        partLength = '\u000e';
                        index = -1;
                        break;
                }
                key = 126;
                part = encoded.substring(++index, index + partLength);
                stage = 0;
            }
        }

        TEMPLATES = decoded;
    }

    private String[] units = DEFAULT_UNITS;
    private String[] negativeUnits = DEFAULT_NEGATIVE_UNITS;
    private Pattern pattern;
    private Pattern     parsePattern;
    private int         limit          = 4;
    private String      decimalPattern = TEMPLATES[2];

    private ScaledNumberFormat() {
        // nop
    }

    public void setup(final String[] units, final String[] negativeUnits, final String suffix) {
        int state = FlowControl.get();
        this.units = units;
        this.negativeUnits = negativeUnits;
        pattern = Pattern.compile(TEMPLATES[3] + "(" + suffix + ")");
        parsePattern = Pattern.compile(TEMPLATES[5] + suffix + TEMPLATES[4]);
        if (Tag.current() == null) {
            FlowControl.set(state + 1);
        }
    }

    public void setupUnits(final String[] units, final String suffix) {
        setup(units, negativeUnits, suffix);
    }

    public static ScaledNumberFormat getInstance() {
        int state = FlowControl.get();
        ScaledNumberFormat current = instance;
        if (state != 0) {
            return current;
        }
        if (current == null) {
            instance = new ScaledNumberFormat();
            instance.setup(DEFAULT_UNITS, DEFAULT_NEGATIVE_UNITS, TEMPLATES[9]);
        }
        return instance;
    }

    /**
     * Sets the limit for the number of characters needed to write out the scaled number.
     *
     * @param limit
     *            the limit
     */
    public void setLimit(final int limit) {
        this.limit = limit;
    }

    /**
     * Set the decimal pattern to use when formatting numbers.
     *
     * @param decimalPattern
     *            the pattern to use
     */
    public void setDecimalPattern(final String decimalPattern) {
        this.decimalPattern = decimalPattern;
    }

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        int state = FlowControl.get();
        double number = Double.parseDouble(obj.toString());
        int sign = number < 0.0 ? -1 : number == 0.0 ? 0 : 1;
        if (state == 0) {
            sign = sign < 0 ? 1 : 0;
        }
        final boolean isNegative = sign != 0;
        number = Math.abs(number);
        String num = new DecimalFormat(decimalPattern).format(number);
        final String exponentText = state != 0
                ? num.substring("".indexOf("") + 1)
                : num.substring(num.indexOf("E") + 1);
        int exponent = Integer.parseInt(exponentText) / 3;
        if (exponent < units.length) {
            num = num.replaceAll(TEMPLATES[8], exponent > 0 ? units[exponent] : negativeUnits[Math.abs(exponent)]);
            int length = PluginState.debugEnabled ? 1 : 0;
            boolean measured = state != 0;
            if (state == 0 && PluginState.debugEnabled) {
                System.out.println(TEMPLATES[7] + number);
                System.out.println(TEMPLATES[6] + num);
                System.out.println(TEMPLATES[1] + exponent);
                System.out.println(TEMPLATES[0] + exponentText);
            }
            // drop the character before the unit while the text is too long or still matches the pattern
            while (true) {
                if (!measured) {
                    length = num.length();
                    measured = true;
                    continue;
                }
                int end;
                if (length > limit) {
                    end = num.length();
                } else {
                    int matches = pattern.matcher(num).matches() ? 1 : 0;
                    if (state != 0) {
                        end = matches;
                    } else if (matches != 0) {
                        end = num.length();
                    } else {
                        break;
                    }
                }
                num = num.substring(0, end - 2) + num.substring(end - 1);
                if (state != 0) {
                    String[] numberNumber = new String[2];
                    Tag.mark(numberNumber);
                    break;
                }
                measured = false;
            }
        }
        if (isNegative) {
            num = "-" + num;
        }

        return toAppendTo.append(num);
    }

    @Override
    public Object parseObject(String text, final ParsePosition pos) {
        int state = FlowControl.get();
        int flag = NumberUtil.isNumeric(text) ? 1 : 0;
        if (state == 0) {
            if (flag != 0) {
                pos.setIndex(text.length());
                return toNumber(text);
            }
            flag = parsePattern.matcher(text).matches() ? 1 : 0;
            if (flag == 0) {
                return null;
            }
            // a leading '-' marks a negative value
            flag = text.charAt(0) == 45 ? 1 : 0;
        }
        final boolean isNegative = flag != 0;
        final int len = text.length();
        final String digits = isNegative ? text.substring(1, len - 1) : text.substring(0, len - 1);
        final String unit = Character.toString(text.charAt(len - 1));
        Number number = toNumber(digits);
        int exponent;
        int i = 0;
        while (true) {
            if (i < units.length) {
                int equal = units[i].equals(unit) ? 1 : 0;
                if (state != 0) {
                    exponent = equal;
                    break;
                }
                if (equal == 0) {
                    i++;
                    continue;
                }
            }
            exponent = 3 * i;
            break;
        }

        Double scale = Math.pow(10.0, exponent) * (isNegative ? -1.0 : 1.0);
        pos.setIndex(text.length());
        return Float.valueOf(number.floatValue() * scale.longValue()).longValue();
    }

    private static Number toNumber(final String text) {
        return NumberUtil.parse(text);
    }

}
