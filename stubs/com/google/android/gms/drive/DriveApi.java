package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.File;

/** Stand-in for the Drive entry calls: the app folder and new, empty file contents. */
public class DriveApi {

    public DriveFolder getAppFolder(GoogleApiClient client) {
        // Kept in this app's files dir, the folder belongs to this install only, unlike Drive's
        // app folder, which follows the signed-in account across devices.
        File folder = new File(client.getContext().getFilesDir(), "drive_appfolder");
        folder.mkdirs();
        return new DriveFolder(folder);
    }

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        return new PendingResult<>(new DriveContentsResult(new DriveContents(null)));
    }

    public static class MetadataBufferResult {
        private final MetadataBuffer buffer;

        MetadataBufferResult(MetadataBuffer buffer) {
            this.buffer = buffer;
        }

        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }
    }

    public static class DriveContentsResult {
        private final DriveContents contents;

        DriveContentsResult(DriveContents contents) {
            this.contents = contents;
        }

        public DriveContents getDriveContents() {
            return contents;
        }
    }
}
