package app.event;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;

import app.manager.ActivityStackManager;
import app.ui.dialog.MessageDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles permission results from XXPermissions. requestPermissions sends a whole list as one
 * request. onDenied shows a toast, or, when the user chose not to be asked again, shows a
 * non-cancelable dialog on the top activity that names the denied permission groups.
 * buildDeniedMessage maps each permission to a localized group label, drops repeats and joins them
 * into one message. The class is abstract, so subclasses supply the callback methods not
 * implemented here.
 */
public abstract class PermissionDialogHandler implements OnPermissionCallback {

    public static void requestPermissions(Activity activity,
                                          List<String> permissions,
                                          OnPermissionCallback callback) {
        // All permissions go into one request, so the callback receives a single combined result.
        XXPermissions request = XXPermissions.with(activity);
        for (String permission : permissions) {
            request.permission(permission);
        }
        request.request(callback);
    }

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        if (doNotAskAgain) {
            showDeniedDialog(permissions);
        } else {
            // Background location alone gets its own toast. For example, denying
            // [ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION] has size 2, so the general fail_1
            // text is shown.
            boolean backgroundOnly = permissions.size() == 1 &&
                    android.Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permissions.get(0));
            int msg = backgroundOnly
                    ? R.string.common_permission_fail_4
                    : R.string.common_permission_fail_1;
            ToastUtils.showShort(msg);
        }
    }

    public void showDeniedDialog(List<String> permissions) {
        // The dialog is shown on the top activity from the stack manager, and nothing is shown
        // when there is none or it is finishing or destroyed, since a dialog cannot be shown on
        // such an activity.
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Only a confirm button is set (the cancel button is null) and the dialog cannot be
        // dismissed by back or outside taps; the listener receives the activity and the denied
        // list.
        MessageDialog.Builder builder =
                new MessageDialog.Builder(activity).setTitle(R.string.common_permission_alert).setMessage(buildDeniedMessage(activity, permissions))
                .setConfirm(R.string.common_permission_goto).setCancel(null).setCancelable(false);

        builder.setListener(new PermissionGrantListener(activity, permissions)).show();
    }

    public String buildDeniedMessage(Context context, List<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return context.getString(R.string.common_permission_fail_2);
        }

        // Labels keep insertion order, and each case adds its label only if absent. READ_CALENDAR
        // plus WRITE_CALENDAR therefore yields one calendar label, and permissions matched by no
        // case add nothing.
        ArrayList<String> items = new ArrayList<>();
        for (String permission : permissions) {
            switch (permission) {
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR: {
                    String item = context.getString(R.string.common_permission_calendar);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }
                case Manifest.permission.CAMERA: {
                    String item = context.getString(R.string.common_permission_camera);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }

                case Manifest.permission.READ_CONTACTS:
                case Manifest.permission.WRITE_CONTACTS:
                case Manifest.permission.GET_ACCOUNTS: {
                    String item = context.getString(R.string.common_permission_contacts);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }
                case Manifest.permission.READ_CALL_LOG:
                case Manifest.permission.WRITE_CALL_LOG:
                case Manifest.permission.PROCESS_OUTGOING_CALLS: {
                    int resource;
                    // Below Android 10 (Q), call-log permissions use the phone label, which is the
                    // same string as the phone group's, so the two merge into one entry.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        resource = R.string.common_permission_phone;
                    } else {
                        resource = R.string.common_permission_call_log;
                    }
                    String item = context.getString(resource);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }
                case Manifest.permission.READ_PHONE_STATE:
                case Manifest.permission.CALL_PHONE:
                case Manifest.permission.USE_SIP:
                case Manifest.permission.READ_PHONE_NUMBERS:
                case Manifest.permission.ANSWER_PHONE_CALLS:
                // Voicemail and the notification case below are matched by their literal
                // permission names rather than by Manifest constants.
                case "com.android.voicemail.permission.ADD_VOICEMAIL": {
                    String item = context.getString(R.string.common_permission_phone);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }
                case Manifest.permission.SYSTEM_ALERT_WINDOW: {
                    String item = context.getString(R.string.common_permission_window);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }
                case Manifest.permission.SEND_SMS:
                case Manifest.permission.RECEIVE_MMS:
                case Manifest.permission.RECEIVE_SMS:
                case Manifest.permission.RECEIVE_WAP_PUSH:
                case Manifest.permission.READ_SMS: {
                    String item = context.getString(R.string.common_permission_sms);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }
                case Manifest.permission.RECORD_AUDIO: {
                    String item = context.getString(R.string.common_permission_microphone);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }
                case Manifest.permission.BODY_SENSORS: {
                    String item = context.getString(R.string.common_permission_sensors);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.MANAGE_EXTERNAL_STORAGE: {
                    String item = context.getString(R.string.common_permission_storage);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }
                case Manifest.permission.REQUEST_INSTALL_PACKAGES: {
                    String item = context.getString(R.string.common_permission_install);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }
                case "android.permission.NOTIFICATION_SERVICE": {
                    String item = context.getString(R.string.common_permission_notification);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_BACKGROUND_LOCATION: {
                    int resource;
                    // The whole list is checked, not the current item.
                    // [ACCESS_BACKGROUND_LOCATION] alone gets the background label, while
                    // [ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION] gives the general label
                    // from both cases, which collapses to one entry.
                    if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) ||
                            permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        resource = R.string.common_permission_location;
                    } else {
                        resource = R.string.common_permission_location_background;
                    }
                    String item = context.getString(resource);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }
                case Manifest.permission.ACTIVITY_RECOGNITION: {
                    String item = context.getString(R.string.common_permission_activity_recognition);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }
                case Manifest.permission.WRITE_SETTINGS: {
                    String item = context.getString(R.string.common_permission_setting);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    break;
                }
            }
        }

        // Labels are joined with "、" and followed by a trailing space, then passed as the argument
        // of fail_3; for example, camera and storage give "<camera>、<storage> ". If no permission
        // mapped to a label, the generic fail_2 text is returned.
        if (!items.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String text : items) {
                if (builder.length() != 0) {
                    builder.append("、");
                }
                builder.append(text);
            }

            builder.append(" ");

            return context.getString(R.string.common_permission_fail_3, builder.toString());
        }

        return context.getString(R.string.common_permission_fail_2);
    }
}
