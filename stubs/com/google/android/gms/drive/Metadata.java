package com.google.android.gms.drive;

import java.io.File;

/** Stand-in for a Drive file's metadata: its title is the file's name. */
public class Metadata {
    private final File file;

    Metadata(File file) {
        this.file = file;
    }

    public String getTitle() {
        return file.getName();
    }

    public DriveId getDriveId() {
        return new DriveId(file);
    }
}
