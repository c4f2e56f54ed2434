// Stand-in for Minecraft 1.16.1: TranslatableText
package net.minecraft;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_2588 extends class_2554 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private final String key;
    private final Object[] args;

    public class_2588(String key) {
        this(key, new Object[0]);
    }

    public class_2588(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    @Override
    public String method_10851() {
        return "";
    }

    /** The translation through the lang files (the key itself when missing), its %s, %1$s and %d filled from the arguments. */
    @Override
    public <T> Optional<T> visitSelf(StyledVisitor<T> visitor, class_2583 style) {
        // The format is looked up again on every visit here, while the game caches the
        // translations until the language changes.
        String format = class_1074.translation(this.key);
        Matcher matcher = ARG.matcher(format);
        int last = 0, next = 0;
        while (matcher.find()) {
            Optional<T> result = visitor.accept(style, format.substring(last, matcher.start()));
            if (result.isPresent()) return result;
            last = matcher.end();
            if (matcher.group(2).equals("%")) {
                result = visitor.accept(style, "%");
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                Object arg = index >= 0 && index < this.args.length ? this.args[index] : matcher.group();
                result = arg instanceof class_2561 text ? text.visit(visitor, style) : visitor.accept(style, String.valueOf(arg));
            }
            if (result.isPresent()) return result;
        }
        return visitor.accept(style, format.substring(last));
    }

    public class_2588 method_11020() {
        return new class_2588(this.key, this.args);
    }

    @Override
    public class_2588 method_27662() {
        return this.method_11020();
    }
}
