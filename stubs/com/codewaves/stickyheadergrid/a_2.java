// Replacement for the sticky-header grid adapter (com.codewaves.stickyheadergrid, not served from a
// package registry), written from its callers under the names they use: a RecyclerView adapter
// over sections, each shown as its header row followed by its item rows.
package com.codewaves.stickyheadergrid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0, TYPE_ITEM = 1;

    /** A section's header row. */
    public static class a_3 extends RecyclerView.ViewHolder {
        public a_3(View itemView) {
            super(itemView);
        }
    }

    /** One item row of a section. */
    public static class b_2 extends RecyclerView.ViewHolder {
        public b_2(View itemView) {
            super(itemView);
        }
    }

    /** Number of sections. */
    public abstract int e();

    /** Number of items in a section. */
    public abstract int f(int section);

    /** Whether a section's header stays on top while its items scroll; this list pins none. */
    public boolean h(int section) {
        return false;
    }

    public abstract a_3 d(ViewGroup parent, int headerType);

    public abstract b_2 e(ViewGroup parent, int itemType);

    public abstract void a(a_3 holder, int section);

    public abstract void a(b_2 holder, int section, int offset);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < e(); section++) {
            count += 1 + f(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? d(parent, 0) : e(parent, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            a((a_3) holder, at[0]);
        } else {
            a((b_2) holder, at[0], at[1]);
        }
    }

    /** Section of a list position and the item's offset in it; -1 is the header. */
    private int[] locate(int position) {
        for (int section = 0; section < e(); section++) {
            int size = 1 + f(section);
            if (position < size) {
                return new int[]{section, position - 1};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }
}
