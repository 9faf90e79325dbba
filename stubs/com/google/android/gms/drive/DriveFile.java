package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.File;

/** Stand-in for a Drive file: a file on this machine. */
public class DriveFile {
    public static final int MODE_READ_ONLY = 1;
    public static final int MODE_WRITE_ONLY = 2;

    public interface DownloadProgressListener {
    }

    private final File file;

    DriveFile(File file) {
        this.file = file;
    }

    /** The contents read the file, or (write-only) replace it on commit. */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, DownloadProgressListener listener) {
        // The mode is not checked, so contents opened read-only may still be committed, replacing
        // the file with what was written, where Drive refuses to commit read-only contents.
        return new PendingResult<>(new DriveApi.DriveContentsResult(new DriveContents(file)));
    }
}
