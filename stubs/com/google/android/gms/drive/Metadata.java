// Stand-in for the Drive API's Metadata: a file of the Drive folder (see Drive) as a query finds it.
package com.google.android.gms.drive;

import java.util.Properties;

public class Metadata {
    private final DriveId driveId;
    private final Properties properties;

    Metadata(DriveId driveId, Properties properties) {
        this.driveId = driveId;
        this.properties = properties;
    }

    /**
     * Checks the data file, not, as in Drive, an open buffer.
     */
    public boolean isDataValid() {
        return driveId.dataFile().isFile();
    }

    public boolean isTrashed() {
        return Boolean.parseBoolean(properties.getProperty("trashed"));
    }

    public String getTitle() {
        return properties.getProperty("title");
    }

    public DriveId getDriveId() {
        return driveId;
    }
}
