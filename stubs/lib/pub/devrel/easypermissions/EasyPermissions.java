/*
 * Stand-in for pub.devrel:easypermissions (not served by any registry here): checks runtime
 * permissions, requests them, and hands the result to the receiver's PermissionCallbacks.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

    /** Receives the granted and the denied permissions of a request. */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /** True when every one of perms is granted. */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the user for perms; the answer arrives in the activity's onRequestPermissionsResult.
     * The rationale is not shown by this stand-in.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    /**
     * Splits the result into granted and denied lists and passes them to each receiver that
     * implements PermissionCallbacks; granted first, then denied, each only when not empty.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
