/*
 * requestPermissions shows the rationale dialog when the fragment asks for it for any permission;
 * otherwise it requests at once. Cancelling that dialog reports all the permissions as denied
 * without requesting them. The host must forward the system's answer to
 * onRequestPermissionsResult. That method splits the answer into granted and denied, reports each
 * non-empty list to every receiver that implements PermissionCallbacks, and runs the annotated
 * methods only when nothing was denied.
 */
package com.xxx.leopardvideo.widget.easypermissions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: asks for them (with the rationale first when the system says so), then
 * hands the answer to the PermissionCallbacks and, once all are granted, runs the methods
 * annotated with {@link AfterPermissionGranted} for that request code.
 */
public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // Before Android M, permissions are granted at install, so every check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // A single missing permission gives false; an empty perms list gives true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(final Fragment host, String rationale, final int requestCode, final String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            // The flag only ever goes from false to true, so one permission that wants a rationale
            // is enough to show the dialog.
            showRationale |= host.shouldShowRequestPermissionRationale(perm);
        }
        if (!showRationale) {
            host.requestPermissions(perms, requestCode);
            return;
        }
        new AlertDialog.Builder(host.getActivity())
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        host.requestPermissions(perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a host that implements PermissionCallbacks hears the cancel; for
                        // any other host the cancel is silent.
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
                        }
                    }
                }).show();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are paired by index, so grantResults must be at least as
        // long. Example: [CAMERA, RECORD_AUDIO] with [GRANTED, DENIED] gives granted [CAMERA] and
        // denied [RECORD_AUDIO].
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            // This check sits outside the instanceof test, so receivers without the callbacks
            // still get their annotated methods run. An empty answer grants nothing and runs
            // nothing.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /** True when a denied permission will not be asked for again (the user ticked "don't ask again"). */
    public static boolean somePermissionPermanentlyDenied(Fragment host, List<String> perms) {
        for (String perm : perms) {
            // Pass only permissions that were just denied. The system also answers false for a
            // permission never requested, and that would count here too.
            if (!host.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // getDeclaredMethods covers the receiver's own class, private methods included (hence
        // setAccessible), but not inherited methods.
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
            // Methods that take parameters are skipped, since invoke is called with no arguments.
            if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (ReflectiveOperationException e) {
                    // Any reflection failure surfaces as a RuntimeException, including an
                    // exception thrown by the method itself, which arrives wrapped in
                    // InvocationTargetException.
                    throw new RuntimeException("cannot run " + method, e);
                }
            }
        }
    }
}
