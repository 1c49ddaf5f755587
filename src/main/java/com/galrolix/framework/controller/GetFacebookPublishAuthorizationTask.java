/*
 * Makes sure the active Facebook session holds the publish_actions permission and reports the
 * outcome to a listener. execute opens the cached session. Without an open one it fetches Facebook
 * service data, registers it and restarts itself; if the permission is already granted it calls
 * onOK at once; otherwise it requests the permission. The request path adds a shared status
 * callback to the session, and on the UI thread it shows a non-cancelable progress dialog and
 * registers this object for activity results. onActivityResult forwards results to the active
 * session, whose callback reports to the listener and undoes those three steps.
 */
package com.galrolix.framework.controller;

import android.app.ProgressDialog;
import android.content.Intent;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.utils.Resources;
import com.facebook.FacebookAuthorizationException;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;

public class GetFacebookPublishAuthorizationTask implements BaseActivity.OnActivityResultListener {

    /**
     * Compared exactly against each granted permission name.
     */
    private static final String FACEBOOK_PERMISSION_PUBLISH = "publish_actions";

    public interface GetFacebookPublishAuthorizationTaskListener {
        void onOK();

        void onError(Exception error);
    }

    private BaseActivity activity;

    private GetFacebookPublishAuthorizationTaskListener listener;

    /**
     * Set only in the request path of execute and dismissed in the status callback.
     */
    private ProgressDialog progressDialog;

    private Session.StatusCallback statusCallback;

    public GetFacebookPublishAuthorizationTask(BaseActivity activity, GetFacebookPublishAuthorizationTaskListener listener) {

        this.activity = activity;
        this.listener = listener;
    }

    public void execute() {

        final Session session = Session.openActiveSessionFromCache(activity);

        // With no open session, any stale one is cleared. Service data is then fetched and
        // registered, and execute() restarts from the top. Fetch errors reach the listener.
        // AddServiceDataTask errors are printed and also reach the listener.
        if (session == null || !session.isOpened()) {

            if (session != null) {

                session.closeAndClearTokenInformation();
            }

            new GetFacebookServiceDataTask(activity, new GetFacebookServiceDataTask.GetFacebookServiceDataTaskListener() {

                @Override
                public void onOK(ServiceDataRO serviceData) {

                    new AddServiceDataTask(activity, serviceData).executeAsync(new Task.ITaskListener<Void>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onSuccess(Void data) {
                            // After the service data is registered, execute runs again from the
                            // top and reopens the cached session.
                            GetFacebookPublishAuthorizationTask.this.execute();
                        }

                        @Override
                        public void onError(Exception error) {

                            error.printStackTrace();

                            if (listener != null) {

                                listener.onError(error);
                            }
                        }
                    });
                }

                @Override
                public void onError(Exception error) {

                    if (listener != null) {

                        listener.onError(error);
                    }
                }

            }

            ).execute();

        } else if (isPublishPermissionEnabled(session)) {

            if (listener != null) {

                listener.onOK();
            }

        } else {

            // The same lazily built callback object is added each time, so removeCallback(this)
            // inside it detaches exactly what was added here.
            session.addCallback(getStatusCallback());

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage(Resources.StringResources.LOGIN_PROGRESS);

                    // The result listener is registered before the permission request starts, so
                    // the returning activity result can be forwarded to the session.
                    activity.addOnActivityResultListener(GetFacebookPublishAuthorizationTask.this);

                    progressDialog.show();

                    Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(activity, Arrays.asList(FACEBOOK_PERMISSION_PUBLISH));
                    session.requestNewPublishPermissions(request);
                }
            });
        }
    }

    /**
     * Builds the callback once and reuses it. An exception is reported through onError, and an
     * authorization exception also clears the session's token. A state with no exception that is
     * neither OPENED nor OPENED_TOKEN_UPDATED, such as CLOSED, reaches cleanup without notifying
     * the listener.
     */
    private Session.StatusCallback getStatusCallback() {

        if (statusCallback == null) {

            statusCallback = new Session.StatusCallback() {

                @Override
                public void call(Session session, SessionState state, Exception exception) {

                    if (exception != null) {

                        if (exception instanceof FacebookAuthorizationException)
                            session.closeAndClearTokenInformation();

                        if (listener != null) {
                            listener.onError(exception);
                        }

                    } else if (state == SessionState.OPENED_TOKEN_UPDATED || state == SessionState.OPENED) {

                        // OPENED without the permission returns early, leaving the dialog up and
                        // the listener registered until a later state. OPENED_TOKEN_UPDATED
                        // without it reports an error to the listener and reaches cleanup.
                        if (isPublishPermissionEnabled(session)) {

                            if (listener != null) {

                                listener.onOK();
                            }

                        } else if (state == SessionState.OPENED) {

                            return;

                        } else if (listener != null) {

                            listener.onError(new FacebookAuthorizationException("Publish permission not granted"));
                        }
                    }

                    session.removeCallback(this);

                    activity.removeOnActivityResultListener(GetFacebookPublishAuthorizationTask.this);

                    progressDialog.dismiss();
                }
            };
        }

        return statusCallback;
    }

    /**
     * Returns false for a null session; otherwise it is true only if some granted permission
     * equals publish_actions exactly.
     */
    private boolean isPublishPermissionEnabled(Session session) {

        if (session != null) {

            for (String permission : session.getPermissions()) {

                if (permission.equals(FACEBOOK_PERMISSION_PUBLISH)) {

                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {

        // Forwards to the current active session rather than the one read in execute, passing the
        // activity given by the caller.
        Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
    }
}
