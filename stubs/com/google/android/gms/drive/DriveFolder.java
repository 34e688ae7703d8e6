// Stand-in for the Drive API's DriveFolder: createFile saves new contents in the Drive folder
// (see Drive) with this folder as their parent.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

public class DriveFolder {
    private final DriveId driveId;

    DriveFolder(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        // Each file gets a random UUID as its id in the local folder, and its data is written at
        // once rather than uploaded in the background as the Drive API does.
        DriveId id = new DriveId(UUID.randomUUID().toString());
        Properties metadata = new Properties();
        metadata.setProperty("parents", driveId.id);
        try {
            contents.save(id, changeSet, metadata);
            return new PendingResult<>(new DriveFileResult(new Status(true), new DriveFile(id)));
        } catch (IOException e) {
            return new PendingResult<>(new DriveFileResult(new Status(false), null));
        }
    }

    public static class DriveFileResult {
        private final Status status;
        private final DriveFile driveFile;

        DriveFileResult(Status status, DriveFile driveFile) {
            this.status = status;
            this.driveFile = driveFile;
        }

        public Status getStatus() {
            return status;
        }

        public DriveFile getDriveFile() {
            return driveFile;
        }
    }
}
