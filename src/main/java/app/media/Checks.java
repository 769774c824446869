/*
 * Static wrappers that forward to Kotlin's Intrinsics. Each throws when its check fails and names
 * the parameter or expression in the message. checkValueNotNull and checkExpressionNotNull make
 * the same call.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null checks of the media classes, each handed to Kotlin's Intrinsics.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkParameterNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkValueNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * Always throws UninitializedPropertyAccessException for the given property name.
     */
    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
