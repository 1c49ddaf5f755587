/*
 * Refreshes the signed-in account from GalrolixService and then routes the user by account status.
 * executeTask stores the fetched account in the LoginModel singleton, loads the matching profile,
 * updates crash-analytics details and rebuilds the dynamic menu before it reads the status, so
 * every later check sees the new account. Pending accounts go to a subscription screen, and
 * activated accounts close the login or pending screen and may restart the menu. Pending-admin
 * accounts get a screen only when setOpenPendingAdminFragment(true) was called first. Screen
 * changes go through openFragment, which uses the configuration's pending fragment to decide which
 * activity shows the new screen and which one is finished.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.configuration.LoginConfiguration;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.SubscriptionFive;
import com.galrolix.framework.fragment.SubscriptionFour;
import com.galrolix.framework.fragment.SubscriptionOne;
import com.galrolix.framework.fragment.SubscriptionTwo;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.AccountRO;

public class CheckMyAccountTask extends BaseTask<Void> {

    /**
     * When true, an activated account starts StartMenuTask before the current screen is closed;
     * the one-argument constructor sets it to true.
     */
    private boolean appMustBeRestarted;
    /**
     * Starts false and changes only through setOpenPendingAdminFragment, so by default a
     * PENDING_ADMIN status opens nothing.
     */
    private boolean openPendingAdminFragment;

    public CheckMyAccountTask(BaseActivity context) {

        this(true, context);
    }

    public CheckMyAccountTask(boolean appMustBeRestarted, BaseActivity context) {

        super(context);

        // The task runs silently: no error or progress display, and it is allowed for guests and
        // without a zone.
        this.setErrorVisible(false);
        this.setProgressCancelable(false);
        this.setProgressVisible(false);
        this.setWorkOnGuest(true);
        this.setWorkWithoutZone(true);

        this.appMustBeRestarted = appMustBeRestarted;
        this.openPendingAdminFragment = false;
    }

    @Override
    public Void executeTask() throws Exception {

        AccountRO accountRO = GalrolixService.getMyAccount(LoginModel.getInstance().getSessionId());
        LoginModel.getInstance().setMyAccount(accountRO);

        // Reads the profile id from the account stored just above, so these calls must stay in
        // this order; null is passed as the task's context.
        new GetProfileFromIdTask(LoginModel.getInstance().getMyProfile().getProfileId(), null).execute();

        LoginModel.getInstance().setCrashAnalyticsDetails();

        GalrolixApp.getInstance().getConfiguration().loadMenuDynamic();

        // A null status skips all routing, and the task just returns null.
        AccountRO.AccountStatusRO status = LoginModel.getInstance().getStatus();

        if (status != null) {

            BaseFragment<?> pendingFragment = GalrolixApp.getInstance().getConfiguration().getPendingFragment();

            switch (status) {
                case PENDING:
                case PENDING_1_ATTEMPT:
                case PENDING_2_ATTEMPTS:

                    // A GALROLIX-type account with the DEFAULT subscription type gets
                    // SubscriptionFour with clearTop, which also finishes the current activity;
                    // any other subscription type starts at SubscriptionOne.
                    if (LoginModel.getInstance().getMyAccount().getType() == AccountRO.AccountTypeRO.GALROLIX) {

                        if (GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().getTypeSubscription() == LoginConfiguration.TypeSubscription.DEFAULT) {

                            openFragment(new SubscriptionFour(), true);

                        } else {

                            openFragment(new SubscriptionOne(), false);
                        }

                    } else {

                        // Other account types run GetZoneInformationSubscriptionTask first, then
                        // open SubscriptionOne when step one is available and SubscriptionTwo
                        // otherwise.
                        new GetZoneInformationSubscriptionTask().execute();

                        boolean isSubscriptionStep1Available = LoginModel.getInstance().isSubscriptionStepOneAvailableForSocialNetworks();

                        if (isSubscriptionStep1Available) {

                            openFragment(new SubscriptionOne(), false);

                        } else {

                            openFragment(new SubscriptionTwo(), false);
                        }
                    }
                    break;

                case ACTIVATED:

                    // With no pending fragment, only a LoginActivity context is closed; from any
                    // other activity an activated status changes nothing.
                    if (pendingFragment == null) {

                        if (context instanceof LoginActivity) {

                            if (appMustBeRestarted) {

                                new StartMenuTask(context, true, true).executeAsync(null);
                            }

                            context.backFinish();
                        }

                    } else {

                        // With a pending fragment, its activity both starts the menu and is
                        // finished; the finish is skipped when that activity is null.
                        if (appMustBeRestarted) {

                            new StartMenuTask(pendingFragment.getBaseActivity(), true, true).executeAsync(null);
                        }

                        if (pendingFragment.getBaseActivity() != null) {

                            pendingFragment.getBaseActivity().finish();
                        }
                    }
                    break;

                case PENDING_ADMIN:

                    if (openPendingAdminFragment) {
                        openFragment(new SubscriptionFive(), true);
                    }
                    break;

                default:
                    break;
            }
        }

        return null;
    }

    /**
     * Without a pending fragment the screen opens from this task's context, which is finished when
     * clearTop is true. With one, the screen opens from the pending fragment's activity, which is
     * then finished. Nothing happens when the pending fragment already has the same class, so a
     * pending SubscriptionOne is not replaced by another SubscriptionOne.
     */
    private void openFragment(BaseFragment<?> fragment, boolean clearTop) {

        BaseFragment<?> pendingFragment = GalrolixApp.getInstance().getConfiguration().getPendingFragment();

        if (pendingFragment == null) {

            BaseActivity.showActivity(context, fragment, clearTop, false);

            if (clearTop) {

                context.finish();
            }

        } else {

            if (!pendingFragment.getClass().equals(fragment.getClass())) {

                BaseActivity.showActivity(pendingFragment.getBaseActivity(), fragment, clearTop, false);

                if (pendingFragment.getBaseActivity() != null) {

                    pendingFragment.getBaseActivity().finish();
                }
            }
        }
    }

    public boolean isOpenPendingAdminFragment() {
        return openPendingAdminFragment;
    }

    public void setOpenPendingAdminFragment(boolean openPendingAdminFragment) {
        this.openPendingAdminFragment = openPendingAdminFragment;
    }
}
