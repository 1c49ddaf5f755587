/*
 * Binds a ProfileSummary into an event-style row: a two-line title, a date line with an event
 * picto, a location line with a location picto, the profile image and a heart button. Tapping the
 * row opens the profile through ShowProfileTask, while tapping the heart runs SetFriendshipTask to
 * flip the subscription. The heart shows the expected state as soon as the task starts and is put
 * back to the profile's real status on cancel or error. Both click paths read the profile field,
 * so bind must run before any click is handled.
 */
package com.galrolix.framework.adapter.cell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.FunctionSummary;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;

/**
 * Cellule représentant un profil de programmation. C'est a dire :<br/>
 * - Son image de profil
 * - son nom
 * - sa date (ou à défaut son autre nom)
 * - son lieu
 * - si follow ou non (coeur)
 */
public class ProfileProgrammationEventCell extends ProfileBaseCell {

    protected ImagePictoView wivProfile;

    protected GalrolixTextView tvMain;

    protected PictoView locationIcon ;
    protected PictoView eventIcon;

    protected PictoView btFavorite;

    protected GalrolixTextView tvDate;
    protected GalrolixTextView tvLocation;


    protected TextView tvFollower;

    /**
     * Left margin of tvDate as set in the layout, read once at construction, because bind sets
     * that margin to 0 when there is no start date and needs this value to restore it when a
     * recycled cell later shows a dated event.
     */
    protected int marginLeft;

    protected LinearLayout llFunctions;
    protected LinearLayout llFunctionsFollow;

    /**
     * Il faut passer à true pour que les fonctions soit affichées. :)
     */
    protected boolean functionsEnabled = false;

    /**
     * Lors de l'affichage des fonctions, il qu'il y ai au moins une seule fonction visible
     * pour afficher le container des fonctions @see llFunctions.
     */
    protected boolean hasVisibleFunction;

    /**
     * Same as the full constructor with enableFunctions set to true.
     */
    public ProfileProgrammationEventCell(BaseActivity activity, LayoutInflater layoutInflater, ViewGroup parent,
                                         ImageModel imageModel, Bundle parameters) {
        this(activity, layoutInflater, parent, imageModel, parameters, true);
    }

    /**
     * Looks up every child view once; the heart routes to onClickAction and the rest of the row to
     * onClick.
     */
    public ProfileProgrammationEventCell(BaseActivity activity, LayoutInflater layoutInflater, ViewGroup parent,
                                         ImageModel imageModel, Bundle parameters, boolean enableFunctions) {
        super(activity, R.layout.profile_programmation_event_cell, layoutInflater, parent, imageModel, parameters);
        this.functionsEnabled = enableFunctions;
        this.wivProfile = (ImagePictoView) this.getCellView().findViewById(R.id.wivProfile);
        this.wivProfile.setRemoveImageWhenViewDetached(false);
        this.tvMain = (GalrolixTextView) this.getCellView().findViewById(R.id.tvMain);
        this.btFavorite = (PictoView) this.getCellView().findViewById(R.id.bt_favorite);
        this.btFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileProgrammationEventCell.this.onClickAction();
            }
        });
        this.tvDate = (GalrolixTextView) this.getCellView().findViewById(R.id.tv_date);
        // The cast requires tvDate's parent to be a RelativeLayout; any other parent makes it
        // throw ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.tvDate.getLayoutParams();
        marginLeft = lp.leftMargin;


        this.tvLocation = (GalrolixTextView) this.getCellView().findViewById(R.id.tv_location);
        this.locationIcon = (PictoView) this.getCellView().findViewById(R.id.icon_location);
        this.eventIcon = (PictoView) this.getCellView().findViewById(R.id.icon_event);
        this.getCellView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileProgrammationEventCell.this.onClick();
            }
        });
    }

    /**
     * Every view gets its visibility set in both branches of each test, so a recycled cell never
     * keeps state from the previous profile.
     */
    @Override
    public void bind(final ProfileSummary profile) {
        this.profile = profile;

        // Description de profil. Masquée si vide
        if (profile.getDisplayName() == null || profile.getDisplayName().length() == 0) {
            tvMain.setVisibility(View.GONE);
        } else {
            tvMain.setVisibility(View.VISIBLE);
            tvMain.setText(profile.getDisplayName());
        }
        tvMain.setMaxLines(2);
        ProfileTypeConfiguration confType = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
        // The heart only appears for profile types whose configuration allows subscribing; the
        // picto is still updated below when it is hidden.
        if (confType.isSubscribable()) {
            btFavorite.setVisibility(View.VISIBLE);
        } else {
            btFavorite.setVisibility(View.GONE);
        }

        String secondText = generateSecondText(profile);
        if (secondText == null || secondText.length() == 0) {
            tvDate.setVisibility(View.GONE);

            eventIcon.setVisibility(View.GONE);
        } else {
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(secondText);
            eventIcon.applyPictoConf(getPictoConfigurationEventIcon());

            // Builds a square icon sized to the date text in pixels, so a 42px text size gives a
            // 42x42 icon with a 5px top offset.
            RelativeLayout.LayoutParams ilparams = new RelativeLayout.LayoutParams((int)tvDate.getTextSize(), (int)tvDate.getTextSize());
            ilparams.setMargins(0, 5, 0, 0);
            eventIcon.setLayoutParams(ilparams);

            RelativeLayout.LayoutParams tvlparams = (RelativeLayout.LayoutParams)this.tvDate.getLayoutParams();
            // Without a start date the line holds the profile name, so the event icon is hidden
            // and the text moves flush left; with a date the saved marginLeft makes room for the
            // icon.
            if (profile.getStartDate() == null) {
                eventIcon.setVisibility(View.GONE);
                tvlparams.leftMargin = 0;
            } else {
                eventIcon.setVisibility(View.VISIBLE);
                tvlparams.leftMargin = marginLeft;
            }
            tvDate.setLayoutParams(tvlparams);
        }

        String locationText = generateThirdText(profile);
        // The location is forced to one line and ends in an ellipsis when it is too long.
        tvLocation.setMaxLines(1);
        tvLocation.setEllipsize(TextUtils.TruncateAt.END);
        if (locationText == null || locationText.length() == 0) {
            locationIcon.setVisibility(View.GONE);
            tvLocation.setVisibility(View.GONE);
        } else {
            locationIcon.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams ilparams = new RelativeLayout.LayoutParams((int)tvLocation.getTextSize(), (int)tvLocation.getTextSize());
            ilparams.setMargins(0, 5, 0, 0);
            locationIcon.setLayoutParams(ilparams);

            locationIcon.applyPictoConf(getPictoConfigurationIconLocation());
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(locationText);
        }
        // Passing the profile's own status makes updateBtnFavorite fall back to profile only when
        // that status is null, which then also gives null.
        updateBtnFavorite(profile.getSubscriptionStatus());

        // L'image du profil (à droite). On utilise le picto de l'image si celle ci n'est pas ronde
        imageModel.bind(wivProfile, profile.getThumbnailUri(), ProfileModel.getInstance()
                .getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());

        // Si l'image n'est pas ronde, on bind le picto contour de l'image
        if (!wivProfile.isRounded()) {
            // The border is only added, never removed, so it stays on the view once set.
            this.wivProfile.setBackgroundResource(R.drawable.profile_border);
        }
    }

    /**
     * La date de l'événement si elle existe, sinon le nom du profil
     *
     * @param profile le profil
     * @return le texte, null si rien à afficher
     */
    protected String generateSecondText(ProfileSummary profile) {
        // With a start date, DateModel formats the start, end and full-day flag; otherwise the
        // profile name is returned, and a null or empty result hides the date line.
        return profile.getStartDate() != null ? DateModel.getEventStringProgrammation(profile.getStartDate(), profile.getEndDate(), profile.getFullDay()) : profile.getProfileName() != null ?  profile.getProfileName() : null;
    }

    /**
     * Name of the location profile; null or empty hides both the location text and its icon.
     */
    protected String generateThirdText(ProfileSummary profile) {
        return profile.getLocationProfileName();
    }

    /**
     * Any status other than YES, null included, gives the empty heart.
     */
    protected void updateBtnFavorite(SubscriptionStatus subscriptionStatus) {
        // Le statut passé en paramètre prime, à défaut celui du profil
        SubscriptionStatus status = (subscriptionStatus != null ? subscriptionStatus
                : (profile != null ? profile.getSubscriptionStatus() : null));
        if (status == SubscriptionStatus.YES) {
            btFavorite.applyPictoConf(getPictoConfigurationLike());
        } else {
            btFavorite.applyPictoConf(getPictoConfigurationDislike());
        }
    }

    /**
     * Full heart in the main color marks a followed profile.
     */
    protected PictoConfiguration getPictoConfigurationLike() {
        return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.MAIN_COLOR);
    }

    protected PictoConfiguration getPictoConfigurationDislike() {
        return new PictoConfiguration(PictoCollection.HEART_EMPTY_THIN, Resources.ColorResources.PICTO_FEED_FOOTER);
    }

    /**
     * Takes tvDate's current text color so the icon matches the text beside it; it is called after
     * the view is bound.
     */
    protected PictoConfiguration getPictoConfigurationEventIcon() {
        return new PictoConfiguration(PictoCollection.EVENT, tvDate.getCurrentTextColor());
    }

    protected PictoConfiguration getPictoConfigurationIconLocation() {
        return new PictoConfiguration(PictoCollection.LOCATION, tvLocation.getCurrentTextColor());
    }

    /**
     * Affiche la liste des fonctions
     *
     * @param profileSummary le profil
     */
    protected void displayFunctions(ProfileSummary profileSummary) {
        hasVisibleFunction = false;
    }

    /**
     * Binde la fonction dans la vue wivFunction, affiche ou non la vue si cette fonction existe ou non à la position index
     *
     * @param wivFunction    le WebImageView dans lequel on affiche l'image
     * @param index          index de la fonction dans le profil. utilisé pour voir si elle exist
     * @param profileSummary le profil dont on veut afficher les fonctions, utilisé pour y retrouver la liste de fonction
     */
    protected void bindFunction(WebImageView wivFunction, int index, ProfileSummary profileSummary) {
        // A null list or an index past its end hides the view, so index 2 with two functions hides
        // it; otherwise the flag is raised and the thumbnail bound with an empty-function
        // placeholder.
        if (profileSummary.getFunctions() == null || index >= profileSummary.getFunctions().size()) {
            wivFunction.setVisibility(View.GONE);
        } else {
            hasVisibleFunction = true;
            FunctionSummary function = profileSummary.getFunctions().get(index);
            wivFunction.setVisibility(View.VISIBLE);
            imageModel.bind(wivFunction, function.getThumbnailUrl(), Resources.DrawableResources.ICON_FUNCTION_EMPTY());
        }
    }

    @Override
    protected void onClick() {
        // forceTalk selects FORCE_TALK, otherwise DEFAULT; if bind has not run yet, profile is
        // null and this throws.
        ShowProfileTask.ShowMode showMode = forceTalk ? ShowProfileTask.ShowMode.FORCE_TALK : ShowProfileTask.ShowMode.DEFAULT;
        new ShowProfileTask(profile.getProfileId(), null, this.getActivity(), showMode).executeAsync(null);
    }

    protected void onClickAction() {
        // Each callback sets the heart from the state it knows: the guessed target on start, and
        // the profile's stored status on cancel, success and error.
        Task.ITaskListener<Void> listenerFollow = new Task.ITaskListener<Void>() {
            @Override
            public void onStart() {
                // Disabling the heart blocks a second task while one is running, and the picto
                // already shows the opposite of the current status.
                ProfileProgrammationEventCell.this.btFavorite.setEnabled(false);
                SubscriptionStatus status = SubscriptionStatus.YES;
                if (ProfileProgrammationEventCell.this.profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
                    status = SubscriptionStatus.NO;
                }
                updateBtnFavorite(status);
            }

            @Override
            public void onCancel() {
                // The profile was not changed, so its status puts back the picto shown before the
                // tap.
                ProfileProgrammationEventCell.this.btFavorite.setEnabled(true);
                updateBtnFavorite(ProfileProgrammationEventCell.this.profile.getSubscriptionStatus());
            }

            @Override
            public void onSuccess(Void result) {
                // The task succeeded, so the stored status is flipped here; the toast only appears
                // when following a profile whose type is not EVENT.
                if (ProfileProgrammationEventCell.this.profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
                    ProfileProgrammationEventCell.this.profile.setSubscribed(true);
                    ProfileProgrammationEventCell.this.profile.setSubscriptionStatus(SubscriptionStatus.YES);
                    if (!ProfileProgrammationEventCell.this.profile.getType().equalsIgnoreCase("EVENT")) {
                        makeToast();
                    }
                } else {
                    ProfileProgrammationEventCell.this.profile.setSubscribed(false);
                    ProfileProgrammationEventCell.this.profile.setSubscriptionStatus(SubscriptionStatus.NO);
                }
                ProfileProgrammationEventCell.this.btFavorite.setEnabled(true);
                updateBtnFavorite(ProfileProgrammationEventCell.this.profile.getSubscriptionStatus());

                // Shown only the first time an EVENT is followed; the flag is set before the
                // dialog opens, so later follows skip it.
                if (!LoginModel.getInstance().isNotifiedProgrammation()
                        && ProfileProgrammationEventCell.this.profile.getType().equalsIgnoreCase("EVENT")
                        && ProfileProgrammationEventCell.this.profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
                    LoginModel.getInstance().setNotificationProgrammation(true);
                    new AlertDialog.Builder(ProfileProgrammationEventCell.this.getActivity())
                            .setMessage(Resources.StringResources.BE_NOTIFIED_PROGRAMMATION)
                            .setPositiveButton(Resources.StringResources.OK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            }

            @Override
            public void onError(Exception e) {
                // Same rollback as cancel: the picto returns to the unchanged stored status and
                // the heart is enabled again.
                updateBtnFavorite(ProfileProgrammationEventCell.this.profile.getSubscriptionStatus());
                ProfileProgrammationEventCell.this.btFavorite.setEnabled(true);
            }
        };

        // Sends the opposite of the current status, so YES sends NO with notification false, and
        // any other status sends YES with notification true.
        SubscriptionStatus status = SubscriptionStatus.YES;
        Boolean notification = true;
        if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
            status = SubscriptionStatus.NO;
            notification = false;
        }
        new SetFriendshipTask(profile.getProfileId(), status, notification, getActivity()).executeAsync(listenerFollow);
    }

    /**
     * Puts the profile's display name into the follow toast text.
     */
    protected String getToastText() {
        return String.format(Resources.StringResources.QUICK_ITEM_ACCESS_FOLLOW_TOAST_TEXT, profile.getDisplayName());
    }

    protected void makeToast() {
        // Posting to the activity's UI thread lets the toast show whatever thread runs the success
        // callback.
        ProfileProgrammationEventCell.this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ProfileProgrammationEventCell.this.getActivity(), getToastText(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
