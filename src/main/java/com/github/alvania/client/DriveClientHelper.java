/*
 * Builds a GoogleApiClient for the Drive API with the file and app-folder scopes, wrapping the
 * caller's connection callbacks and failure listener. Each wrapper optionally writes a debug line
 * under the "DriveApiClient" tag, then forwards the event when the caller's listener is not null.
 * createClient passes its arguments straight to buildClient. The returned client is only built
 * here, so the caller still has to connect it.
 */
package com.github.alvania.client;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class DriveClientHelper {


    public static GoogleApiClient createClient(Context context, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                               GoogleApiClient.OnConnectionFailedListener connectionFailedListener,
                                               boolean enableLogging) {
        return buildClient(context, connectionCallbacks, connectionFailedListener, enableLogging);
    }

    /**
     * Either listener may be null; the wrappers below are still registered, so events are then
     * only logged, or dropped when enableLogging is false.
     */
    public static GoogleApiClient buildClient(
            Context context,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener,
            final boolean enableLogging
    ) {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);

        builder.addApi(com.google.android.gms.drive.Drive.API);
        builder.addScope(com.google.android.gms.drive.Drive.SCOPE_FILE);
        builder.addScope(com.google.android.gms.drive.Drive.SCOPE_APPFOLDER);

        // The wrappers read enableLogging and both listeners when an event fires, so the caller's
        // listeners are only reached through these wrappers.
        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnectionSuspended(int cause) {
                if (enableLogging) {
                    Log.d("DriveApiClient", "Suspended");
                }
                if (connectionCallbacks != null) {
                    connectionCallbacks.onConnectionSuspended(cause);
                }
            }

            @Override
            public void onConnected(Bundle bundle) {
                if (enableLogging) {
                    Log.d("DriveApiClient", "Connected");
                }
                if (connectionCallbacks != null) {
                    connectionCallbacks.onConnected(bundle);
                }
            }
        });

        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                if (enableLogging) {
                    Log.d("DriveApiClient", "Connection failed. Cause: " + result.toString());
                }
                if (connectionFailedListener != null) {
                    connectionFailedListener.onConnectionFailed(result);
                }
            }
        });

        // Scopes, API and listeners must all be added before build, because the builder's settings
        // fix the client it creates.
        return builder.build();
    }
}
