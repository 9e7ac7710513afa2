// Stand-in for the 1.16.5 server internals: a chat component (its text) and the serializer that reads one from JSON {"text":"..."}.
package net.minecraft.server.v1_16_R3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public interface IChatBaseComponent {
    String getString();
    /** Its own text, without that of its parts or a translation. */
    default String getText() { return getString(); }

    class ChatSerializer {
        private static final Pattern TEXT = Pattern.compile("\\{\\s*\"text\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*}", Pattern.DOTALL);

        /** The component of a JSON text object; malformed JSON throws, as the server's parser does. */
        public static IChatBaseComponent a(String json) {
            Matcher m = TEXT.matcher(json.trim());
            if (!m.matches()) throw new IllegalArgumentException("Malformed chat JSON: " + json);
            String text = Pattern.compile("\\\\(.)").matcher(m.group(1)).replaceAll(r -> Matcher.quoteReplacement(r.group(1).equals("n") ? "\n" : r.group(1)));
            return () -> text;
        }
    }
}
