/*
 * Runs a Function chosen by its type string and driven by its string parameters. execute
 * dispatches "default", "map", "profile", "web" and "rest" to one private handler each, and a null
 * function or any other type does nothing. Each handler reads its values through
 * getParameterValue. It then opens a screen, another app, a dialog or a background task from the
 * stored activity, which is also the context handed to the tasks it starts.
 */
package com.galrolix.framework.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.GoogleMapFragment;
import com.galrolix.framework.fragment.WebFragment;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.model.vo.GeoPoint;
import com.galrolix.framework.utils.Util;

import java.util.Map;

public class ExecuteFunctionTask {

    private final BaseActivity baseActivity;

    private final Function function;

    protected BaseActivity getBaseActivity() {
        return baseActivity;
    }

    protected Function getFunction() {
        return function;
    }

    public ExecuteFunctionTask(BaseActivity baseActivity, Function function) {
        this.baseActivity = baseActivity;
        this.function = function;
    }

    public void execute() {

        if (getFunction() != null) {

            if (getFunction().getType().equals("default")) {

                executeDefault();

            } else if (getFunction().getType().equals("map")) {

                executeMap();

            } else if (getFunction().getType().equals("profile")) {

                executeProfile();

            } else if (getFunction().getType().equals("web")) {

                executeWeb();

            } else if (getFunction().getType().equals("rest")) {

                executeRest();
            }
        }
    }

    /**
     * Scans the parameter map for an exact, case-sensitive key match. It returns null when the
     * function, its map or the key is missing, or when the map is empty, so callers treat null as
     * absent.
     */
    protected String getParameterValue(String parameterName) {

        if (getFunction() != null && getFunction().getParameters() != null && !getFunction().getParameters().isEmpty()) {

            for (Map.Entry<String, String> param : getFunction().getParameters().entrySet()) {

                if (param.getKey().equals(parameterName)) {

                    return param.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Without an intent for the package, the plain url opens through openLinkInApplication. With
     * one, a blank or missing app_url launches that intent directly, while a non-blank app_url
     * goes to Util.openWebsite and the intent is not started.
     */
    private void executeDefault() {

        String packageName = getParameterValue("package");
        String appUrl = getParameterValue("app_url");
        String url = getParameterValue("url");

        Intent intent = Util.getPackageIntent(packageName);

        if (intent == null) {

            BaseActivity.openLinkInApplication(getBaseActivity(), url, false);

        } else if (appUrl == null || appUrl.trim().equals("")) {

            getBaseActivity().startActivity(intent);

        } else {

            Util.openWebsite(appUrl, true);
        }
    }

    private void executeWeb() {

        String url = getParameterValue("url");

        // A null or blank url opens nothing.
        if (url != null && !url.trim().equals("")) {

            WebFragment fragment = new WebFragment();
            // The page title comes from the function's name.
            fragment.setParameter(WebFragment.createParameter(-1, getFunction().getName(), url, null, false));

            BaseActivity.showActivity(baseActivity, fragment);
        }
    }

    private void executeMap() {

        String name = getParameterValue("name");
        String location = getParameterValue("location");

        // location is passed as read, possibly null, to GeoPoint, which supplies the coordinates
        // for the map.
        GeoPoint geo = new GeoPoint(location);

        // Only a non-blank name is set on the point; the map fragment still gets the raw name,
        // which may be null, plus an empty string.
        if (name != null && !name.trim().equals("")) {

            geo.setName(name);
        }

        BaseActivity.showActivity(getBaseActivity(), GoogleMapFragment.createFragment(geo.getLatitude(), geo.getLongitude(), name, ""));
    }

    private void executeProfile() {

        String identifier = getParameterValue("identifier");

        if (identifier != null && !identifier.trim().equals("")) {

            // The identifier is a pipe-separated list of numeric ids, so "12|34" gives {12, 34}. A
            // non-numeric piece makes Long.parseLong throw NumberFormatException out of execute.
            String[] split = identifier.split("[|]");

            long[] ids = new long[split.length];

            for (int i = 0; i < split.length; i++) {

                ids[i] = Long.parseLong(split[i]);
            }

            if (ids.length == 1) {

                // The loaded profile's page opens as every other profile link does. The task
                // receives baseActivity as its context.
                new GetProfileFromIdTask(ids[0], baseActivity).executeAsync(new Task.ITaskListener<ProfileEntity>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ProfileEntity data) {
                        // The loaded entity's id is passed on; the start, error and cancel
                        // callbacks do nothing, so a failed load shows no message.
                        new ShowProfileTask(data.getId(), null, baseActivity).executeAsync(null);
                    }

                    @Override
                    public void onError(Exception error) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
    }

    private void executeRest() {

        String confirmation = getParameterValue("confirmation");

        String functionInstanceIdString = getParameterValue("functionInstanceId");

        // A missing or blank functionInstanceId ends the call, and a non-numeric one throws
        // NumberFormatException.
        if (functionInstanceIdString != null && !functionInstanceIdString.trim().equals("")) {

            final Long functionInstanceId = Long.parseLong(functionInstanceIdString);

            // A non-blank confirmation text is shown in a dialog titled with the function name,
            // and the call runs only from its click listener; null supplies no listener for the
            // other choice.
            if (confirmation != null && !confirmation.trim().equals("")) {

                Util.createConfirmDialog(baseActivity, getFunction().getName(), confirmation, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeRestTask(functionInstanceId);
                    }
                }, null).show();

            } else {

                executeRestTask(functionInstanceId);
            }
        }
    }

    /**
     * The server's reply string is shown as a short toast when it is non-blank; errors and
     * cancellation are ignored.
     */
    private void executeRestTask(long functionInstanceId) {

        new ExecuteRestFunctionTask(functionInstanceId, baseActivity).executeAsync(new Task.ITaskListener<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {

                if (data != null && !data.trim().equals("")) {

                    Toast.makeText(baseActivity, data, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception error) {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
