// Stand-in for the 1.16.5 server internals: the server's language (English names made from the translation keys of items, blocks and entities).
package net.minecraft.server.v1_16_R3;

public class LocaleLanguage {
    private static final LocaleLanguage instance = new LocaleLanguage();

    /** The language in use. */
    public static LocaleLanguage a() { return instance; }

    /** The text of a key: item.minecraft.red_wool is Red Wool; an unknown key stays as it is. */
    public String a(String key) {
        if (!key.matches("(item|block|entity)\\.minecraft\\.[a-z0-9_]+")) return key;
        StringBuilder text = new StringBuilder();
        for (String word : key.substring(key.lastIndexOf('.') + 1).split("_")) {
            text.append(text.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return text.toString();
    }
}
