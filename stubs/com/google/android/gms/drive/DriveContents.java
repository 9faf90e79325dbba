package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for a Drive file's contents: reads come from the file, writes are kept until commit
 * (or createFile, for new contents) puts them in the file.
 */
public class DriveContents {
    private final File file;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    DriveContents(File file) {
        this.file = file;
    }

    public InputStream getInputStream() {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public OutputStream getOutputStream() {
        return written;
    }

    /**
     * The change set is not read, so a new title or other change is not applied, where Drive's
     * commit applies it.
     */
    public PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet changeSet) {
        return new PendingResult<>(writeTo(file));
    }

    Status writeTo(File target) {
        try (OutputStream out = new FileOutputStream(target)) {
            written.writeTo(out);
            return new Status(true);
        } catch (IOException e) {
            return new Status(false);
        }
    }
}
