package com.github.a.a;

import java.io.InputStream;

/**
 * Answer of the backup manager a_2's lookup: exactly one of the two is called, on the main thread.
 */
public interface c_2 {
    /** No backup was found, or the lookup failed. */
    void A_();

    /** A backup was found; hand the stream to a_2.a(InputStream) to restore it. */
    void a(InputStream inputStream);
}
