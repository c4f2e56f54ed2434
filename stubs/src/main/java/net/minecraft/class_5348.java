// Stand-in for Minecraft 1.16.1: StringRenderable
package net.minecraft;

import java.util.List;
import java.util.Optional;

public interface class_5348 {
    /** Hands each styled piece in order to the visitor until it returns a value. */
    <T> Optional<T> visit(StyledVisitor<T> visitor, class_2583 style);

    /**
     * This stub builds the string through the styled visit with the empty style, as it lacks the
     * unstyled visit(Visitor) that Minecraft's StringRenderable has.
     */
    default String getString() {
        StringBuilder builder = new StringBuilder();
        this.visit((style, text) -> {
            builder.append(text);
            return Optional.empty();
        }, class_2583.field_24360);
        return builder.toString();
    }

    static class_5348 styled(String text, class_2583 style) {
        return new class_5348() {
            @Override
            public <T> Optional<T> visit(StyledVisitor<T> visitor, class_2583 parent) {
                return visitor.accept(style.method_27702(parent), text);
            }
        };
    }

    static class_5348 concat(List<class_5348> parts) {
        return new class_5348() {
            @Override
            public <T> Optional<T> visit(StyledVisitor<T> visitor, class_2583 parent) {
                for (class_5348 part : parts) {
                    Optional<T> result = part.visit(visitor, parent);
                    if (result.isPresent()) return result;
                }
                return Optional.empty();
            }
        };
    }

    interface StyledVisitor<T> {
        Optional<T> accept(class_2583 style, String text);
    }
}
