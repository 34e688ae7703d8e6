// Stand-in for the Drive API's DriveFile: a file of the Drive folder (see Drive).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;
    public static final int MODE_WRITE_ONLY = 536870912;

    private final DriveId driveId;

    DriveFile(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    /**
     * The mode and progress listener are ignored, so contents opened read-only can still be
     * written and committed here, unlike the Drive API.
     */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, Object progressListener) {
        boolean exists = driveId.dataFile().isFile() && driveId.metadataFile().isFile();
        return new PendingResult<>(new DriveApi.DriveContentsResult(new Status(exists), exists ? new DriveContents(driveId) : null));
    }

    public PendingResult<Status> delete(GoogleApiClient client) {
        boolean deleted = driveId.dataFile().delete();
        return new PendingResult<>(new Status(driveId.metadataFile().delete() && deleted));
    }
}
