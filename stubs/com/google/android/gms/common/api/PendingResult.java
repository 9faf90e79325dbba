package com.google.android.gms.common.api;

/** Stand-in for a Play services call's result: the stand-ins do their work at once, await() hands it over. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Returns at once on any thread, where the Play services await blocks and throws
     * IllegalStateException on the main thread.
     */
    public R await() {
        return result;
    }
}
