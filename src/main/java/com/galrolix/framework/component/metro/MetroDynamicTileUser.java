/*
 * A metro tile that shows the signed-in user's picture and display name. A tap asks a guest to log
 * in or opens the user's own profile. After a successful login it calls bind again, so the tile
 * switches to the new profile.
 */
package com.galrolix.framework.component.metro;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;

public class MetroDynamicTileUser extends MetroDynamicTile {
	
	private Profile profile;
	
	/* Constructor */
	public MetroDynamicTileUser(Context context) {
		this(context, null);
	}
	
	/* Base constructor */
	public MetroDynamicTileUser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void bind() {
		super.bind();
		
		// Guests, logged-out users and a missing profile id leave the tile with only what
		// super.bind sets.
		if (LoginModel.getInstance().isLogged() && !LoginModel.getInstance().isGuest() && LoginModel.getInstance().getProfileId() != null) {
			profile = ProfileModel.getInstance().getProfile(Long.valueOf(LoginModel.getInstance().getProfileId()));
			
			if (profile != null) {
				// getContext must be a FragmentActivity here, and a BaseActivity in onClick, or
				// these casts throw.
				ImageModel imageModel = new ImageModel((FragmentActivity) getContext());
				// The picto settings come from the configuration of the profile's type, with
				// rounding turned off for this tile.
				PictoConfiguration pictoConf = new PictoConfiguration(ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());
				pictoConf.setRounded(false);
				imageModel.bind(imagePictoView, profile.getThumbnailUri(), pictoConf);
				galrolixTextView.setText(profile.getDisplayName());
			}
		}
	}
	
	/* OVERRIDE METHODS */
	
	/* Handle the base view Click */
	@Override
	protected void onClick(View v) {
		if (LoginModel.getInstance().isGuest()) {
			// Guest -> Do a login.
			AuthenticateTask authenticateTask = new AuthenticateTask(true, false, true, (BaseActivity) getContext());
			authenticateTask.execute(new AuthenticateTask.AuthenticateTaskListener() {
				@Override
				public void onStart() { }
				
				@Override
				public void onSuccess() {
					// Rebinding after login replaces the guest state with the newly logged
					// profile's picture and name.
					bind();
				}

				@Override
				public void onProgress(String value) { }

				@Override
				public void onError(Exception e) { }
			});
		} else {
			// Logged user -> Profile.
			ShowProfileTask showProfileTask = new ShowProfileTask(Long.valueOf(LoginModel.getInstance().getProfileId()), null, (BaseActivity) getContext(), ShowProfileTask.ShowMode.DEFAULT, true);
			showProfileTask.executeAsync(null);
		}
	}
}
