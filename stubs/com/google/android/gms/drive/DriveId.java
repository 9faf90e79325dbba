package com.google.android.gms.drive;

import java.io.File;

/** Stand-in for the id of a Drive file: the file on this machine. */
public class DriveId {
    private final File file;

    DriveId(File file) {
        this.file = file;
    }

    public DriveFile asDriveFile() {
        return new DriveFile(file);
    }
}
