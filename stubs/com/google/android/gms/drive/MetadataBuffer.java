package com.google.android.gms.drive;

import java.util.Iterator;
import java.util.List;

/** Stand-in for a list of Drive files' metadata. */
public class MetadataBuffer implements Iterable<Metadata> {
    private final List<Metadata> items;

    MetadataBuffer(List<Metadata> items) {
        this.items = items;
    }

    @Override
    public Iterator<Metadata> iterator() {
        return items.iterator();
    }
}
