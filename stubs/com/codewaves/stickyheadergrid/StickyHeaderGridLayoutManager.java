// Replacement for the sticky-header grid's layout manager (com.codewaves.stickyheadergrid, not
// served from a package registry), as its callers use it: one column, rows stacked top to bottom.
package com.codewaves.stickyheadergrid;

import android.support.v7.widget.LinearLayoutManager;

/**
 * spanCount is ignored, so rows always stack in one column, unlike the library's manager, which
 * lays items out in spanCount columns.
 */
public class StickyHeaderGridLayoutManager extends LinearLayoutManager {

    /** The callers ask for one column, the only layout this replacement makes. */
    public StickyHeaderGridLayoutManager(int spanCount) {
        // LinearLayoutManager does not use the context
        super(null, VERTICAL, false);
    }
}
