package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.CheckPictoView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.FunctionSummary;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;

/**
 * Cellule représentant un profil entier. C'est a dire :<br/>
 * - Son image de profil
 * - son nom
 * - son autre nom (voir generateSecondText)
 * - si follow ou non (ou admin)
 * - La liste des fonctions associées à un profil
 */
public class ProfileFullCell extends ProfileBaseCell {

    protected ImagePictoView wivProfile;

    protected GalrolixTextView tvMain;

    protected CheckPictoView cbSelect;

    protected TextView tvFollower;

    /**
     * Le texte s'affichant en bas à gauche ou au milieu de la vue
     */
    protected GalrolixTextView tvSecond;

    protected WebImageView wivFunction0;
    protected WebImageView wivFunction1;
    protected WebImageView wivFunction2;
    protected WebImageView wivFunction3;
    protected WebImageView wivFunction4;

    protected LinearLayout llFunctions;
    protected LinearLayout llFunctionsFollow;

    /**
     * Il faut passer à true pour que les fonctions soit affichées. :)
     */
    protected boolean functionsEnabled = false;

    /** Lors de l'affichage des fonctions, il qu'il y ai au moins une seule fonction visible
     * pour afficher le container des fonctions @see llFunctions. */
    protected boolean hasVisibleFunction;

    public ProfileFullCell(BaseActivity activity, LayoutInflater layoutInflater, ViewGroup parent,
                           ImageModel imageModel, Bundle parameters) {
        this(activity, layoutInflater, parent, imageModel, parameters, true);
    }

    /**
     * Looks up every child view of profile_cell_full once, so each bind only updates the views it
     * already holds.
     */
    public ProfileFullCell(BaseActivity activity, LayoutInflater layoutInflater, ViewGroup parent,
                           ImageModel imageModel, Bundle parameters, boolean enableFunctions) {
        super(activity, R.layout.profile_cell_full, layoutInflater, parent, imageModel, parameters);
        this.functionsEnabled = enableFunctions;
        this.wivProfile = (ImagePictoView) this.getCellView().findViewById(R.id.wivProfile);
        // Asks the image view to keep its image when the view is detached, so a scrolled-off cell
        // still shows it when reattached.
        this.wivProfile.setRemoveImageWhenViewDetached(false);
        this.tvMain = (GalrolixTextView) this.getCellView().findViewById(R.id.tvMain);
        this.cbSelect = (CheckPictoView) this.getCellView().findViewById(R.id.cbSelect);
        this.tvSecond = (GalrolixTextView) this.getCellView().findViewById(R.id.tvSecond);
        this.llFunctionsFollow = (LinearLayout) this.getCellView().findViewById(R.id.llFunctionsFollow);
        this.llFunctions = (LinearLayout) this.getCellView().findViewById(R.id.llFunctions);
        this.tvFollower = (TextView) this.getCellView().findViewById(R.id.tvFollower);
        this.wivFunction0 = (WebImageView) this.getCellView().findViewById(R.id.wivFunction0);
        this.wivFunction1 = (WebImageView) this.getCellView().findViewById(R.id.wivFunction1);
        this.wivFunction2 = (WebImageView) this.getCellView().findViewById(R.id.wivFunction2);
        this.wivFunction3 = (WebImageView) this.getCellView().findViewById(R.id.wivFunction3);
        this.wivFunction4 = (WebImageView) this.getCellView().findViewById(R.id.wivFunction4);
        // The whole cell is the click target. What a click does depends on the subscription flag
        // (see onClick).
        this.getCellView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileFullCell.this.onClick();
            }
        });
    }

    /**
     * Every view gets its visibility set on both branches, because the same cell is bound again
     * for other profiles and must not keep the previous state.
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

        // Autre description de profil. Voir generateSecondText
        String secondText = generateSecondText(profile);
        if (secondText == null || secondText.length() == 0) {
            tvSecond.setVisibility(View.GONE);
        } else {
            tvSecond.setVisibility(View.VISIBLE);
            tvSecond.setText(secondText);
        }


        // This must run before the follower block below, which reads hasVisibleFunction as
        // displayFunctions leaves it. When functions are off, the flag keeps its value from an
        // earlier bind, but the functionsEnabled test below masks it.
        if (functionsEnabled) {
            // displayFunctions may hide this container again when the profile has no function to
            // show.
            llFunctions.setVisibility(View.VISIBLE);
            displayFunctions(profile);
        } else {
            llFunctions.setVisibility(View.GONE);
        }


        // Dans le cas où le profil est un favori, ont affiche le mot follower
        // Si le statut de subscription est à YES SI et que l'on est pas guest ET qu'il y a un ownerId ET que cet ownerId est identique au profileId du user
        // ont affiche le mot "ADMIN" et on set la couleur de textview à Blanc si sa couleur est TRANSPARENT
        if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
            tvFollower.setVisibility(View.VISIBLE);
            // The guest test comes first, so the logged-in profile id is parsed only for a
            // non-guest; parseLong throws on a non-numeric id. The owner id is null-checked before
            // the numeric comparison.
            if (!LoginModel.getInstance().isGuest() && profile.getOwnerId() != null
                    && profile.getOwnerId() == Long.parseLong(LoginModel.getInstance().getProfileId())) {
                tvFollower.setText(Resources.StringResources.ADMIN);
            } else {
                tvFollower.setText(Resources.StringResources.FLAG_FOLLOWER);
            }
            llFunctionsFollow.setVisibility(View.VISIBLE);
            // A transparent follow color would leave the label unreadable, so white is used in
            // that case.
            if (Resources.ColorResources.PROFILE_FULL_CELL_FOLLOW_TEXT_COLOR == Resources.ColorResources.TRANSPARENT) {
                tvFollower.setTextColor(Resources.ColorResources.WHITE);
            }
            // Dans le cas où il n'y a pas de subscriptionStatust à YES
        } else {
            // Dans le cas où il y a pas de subscriptionStatut à YES et que l'on est pas guest et que ont a un ownerId et que l'id du propriétaire est identique à l'id du user
            // Alors on affiche "ADMIN"
            if (!LoginModel.getInstance().isGuest() && profile.getOwnerId() != null
                    && profile.getOwnerId() == Long.parseLong(LoginModel.getInstance().getProfileId())) {
                tvFollower.setVisibility(View.VISIBLE);
                tvFollower.setText(Resources.StringResources.ADMIN);
                llFunctionsFollow.setVisibility(View.VISIBLE);
                if (Resources.ColorResources.PROFILE_FULL_CELL_FOLLOW_TEXT_COLOR == Resources.ColorResources.TRANSPARENT) {
                    tvFollower.setTextColor(Resources.ColorResources.WHITE);
                }
                // Dans tous les autres cas on n'affiche rien ;)
            } else {
                tvFollower.setVisibility(View.GONE);

                // With no label shown, the follow row stays visible only when functions are on and
                // at least one function icon is visible.
                if (functionsEnabled && hasVisibleFunction) {
                    llFunctionsFollow.setVisibility(View.VISIBLE);
                } else {
                    llFunctionsFollow.setVisibility(View.GONE);
                }
            }
        }

        // STEP SUBSCRIPTION. Dans le cas où nous sommes dans le cas d'une subscription et que le status est à YES l'on sélectionne la cellule
        if (subscription && profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
            cbSelect.setChecked(true);
        } else {
            cbSelect.setChecked(false);
        }

        // L'image du profil (à droite). On utilise le picto de l'image si celle ci n'est pas ronde
        imageModel.bind(wivProfile, profile.getThumbnailUri(), ProfileModel.getInstance()
                .getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());

        // Si l'image n'est pas ronde, on bind le picto contour de l'image
        if (!wivProfile.isRounded()) {
            this.wivProfile.setBackgroundResource(R.drawable.profile_border);
        }
    }

    /**
     * Ce texte s'affiche en bas à gauche si l'on est en mode subscribe ou au milieu si l'on est en mode 'normal'
     *
     * @param profile le profil
     * @return le texte, null si rien à afficher
     */
    protected String generateSecondText(ProfileSummary profile) {
        return profile.getProfileNameWithParentName();
    }

    /**
     * Affiche la liste des fonctions
     *
     * @param profileSummary le profil
     */
    protected void displayFunctions(ProfileSummary profileSummary) {
        // Reset before binding so the flag only reflects this profile. Example: with 2 functions,
        // views 0 and 1 show, 2 and 3 hide, and the flag ends true.
        hasVisibleFunction = false;
        bindFunction(wivFunction0, 0, profileSummary);
        bindFunction(wivFunction1, 1, profileSummary);
        bindFunction(wivFunction2, 2, profileSummary);
        bindFunction(wivFunction3, 3, profileSummary);

        if (functionsEnabled && hasVisibleFunction) {
            llFunctions.setVisibility(View.VISIBLE);
        } else {
            llFunctions.setVisibility(View.GONE);
        }
    }

    /**
     * Binde la fonction dans la vue wivFunction, affiche ou non la vue si cette fonction existe ou non à la position index
     *
     * @param wivFunction le WebImageView dans lequel on affiche l'image
     * @param index index de la fonction dans le profil. utilisé pour voir si elle exist
     * @param profileSummary le profil dont on veut afficher les fonctions, utilisé pour y retrouver la liste de fonction
     */
    protected void bindFunction(WebImageView wivFunction, int index, ProfileSummary profileSummary) {
        // A null list and an index past the end both hide the view. With 3 functions, index 3 is
        // hidden and indexes 0 to 2 are shown.
        if (profileSummary.getFunctions() == null || index >= profileSummary.getFunctions().size()) {
            wivFunction.setVisibility(View.GONE);
        } else {
            // Any single shown function is enough to make the containers visible.
            hasVisibleFunction = true;
            FunctionSummary function = profileSummary.getFunctions().get(index);
            wivFunction.setVisibility(View.VISIBLE);
            imageModel.bind(wivFunction, function.getThumbnailUrl(), Resources.DrawableResources.ICON_FUNCTION_EMPTY());
        }
    }

    @Override
    protected void onClick() {
        // Without an activity there is nothing to launch from, so the click is dropped.
        if (this.getActivity() == null) {
            return;
        }
        if (!subscription) {
            ShowProfileTask.ShowMode showMode = forceTalk ? ShowProfileTask.ShowMode.FORCE_TALK : ShowProfileTask.ShowMode.DEFAULT;
            new ShowProfileTask(profile.getProfileId(), null, this.getActivity(), showMode).executeAsync(null);
        } else {
            // Toggling needs the adapter's subscription mode and change list, so a click under any
            // other adapter is ignored.
            if (!(getAdapter() instanceof ProfileListAdapter)) {
                return;
            }
            ProfileListAdapter plAdapter = ((ProfileListAdapter) getAdapter());
            // Si on est dans le mode multi subscription
            if (plAdapter.getSubscriptionMode() == ProfileListAdapter.SubscriptionMode.MULTI) {
                // Flips the checkbox: a checked box becomes unchecked and the other way round.
                boolean selected = !cbSelect.isChecked() ? true : false;

                cbSelect.setChecked(selected);

                // Records the new choice for this profile id in the adapter, replacing any earlier
                // choice for the same id.
                plAdapter.addOrReplaceSubscriptionChanged(profile.getProfileId(), selected);
            }
            // Si ont est en mode subscription "mono" profil
            else if (plAdapter.getSubscriptionMode() == ProfileListAdapter.SubscriptionMode.SINGLE) {
            }
        }
    }
}
