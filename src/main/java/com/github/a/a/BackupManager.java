/*
 * Copies the period database to one JSON file in the Drive app folder and back. lookUpBackup and
 * backUp each connect a fresh GoogleApiClient through DriveClientHelper. The upload flag, set just
 * before connecting, tells onConnected whether to write the tables or to look for the file, and
 * the client is disconnected right after that work. A lookup answers the listener exactly once,
 * even when connecting fails. The caller then hands a found stream to restore, which replaces
 * every listed table inside one transaction.
 */
package com.github.a.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import app.json.JsonWrapper;
import com.github.alvania.client.DriveClientHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;
import com.miterix.periodtracker.data.store.PeriodDbHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Backup manager: keeps every table of the database as one JSON file in the Drive app folder,
 * reached through DriveClientHelper. lookUpBackup() looks the backup up and answers the listener once,
 * backUp() writes a backup, restore(InputStream) restores one.
 */
public class BackupManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * This title marks the backup. Lookup and upload both take the first app-folder child whose
     * title equals it exactly, so any later duplicates are ignored.
     */
    private static final String BACKUP_TITLE = "periodtracker_backup.json";

    /**
     * The order holds in both directions: readTables writes the tables in this order, and restore
     * clears and refills them in it, stopping at the first table the backup lacks.
     */
    private static final String[] TABLES = {"tbl_symptomsType", "tbl_symptomsItem", "tbl_periodHistory",
            "tbl_symptomsHistory", "tbl_periodNoti", "tbl_ovulationNoti", "tbl_Period_OvuDate",
            "tbl_period_Cycle", "tbl_User_Period_Data"};

    private final Context context;
    private final PeriodDbHelper dbHelper;
    private final BackupListener listener;
    /**
     * upload is the mode of the latest connect call and is read later by onConnected and
     * onConnectionFailed. client is replaced on every call.
     */
    private boolean debug, upload;
    private GoogleApiClient client;

    private BackupManager(Context context, PeriodDbHelper dbHelper, BackupListener listener) {
        this.context = context;
        this.dbHelper = dbHelper;
        this.listener = listener;
    }

    public static BackupManager create(Context context, PeriodDbHelper dbHelper, BackupListener listener) {
        return new BackupManager(context, dbHelper, listener);
    }

    /** Turns the debug log on or off. */
    public BackupManager setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Looks the backup up: the listener gets onNoBackup() when there is none, onBackupFound(InputStream) when there is. */
    public void lookUpBackup() {
        connect(false);
    }

    /** Writes a backup of every table, replacing the one before. */
    public void backUp() {
        connect(true);
    }

    private void connect(boolean upload) {
        this.upload = upload;
        // debug is passed to the client here, so setDebug must come before lookUpBackup or backUp
        // to affect the connection.
        client = DriveClientHelper.createClient(context, this, this, debug);
        client.connect();
    }

    // Connection callbacks come on the main thread, so the listener is answered there.
    @Override
    public void onConnected(Bundle bundle) {
        if (upload) {
            upload();
        } else {
            lookUp();
        }
        // The work above blocks on await() for each Drive call, so the disconnect comes only after
        // every call has returned.
        client.disconnect();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A failed upload is silent because the listener only covers lookups. A failed lookup
        // still gets its single answer.
        if (!upload) {
            listener.onNoBackup();
        }
    }

    private DriveFile findBackup() {
        // await() blocks until the listing returns. The first child titled BACKUP_TITLE wins, and
        // null means none was found.
        for (Metadata metadata : Drive.DriveApi.getAppFolder(client).listChildren(client).await().getMetadataBuffer()) {
            if (BACKUP_TITLE.equals(metadata.getTitle())) {
                return metadata.getDriveId().asDriveFile();
            }
        }
        return null;
    }

    private void lookUp() {
        InputStream stream = null;
        try {
            DriveFile backup = findBackup();
            if (backup != null) {
                // The stream is left open for the listener; restore closes it through readText.
                stream = backup.open(client, DriveFile.MODE_READ_ONLY, null).await().getDriveContents().getInputStream();
            }
        } catch (RuntimeException e) {
            // Only runtime failures are caught here. They end in onNoBackup, the same as a missing
            // file.
            log("Backup lookup failed: " + e);
        }
        if (stream == null) {
            listener.onNoBackup();
        } else {
            listener.onBackupFound(stream);
        }
    }

    private void upload() {
        try {
            // The tables are serialized before Drive is touched, so a database or JSON failure
            // skips the upload entirely and is only logged.
            byte[] payload = readTables().toString().getBytes("UTF-8");
            DriveFile backup = findBackup();
            if (backup != null) {
                // An existing backup is overwritten through write-only contents, so it keeps its
                // Drive id. The commit result is only logged.
                DriveContents contents = backup.open(client, DriveFile.MODE_WRITE_ONLY, null).await().getDriveContents();
                contents.getOutputStream().write(payload);
                log("Backup replaced: " + contents.commit(client, null).await().isSuccess());
            } else {
                // When there is no backup yet, new contents are filled first, and then a file
                // titled BACKUP_TITLE is created from them in the app folder.
                DriveContents contents = Drive.DriveApi.newDriveContents(client).await().getDriveContents();
                contents.getOutputStream().write(payload);
                MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(BACKUP_TITLE).build();
                log("Backup created: " + Drive.DriveApi.getAppFolder(client).createFile(client, changeSet, contents)
                        .await().getStatus().isSuccess());
            }
        } catch (Exception e) {
            // Every failure, I/O included, ends here. backUp gives no listener answer, so the
            // outcome shows only in the debug log.
            log("Backup failed: " + e);
        }
    }

    /** Every row of every table, under the table's name, each column as text (or null). */
    private JSONObject readTables() throws JSONException {
        JSONObject backup = new JSONObject();
        // The database is closed in the finally block once every table has been read, even if one
        // of them fails.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            for (String table : TABLES) {
                JSONArray rows = new JSONArray();
                // Null arguments select every column of every row.
                Cursor cursor = database.query(table, null, null, null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        JSONObject row = new JSONObject();
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            // Every value is stored as text whatever its column type, and SQL NULL
                            // becomes JSON null. For example, columns id = 5 and note = NULL
                            // become {"id":"5","note":null}.
                            row.put(cursor.getColumnName(i), cursor.isNull(i) ? JSONObject.NULL : cursor.getString(i));
                        }
                        rows.put(row);
                    }
                } finally {
                    cursor.close();
                }
                backup.put(table, rows);
            }
        } finally {
            database.close();
        }
        return backup;
    }

    /**
     * Restores a backup: each table's rows are replaced by the backed-up ones, with their ids. A
     * backup that lacks a table or does not parse changes nothing and gives false.
     */
    public boolean restore(InputStream inputStream) {
        SQLiteDatabase database = null;
        try {
            // The whole stream is read and parsed before the database is opened, so a read or
            // parse failure leaves the tables untouched.
            JsonWrapper backup = new JsonWrapper(readText(inputStream));
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                for (String table : TABLES) {
                    JsonWrapper rows = backup.getField(table);
                    // Returning here skips setTransactionSuccessful, so endTransaction rolls back
                    // the tables already replaced in this loop.
                    if (rows.getJsonArray() == null) {
                        return false;
                    }
                    // Rows are cleared before the backed-up ones go in, so the ids from the backup
                    // cannot clash with existing rows.
                    database.delete(table, null, null);
                    for (int i = 0; i < rows.length(); i++) {
                        // insertOrThrow makes a bad row throw. The exception reaches the outer
                        // catch after endTransaction has rolled everything back.
                        database.insertOrThrow(table, null, toValues(rows.getElement(i).getJsonObject()));
                    }
                }
                database.setTransactionSuccessful();
                return true;
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            log("Restore failed: " + e);
            return false;
        } finally {
            // database is still null when reading or parsing failed, so there is nothing to close.
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Turns one backed-up row into column values. Every value goes in as a string or null, and
     * SQLite's column affinity decides the stored type.
     */
    private static ContentValues toValues(JSONObject row) throws JSONException {
        ContentValues values = new ContentValues();
        Iterator<String> columns = row.keys();
        while (columns.hasNext()) {
            String column = columns.next();
            values.put(column, row.isNull(column) ? null : row.getString(column));
        }
        return values;
    }

    private static String readText(InputStream inputStream) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            // Copies in 8 KB chunks until read returns -1. The stream is closed even if reading
            // fails, and the bytes are decoded as UTF-8, the charset that upload writes.
            for (int n; (n = inputStream.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
        } finally {
            inputStream.close();
        }
        return text.toString("UTF-8");
    }

    private void log(String message) {
        if (debug) {
            Log.d("BackupManager", message);
        }
    }
}
