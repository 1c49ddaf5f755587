/*
 * Moves subscription form data both ways between the inherited input widgets and the subscription
 * held by the SubscriptionModel singleton. bindData, bindPhoto and bindDate fill the widgets from
 * stored data. postValid writes the edited values back into the singleton's subscription. Each
 * field is read or written only when the configuration marks it as shown, so hidden fields keep
 * whatever value they already had.
 */
package com.galrolix.framework.component;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.Subscription;
import com.galrolix.framework.utils.Util;

import java.util.Calendar;

public class SubscriptionInformationsContent extends InformationsContent{

	public SubscriptionInformationsContent(FragmentActivity context) {
		super(context);
		setType("subscription");
	}

	protected void postValid() {
		// Writes go straight into the object returned by the singleton; nothing is returned or
		// saved here.
		Subscription VO = SubscriptionModel.getInstance().getSubscription();
		if(getConfiguration().isNicknameShown())
			VO.setNickname(etNickname.getText().toString().trim());
		
		// First and last names are trimmed and then passed through Util.capFirstChar; the other
		// text fields are only trimmed.
		if(getConfiguration().isFirstnameShown())
			VO.setFirstname(Util.capFirstChar(etFirstname.getText().toString().trim()));

		if(getConfiguration().isLastnameShown())
			VO.setLastname(Util.capFirstChar(etLastname.getText().toString().trim()));
		
		// A shown birthday is copied only once a date exists, so a null calendar leaves the stored
		// birthday untouched.
		if(getConfiguration().isBirthdayShown() && birthday != null)
			VO.setBirthday(birthday.getTime());
		

		if(getConfiguration().isCityShown()){
			VO.setLocation(location);
		}
		
		if(getConfiguration().isPhoneShown())
			VO.setPhone(etPhone.getText().toString().trim());
		
		if(getConfiguration().isEmailShown())
			VO.setEmail(etEmail.getText().toString().trim());
		
		if(getConfiguration().isNameShown())
			VO.setProfileName(etName.getText().toString().trim());
		
		if(getConfiguration().isName2Shown())
			VO.setProfileName2(etName2.getText().toString().trim());
		
		if(getConfiguration().isZoneShown())
			VO.setZoneId(zoneId);
		
		if(getConfiguration().isDescriptionShown())
			VO.setDescription(etDescription.getText().toString().trim());
			
		// newPicture wraps the inherited bitmap with the activity's resources; deletePicture only
		// raises a flag and does not clear the stored picture.
		if(newPicture)
			VO.setPicture(new BitmapDrawable(fragment.getActivity().getResources(), picture));
		if(deletePicture)
			VO.setDeletePicture(true);

		// Gender priority: a choice made in the form wins, otherwise the loaded profile's gender
		// is used, and with neither the subscription's gender stays as it is.
		if (getConfiguration().isGenderShown() && newGender != null) {
			VO.setGender(newGender);
		} else if (profile != null) {
			VO.setGender(profile.getGender());
		}
	}
	
	public void bindData(Subscription VO) {
		if(getConfiguration().isNicknameShown())
			etNickname.setText(VO.getNickname());
		
		if(getConfiguration().isFirstnameShown())
			etFirstname.setText(VO.getFirstname());
		
		if(getConfiguration().isLastnameShown())
			etLastname.setText(VO.getLastname());
		
		if(getConfiguration().isNameShown())
			etName.setText(VO.getProfileName());
		
		if(getConfiguration().isPhoneShown())
			etPhone.setText(VO.getPhone());
		
		if(getConfiguration().isName2Shown())
			etName2.setText(VO.getProfileName2());
		
		if(getConfiguration().isEmailShown())
			etEmail.setText(VO.getEmail());
		
		if(getConfiguration().isDescriptionShown())
			etDescription.setText(VO.getDescription());
		
		// The date's time is copied into a new Calendar that the form then edits, leaving the
		// subscription's Date object alone.
		if(getConfiguration().isBirthdayShown() && VO.getBirthday() != null){
			Calendar cbirth = Calendar.getInstance();
			cbirth.setTime(VO.getBirthday());
			birthday = cbirth;
		}
		
		if(getConfiguration().isCityShown() && VO.getLocation() != null){
			location = VO.getLocation();
			etCity.setText(location.getCity());
		}
		
		// Unlike every other value here, the picture is bound without checking the configuration.
		if(VO.getPicture() != null){
			setNewPicture(VO.getPicture());
		}
		
		if(getConfiguration().isGenderShown()){
			bindGender(VO.getGender());
		}
		
		if(getConfiguration().isZoneShown() && VO.getZoneId() != null){
			zoneId = VO.getZoneId();
			Profile p = ProfileModel.getInstance().getProfile(zoneId);
			etZone.setText(p.getDisplayName());
		}
	}
	
	/**
	 * Picks the picture source in order: a drawable already on the subscription, then the
	 * profile's thumbnail styled for its profile type, then an empty image styled as a user
	 * profile. The delete button is always hidden for the empty image, and hidden for a thumbnail
	 * only when photo removal is disabled.
	 */
	protected void bindPhoto() {
		Drawable photod = SubscriptionModel.getInstance().getSubscription().getPicture();
		if(photod != null){
			setNewPicture(photod);
		} else {
			if(profile != null && profile.getThumbnailUrl() != null){
				fragment.getImageModel().bind(wivProfile, profile.getThumbnailUrl(),GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());
				if(disablePhotoRemove)
					ivDelete.setVisibility(View.GONE);
			} else {
				fragment.getImageModel().bind(wivProfile, (String)null,GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(GalrolixApp.PROFILE_TYPE_USER).getPictoConfiguration());
				ivDelete.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Creates the birthday calendar if needed, defaulting to now, and shows day, month and year
	 * separated by single spaces. A profile birth date, when present, replaces whatever the
	 * calendar held.
	 */
	public void bindDate() {
		if (birthday == null) {
			birthday = Calendar.getInstance();
		}
		if (profile != null && profile.getBirthDate() != null) {
			birthday.setTime(profile.getBirthDate());
			etBirthday.setText(new StringBuilder().append(DateModel.getDayString(profile.getBirthDate())).append(' ').append(DateModel.getMonthString(profile.getBirthDate())).append(' ').append(DateModel.getYearString(profile.getBirthDate())).toString());
		} else {
			etBirthday.setText(new StringBuilder().append(DateModel.getDayString(birthday.getTime())).append(' ').append(DateModel.getMonthString(birthday.getTime())).append(' ').append(DateModel.getYearString(birthday.getTime())).toString());
		}
	}

}
