// Stand-in for the Drive API's MetadataChangeSet: the metadata that a save sets on a file.
package com.google.android.gms.drive;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class MetadataChangeSet {
    private final Map<String, String> changes;

    private MetadataChangeSet(Map<String, String> changes) {
        this.changes = changes;
    }

    void applyTo(Properties metadata) {
        for (Map.Entry<String, String> change : changes.entrySet()) {
            metadata.setProperty(change.getKey(), change.getValue());
        }
    }

    public static class Builder {
        private final Map<String, String> changes = new LinkedHashMap<>();

        public Builder setTitle(String title) {
            changes.put("title", title);
            return this;
        }

        public Builder setMimeType(String mimeType) {
            changes.put("mimeType", mimeType);
            return this;
        }

        public Builder setStarred(boolean starred) {
            changes.put("starred", String.valueOf(starred));
            return this;
        }

        public Builder setLastViewedByMeDate(Date date) {
            changes.put("lastViewedByMe", String.valueOf(date.getTime()));
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(changes);
        }
    }
}
