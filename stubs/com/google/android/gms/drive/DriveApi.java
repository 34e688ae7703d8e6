// Stand-in for the Drive API's DriveApi, working on the Drive folder (see Drive).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

public class DriveApi {

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        return new PendingResult<>(new DriveContentsResult(new Status(true), new DriveContents(null)));
    }

    public DriveFolder getAppFolder(GoogleApiClient client) {
        return new DriveFolder(new DriveId("appfolder"));
    }

    public PendingResult<MetadataBufferResult> query(GoogleApiClient client, Query query) {
        ArrayList<Metadata> found = new ArrayList<>();
        // A query sees only the files this stub saved in the local Drive folder, read from disk on
        // each call, not the account's files on Google's servers; one unreadable metadata file
        // fails the whole query with a null buffer.
        File[] files = Drive.folder().listFiles();
        try {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".properties")) {
                    DriveId driveId = new DriveId(name.substring(0, name.length() - ".properties".length()));
                    Properties metadata = driveId.readMetadata();
                    if (query.matches(metadata)) {
                        found.add(new Metadata(driveId, metadata));
                    }
                }
            }
        } catch (IOException e) {
            return new PendingResult<>(new MetadataBufferResult(new Status(false), null));
        }
        return new PendingResult<>(new MetadataBufferResult(new Status(true), new MetadataBuffer(found)));
    }

    public static class DriveContentsResult {
        private final Status status;
        private final DriveContents driveContents;

        DriveContentsResult(Status status, DriveContents driveContents) {
            this.status = status;
            this.driveContents = driveContents;
        }

        public Status getStatus() {
            return status;
        }

        public DriveContents getDriveContents() {
            return driveContents;
        }
    }

    public static class MetadataBufferResult {
        private final Status status;
        private final MetadataBuffer metadataBuffer;

        MetadataBufferResult(Status status, MetadataBuffer metadataBuffer) {
            this.status = status;
            this.metadataBuffer = metadataBuffer;
        }

        public Status getStatus() {
            return status;
        }

        public MetadataBuffer getMetadataBuffer() {
            return metadataBuffer;
        }
    }
}
