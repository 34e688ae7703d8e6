// Stand-in for the Drive API's DriveContents: reads a file of the Drive folder, or collects what
// is written until commit() or DriveFolder.createFile saves it, or discard() drops it.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class DriveContents {
    private final DriveId driveId;
    final ByteArrayOutputStream written = new ByteArrayOutputStream();

    DriveContents(DriveId driveId) {
        this.driveId = driveId;
    }

    public InputStream getInputStream() {
        try {
            return new FileInputStream(driveId.dataFile());
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public OutputStream getOutputStream() {
        return written;
    }

    public PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet changeSet) {
        try {
            save(driveId, changeSet, driveId.readMetadata());
            return new PendingResult<>(new Status(true));
        } catch (IOException e) {
            return new PendingResult<>(new Status(false));
        }
    }

    public void discard(GoogleApiClient client) {
        // Discard only empties the buffer, so these contents stay usable afterwards, whereas the
        // Drive API closes discarded contents for good.
        written.reset();
    }

    void save(DriveId id, MetadataChangeSet changeSet, Properties metadata) throws IOException {
        OutputStream out = new FileOutputStream(id.dataFile());
        try {
            written.writeTo(out);
        } finally {
            out.close();
        }
        changeSet.applyTo(metadata);
        id.writeMetadata(metadata);
    }
}
