/*
 * Builds a chain from with(activity) through runtime() to a Request or a SettingRequest, and that
 * object's start() does the work once its listeners are set. When the system must be asked, start
 * adds a new RequestFragment to the activity, stores the request on it and launches one of the
 * fragment's two activity-result launchers. The fragment's callback queues its own removal and
 * then hands the result back to the stored request. Each start that needs the system adds its own
 * fragment, and the request is kept only in that fragment's fields.
 */
package permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions and reports which were granted or denied; or opens the app's
 * settings page and reports the user's return. Permissions already held are granted at once.
 */
public class PermissionRequester {
    private final FragmentActivity activity;

    private PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(FragmentActivity activity) {
        return new PermissionRequester(activity);
    }

    public Runtime runtime() {
        return new Runtime();
    }

    public class Runtime {
        public Request permission(String... permissions) {
            return new Request(permissions);
        }

        public SettingRequest setting() {
            return new SettingRequest();
        }
    }

    public class Request {
        private final String[] permissions;
        /**
         * Both listeners are optional. A null listener means that outcome is dropped without any
         * call.
         */
        private PermissionListener<List<String>> granted;
        private PermissionListener<List<String>> denied;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        public Request onGranted(PermissionListener<List<String>> listener) {
            granted = listener;
            return this;
        }

        public Request onDenied(PermissionListener<List<String>> listener) {
            denied = listener;
            return this;
        }

        public void start() {
            // Only permissions not yet held go to the system dialog. For example, asking for
            // CAMERA and RECORD_AUDIO while CAMERA is already held launches the dialog for
            // RECORD_AUDIO alone.
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            // An empty permission list also ends here. It reports granted with an empty list and
            // adds no fragment.
            if (missing.isEmpty()) {
                if (granted != null) {
                    // The granted list is the full list asked for, including the permissions
                    // already held.
                    granted.onAction(Arrays.asList(permissions));
                }
                return;
            }
            RequestFragment fragment = attach();
            // The request must be stored before launch so the fragment's callback can find it.
            fragment.request = this;
            fragment.permissionLauncher.launch(missing.toArray(new String[0]));
        }

        void onResult(Map<String, Boolean> result) {
            List<String> refused = new ArrayList<>();
            for (Map.Entry<String, Boolean> e : result.entrySet()) {
                // Any value other than TRUE, null included, counts as refused. In the example
                // above, the granted listener gets [CAMERA, RECORD_AUDIO], while the denied
                // listener gets only [RECORD_AUDIO].
                if (!Boolean.TRUE.equals(e.getValue())) {
                    refused.add(e.getKey());
                }
            }
            if (refused.isEmpty()) {
                if (granted != null) {
                    granted.onAction(Arrays.asList(permissions));
                }
            } else if (denied != null) {
                denied.onAction(refused);
            }
        }
    }

    public class SettingRequest {
        private PermissionActions.Action comeback;

        public SettingRequest onComeback(PermissionActions.Action action) {
            comeback = action;
            return this;
        }

        public void start() {
            RequestFragment fragment = attach();
            fragment.setting = this;
            // Opens this app's own details page. The result code is ignored, so any return to the
            // app counts as the comeback.
            fragment.settingLauncher.launch(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }

    private RequestFragment attach() {
        RequestFragment fragment = new RequestFragment();
        // commitNow adds the fragment synchronously, so the fragment reaches the created state and
        // its launchers can be used at once. A launch made before that point throws
        // IllegalStateException.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        return fragment;
    }

    /** A fragment without a view that receives the results and then removes itself. */
    public static class RequestFragment extends Fragment {
        /**
         * Neither field is saved, so after the fragment is recreated both are null and the checks
         * below skip the callbacks.
         */
        Request request;
        SettingRequest setting;

        /**
         * The launchers are registered in field initializers, which run during construction. That
         * is before the fragment is created, as registerForActivityResult requires.
         */
        final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    // The fragment's removal is queued before the listener runs, so a listener
                    // that starts another request gets a fresh fragment.
                    done();
                    if (request != null) {
                        request.onResult(result);
                    }
                });

        final ActivityResultLauncher<Intent> settingLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    done();
                    if (setting != null && setting.comeback != null) {
                        setting.comeback.onAction();
                    }
                });

        private void done() {
            if (isAdded()) {
                // commitAllowingStateLoss lets the removal go through after the activity's state
                // is saved, where commit would throw. The isAdded check skips a fragment that is
                // already detached.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
