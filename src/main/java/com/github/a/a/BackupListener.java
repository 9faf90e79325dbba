package com.github.a.a;

import java.io.InputStream;

/**
 * Answer of the backup manager BackupManager's lookup: exactly one of the two is called, on the main thread.
 */
public interface BackupListener {
    /** No backup was found, or the lookup failed. */
    void onNoBackup();

    /** A backup was found; hand the stream to BackupManager.restore(InputStream) to restore it. */
    void onBackupFound(InputStream inputStream);
}
