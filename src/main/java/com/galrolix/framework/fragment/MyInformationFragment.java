/*
 * Shows the signed-in user's own profile in an editable form and saves it. init binds the
 * navigation bar's right button to the form's validation. load makes sure LoginModel holds the
 * profile, running the account check with execute() when it is missing. bind rebuilds the form
 * from the "myinformations" configuration and that profile. Picker results reach the form through
 * onActivityResult. Once the form is valid, postValid sends the fields with UpdateMyProfileTask,
 * and on success it shows a toast and leaves the screen.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.InformationsContent;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.UpdateMyProfileTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.ro.MyProfileRO;
import com.galrolix.framework.utils.Resources;

/**
 * Edit form of the user's own profile ("myinformations" form); the navigation bar button saves it.
 */
public class MyInformationFragment extends BaseFragment<Void> {

	/**
	 * Serves both as the form type given to the content and as the key of the configuration read
	 * in bind, so the two always match.
	 */
	private static final String FORM_TYPE = "myinformations";

	private LinearLayout llMain;
	private MyInformationsContent informationsContent;
	private MyProfileRO myProfile;

	@Override
	protected int getLayoutId() {
		return R.layout.profile;
	}

	@Override
	public void init() {
		llMain = (LinearLayout) getView().findViewById(R.id.llMain);
		rightButtonAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button can be tapped before bind has created the form, so a null form is
				// ignored.
				if (informationsContent != null) {
					informationsContent.doValid();
				}
			}
		};
		getBaseActivity().setShowBack(true);
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.INFORMATION);
		setAnalyticsViewName("My information");
	}

	/**
	 * A form keeps what was typed when the screen comes back.
	 */
	@Override
	public boolean canBeReload() {
		return false;
	}

	@Override
	public void load() throws Exception {
		// CheckMyAccountTask runs with execute() so that the next line can read the profile it
		// stores. If the profile is still null, bind gets null and bindPhoto falls back to the
		// user picto.
		if (LoginModel.getInstance().getMyProfile() == null) {
			new CheckMyAccountTask(false, getBaseActivity()).execute();
		}
		myProfile = LoginModel.getInstance().getMyProfile();
	}

	@Override
	public void bind() {
		// bind may run again, so the old form is removed and a new one replaces it;
		// informationsContent then always points at the form on screen.
		llMain.removeAllViews();
		informationsContent = new MyInformationsContent(getActivity());
		informationsContent.setType(FORM_TYPE);
		informationsContent.bindConfiguration(GalrolixApp.getInstance().getConfiguration().getInformationsContentConfiguration(FORM_TYPE));
		informationsContent.bind(this, myProfile, null);
		llMain.addView(informationsContent);
	}

	/**
	 * Results of the picture, location and zone pickers opened by the form.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (informationsContent == null) {
			return;
		}
		// The picture is handed over through the base activity. It is cleared after use so that a
		// later result with the same code does not set the same picture again.
		if (requestCode == BaseActivity.IMAGE_FROM_BASEACTIVITY && getBaseActivity().getSelectedImage() != null) {
			informationsContent.setNewPicture(getBaseActivity().getSelectedImage());
			getBaseActivity().setSelectImage(null);
		} else if (requestCode == InformationsContent.CALL_EXTRA_LOCATION) {
			informationsContent.locationResult(data);
		} else if (requestCode == InformationsContent.CALL_EXTRA_ZONEID) {
			informationsContent.zoneResult(data);
		}
	}

	@Override
	public String getTitle() {
		return Resources.StringResources.MY_INFORMATION;
	}

	/**
	 * The form sends every field of the profile once they are valid.
	 */
	private class MyInformationsContent extends InformationsContent {

		MyInformationsContent(FragmentActivity context) {
			super(context);
		}

		@Override
		protected void bindPhoto() {
			// A profile with a thumbnail shows it with the picto of its own type. Otherwise no url
			// is bound, the user-type picto is used, and the delete button is hidden because there
			// is no picture to delete.
			if (profile != null && profile.getThumbnailUrl() != null) {
				fragment.getImageModel().bind(wivProfile, profile.getThumbnailUrl(),
						GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());
			} else {
				fragment.getImageModel().bind(wivProfile, (String) null,
						GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(GalrolixApp.PROFILE_TYPE_USER).getPictoConfiguration());
				ivDelete.setVisibility(View.GONE);
			}
		}

		@Override
		protected void postValid() {
			// Text fields are trimmed. The picture is sent only when newPicture is set, wrapped as
			// a BitmapDrawable. Gender falls back to the stored one when none was chosen, and the
			// birth date is sent unchanged. profile must be non-null here, because its id is read.
			new UpdateMyProfileTask(etFirstname.getText().toString().trim(), etLastname.getText().toString().trim(),
					etName.getText().toString().trim(), etName2.getText().toString().trim(), etEmail.getText().toString().trim(),
					etPhone.getText().toString().trim(), etPhone2.getText().toString().trim(), location,
					newPicture ? new BitmapDrawable(getResources(), picture) : null, deletePicture,
					profile.getProfileId(), fragment.getBaseActivity(), talkPublic, etNickname.getText().toString().trim(),
					profile.getBirthDate(), newGender != null ? newGender : profile.getGender(),
					etDescription.getText().toString().trim(), zoneId)
					.executeAsync(new Task.ITaskListener<Void>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(Void result) {
							Toast.makeText(fragment.getActivity(), Resources.StringResources.MY_INFORMATION_SAVED, Toast.LENGTH_LONG).show();
							// Only success leaves the screen. On error or cancel the form stays
							// with what was typed, since canBeReload is false.
							fragment.getBaseActivity().backFinish();
						}

						@Override
						public void onError(Exception e) {
						}

						@Override
						public void onCancel() {
						}
					});
		}
	}
}
