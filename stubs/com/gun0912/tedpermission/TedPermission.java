// Replacement for TedPermission's request builder (the library is not served from a registry), with
// the members its caller uses: TedPermission.with(context).setPermissionListener(listener)
// .setDeniedMessage(message).setPermissions(permissions).check(). It asks the framework for the
// permissions not yet held and reports granted or denied; on a denial it shows the denied message.
package com.gun0912.tedpermission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

public class TedPermission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private PermissionListener listener;
        private String deniedMessage;
        private String[] permissions = new String[0];

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Checks the permissions; those not held are asked for through a headless fragment. */
        public void check() {
            // With no permissions set this reports granted at once, and with no listener it throws
            // NullPointerException, where the library rejects both with IllegalArgumentException.
            if (Build.VERSION.SDK_INT < 23 || denied(null).isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            Request request = new Request();
            request.owner = this;
            ((Activity) context).getFragmentManager().beginTransaction()
                    .add(request, "tedpermission").commitAllowingStateLoss();
        }

        @TargetApi(23)
        private ArrayList<String> denied(int[] results) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                int result = results != null && i < results.length ? results[i] : context.checkSelfPermission(permissions[i]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    list.add(permissions[i]);
                }
            }
            return list;
        }
    }

    @TargetApi(23)
    public static class Request extends Fragment {
        Builder owner;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(owner.permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            ArrayList<String> denied = owner.denied(grantResults);
            if (denied.isEmpty()) {
                owner.listener.onPermissionGranted();
            } else {
                if (owner.deniedMessage != null) {
                    // A toast here; the library shows the denied message in a dialog with a button
                    // to the app's settings.
                    Toast.makeText(owner.context, owner.deniedMessage, Toast.LENGTH_LONG).show();
                }
                owner.listener.onPermissionDenied(denied);
            }
        }
    }
}
