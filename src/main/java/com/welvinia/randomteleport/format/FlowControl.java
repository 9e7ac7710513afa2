package com.welvinia.randomteleport.format;

/**
 * The flow flag that {@link ScaledNumberFormat} reads: 0 runs the real branches.
 */
final class FlowControl {

    private static int state;

    private FlowControl() {
    }

    static int get() {
        return state;
    }

    static void set(final int value) {
        state = value;
    }
}
