// Stand-in for the Drive API's MetadataBuffer: the files a query found.
package com.google.android.gms.drive;

import java.util.ArrayList;
import java.util.Iterator;

public class MetadataBuffer implements Iterable<Metadata> {
    private final ArrayList<Metadata> metadata;

    MetadataBuffer(ArrayList<Metadata> metadata) {
        this.metadata = metadata;
    }

    @Override
    public Iterator<Metadata> iterator() {
        return metadata.iterator();
    }

    public void close() {
        metadata.clear();
    }
}
