package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

/**
 * Cellule représentant un profil produit. C'est a dire :<br/>
 * - Son image de profil
 * - son nom
 * - son autre nom (voir generateSecondText)
 */
public class ProfileProductCell extends ProfileBaseCell {

    protected GalrolixTextView tvMain;

    protected GalrolixTextView tvSecond;

    protected ImagePictoView wivProfile;

    public ProfileProductCell(BaseActivity activity, LayoutInflater layoutInflater, ViewGroup parent,
                              ImageModel imageModel, Bundle parameters) {
        // Inflates profile_cell_product and keeps the three views it updates on each bind.
        super(activity, R.layout.profile_cell_product, layoutInflater, parent, imageModel, parameters);

        this.tvMain = (GalrolixTextView) this.getCellView().findViewById(R.id.tvMain);
        this.tvSecond = (GalrolixTextView) this.getCellView().findViewById(R.id.tvSecond);
        this.wivProfile = (ImagePictoView) this.getCellView().findViewById(R.id.wivProfile);
    }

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

        // Set on every bind. setOnClickListener replaces the previous listener, so only one stays
        // attached.
        this.getCellView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileProductCell.this.onClick();
            }
        });

        // L'image du profil, avec le picto du type de profil
        imageModel.bind(wivProfile, profile.getThumbnailUri(),
                GalrolixApp
                        .getInstance()
                        .getConfiguration()
                        .getProfileTypeConfiguration(profile.getType())
                        .getPictoConfiguration());
    }

    /**
     * Le texte secondaire de la cellule
     * @param profile le profil
     * @return le texte, null si rien à afficher
     */
    protected String generateSecondText(ProfileSummary profile) {
        // This is the override point for the secondary text. A null or empty result hides
        // tvSecond.
        return profile.getProfileName();
    }
}
