// Stand-in for the Drive API's DriveId: names a file of the Drive folder (see Drive); the file's
// data is stored under its id and its metadata beside it in id.properties.
package com.google.android.gms.drive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class DriveId {
    private static final String PREFIX = "DriveId:";
    final String id;

    DriveId(String id) {
        this.id = id;
    }

    public static DriveId decodeFromString(String encoded) {
        if (!encoded.startsWith(PREFIX)) {
            throw new IllegalArgumentException("Invalid DriveId: " + encoded);
        }
        // Whatever follows the prefix is taken as the id of a local file as it stands, with no
        // check that the file exists; unlike the Drive API, no Base64 payload is decoded.
        return new DriveId(encoded.substring(PREFIX.length()));
    }

    public String encodeToString() {
        return PREFIX + id;
    }

    public DriveFile asDriveFile() {
        return new DriveFile(this);
    }

    File dataFile() {
        return new File(Drive.folder(), id);
    }

    File metadataFile() {
        return new File(Drive.folder(), id + ".properties");
    }

    Properties readMetadata() throws IOException {
        Properties metadata = new Properties();
        InputStream in = new FileInputStream(metadataFile());
        try {
            metadata.load(in);
        } finally {
            in.close();
        }
        return metadata;
    }

    void writeMetadata(Properties metadata) throws IOException {
        OutputStream out = new FileOutputStream(metadataFile());
        try {
            metadata.store(out, null);
        } finally {
            out.close();
        }
    }
}
