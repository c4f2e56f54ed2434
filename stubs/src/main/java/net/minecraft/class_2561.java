// Stand-in for Minecraft 1.16.1: Text
package net.minecraft;

import java.util.List;
import java.util.Optional;

public interface class_2561 extends class_5348 {
    class_2583 method_10866();

    /** This text's own content, without its siblings. */
    String method_10851();

    List<class_2561> method_10855();

    /** A copy of the own content, without style or siblings. */
    class_5250 method_27662();

    static class_2561 method_30163(String text) {
        return text != null ? new class_2585(text) : class_2585.field_24366;
    }

    @Override
    default <T> Optional<T> visit(StyledVisitor<T> visitor, class_2583 parent) {
        class_2583 style = this.method_10866().method_27702(parent);
        Optional<T> result = this.visitSelf(visitor, style);
        for (int i = 0; result.isEmpty() && i < this.method_10855().size(); i++) {
            result = this.method_10855().get(i).visit(visitor, style);
        }
        return result;
    }

    default <T> Optional<T> visitSelf(StyledVisitor<T> visitor, class_2583 style) {
        return visitor.accept(style, this.method_10851());
    }
}
