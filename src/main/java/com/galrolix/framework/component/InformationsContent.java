/*
 * A profile-editing form that inflates a layout of label and field pairs, fills the fields from a
 * MyProfileRO in bind, and lets an InformationsContentConfiguration decide which pairs are shown,
 * what their titles say and which ones are required. Tapping the birthday, gender, city or zone
 * field opens a picker, and each picker writes into shared state (birthday, newGender, location,
 * zoneId). City and zone results come back through locationResult and zoneResult, which take the
 * returned Intent. Validation runs from the keyboard's Done action or the activity's right button,
 * and postValid runs only when every check passes. The constructor inflates the views, but the
 * click handlers need bind to have set the fragment, and the titles, checks and gender dialog need
 * a configuration to be set first.
 */
package com.galrolix.framework.component;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.SelectLocationActivity;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.ProfileListZoneFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.service.ro.MyProfileRO;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.Calendar;

/**
 * Abstract base that subclasses finish by supplying bindPhoto, which paints the profile photo, and
 * postValid, which acts on a validated form.
 */
public abstract class InformationsContent extends RelativeLayout {

	protected ImagePictoView wivProfile;
	protected ImageView ivDelete;

	protected TextView tvNickname;
	protected TextView tvFirstname;
	protected TextView tvLastname;
	protected TextView tvPhone;
	protected TextView tvPhone2;
	protected TextView tvEmail;
	protected TextView tvName;
	protected TextView tvName2;
	protected TextView tvBirthday;
	protected TextView tvCity;
	protected TextView tvGender;
	protected TextView tvZone;
	protected TextView tvDescription;

	protected EditText etNickname;
	protected EditTextImageRemove etFirstname;
	protected EditTextImageRemove etLastname;
	protected EditTextImageRemove etPhone;
	protected EditTextImageRemove etPhone2;
	protected EditTextImageRemove etEmail;
	protected EditTextImageRemove etName;
	protected EditTextImageRemove etName2;
	protected EditText etBirthday;
	protected EditText etCity;
	protected EditText etGender;
	protected EditText etZone;
	protected EditTextImageRemove etDescription;
	/**
	 * Same fields as the layout, in a fixed order that the "Next" key navigation follows;
	 * setFieldsShown relies on this exact order for its boolean array.
	 */
	private EditText[] editTextList;

	protected Button btnChat;
	protected ImageView ivChat;

	protected TextView tvModifyPhoto;

	// Datas to save
	protected Bitmap picture;
	/**
	 * Created lazily with the current date, then overwritten from the profile by bindDate or by
	 * the date picker.
	 */
	protected Calendar birthday;
	/**
	 * Selected zone profile id; isValid treats both null and 0 as "no zone".
	 */
	protected Long zoneId;
	/**
	 * newPicture and deletePicture are set as a pair: picking a picture sets newPicture and clears
	 * deletePicture, and the delete icon does the reverse.
	 */
	protected boolean newPicture = false;
	protected boolean deletePicture = false;
	/**
	 * Toggled by the chat button and loaded from the profile in bind; it decides which check icon
	 * setChatIcon shows.
	 */
	protected boolean talkPublic = false;

	// Others
	protected boolean disablePhotoSelection = false;
	/**
	 * When true, setNewPicture leaves the delete icon hidden.
	 */
	protected boolean disablePhotoRemove = false;

	/**
	 * Passed as the last argument when SelectLocationActivity is opened for the city field.
	 */
	private static final String TAG = "location";
	protected boolean cropValue;
	protected Location location;
	/**
	 * Set only through bindGender, so a gender shown from the profile in bind leaves this null
	 * until the user picks one.
	 */
	protected ProfileInfoRO.GenderRO newGender;
	/**
	 * Null means there is no existing profile; the date picker writes the chosen date straight
	 * into this object.
	 */
	protected MyProfileRO profile = null;
	/**
	 * Assigned only in bind; every click handler reaches the activity through it, so bind must run
	 * before the user can tap anything.
	 */
	protected BaseFragment<?> fragment;
	protected FragmentActivity context;

	private LayoutInflater inflater;
	protected View view;
	/**
	 * Key used to fetch the location type from the app configuration when the city field is
	 * tapped.
	 */
	private String type;
	private InformationsContentConfiguration configuration;

	/**
	 * Request codes used when opening the location and zone screens; the matching results are
	 * handled by locationResult and zoneResult.
	 */
	public static final int CALL_EXTRA_LOCATION = 10;
	public static final int CALL_EXTRA_ZONEID = 5952;

	/**
	 * Inflation and listener wiring happen right away, so the views exist before bind or
	 * bindConfiguration is called.
	 */
	public InformationsContent(FragmentActivity context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Inflates informations_content into this layout, looks up every view, and attaches the
	 * pickers and the keyboard-action handling.
	 */
	public void init() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.informations_content, this, true);
		tvNickname = (TextView) view.findViewById(R.id.tvNickname);
		tvFirstname = (TextView) view.findViewById(R.id.tvFirstname);
		tvLastname = (TextView) view.findViewById(R.id.tvLastname);
		tvPhone = (TextView) view.findViewById(R.id.tvPhone);
		tvPhone2 = (TextView) view.findViewById(R.id.tvPhone2);
		tvEmail = (TextView) view.findViewById(R.id.tvEmail);
		tvName2 = (TextView) view.findViewById(R.id.tvName2);
		tvName = (TextView) view.findViewById(R.id.tvName);
		tvBirthday = (TextView) view.findViewById(R.id.tvBirthday);
		tvCity = (TextView) view.findViewById(R.id.tvCity);
		tvGender = (TextView) view.findViewById(R.id.tvGender);
		tvModifyPhoto = (TextView) view.findViewById(R.id.tvModifyPhoto);
		tvZone = (TextView) view.findViewById(R.id.tvZone);
		tvDescription = (TextView) view.findViewById(R.id.tvDescription);

		etNickname = (EditText) view.findViewById(R.id.etNickname);
		etFirstname = (EditTextImageRemove) view.findViewById(R.id.etFirstname);
		etLastname = (EditTextImageRemove) view.findViewById(R.id.etLastname);
		etPhone = (EditTextImageRemove) view.findViewById(R.id.etPhone);
		etPhone2 = (EditTextImageRemove) view.findViewById(R.id.etPhone2);
		etEmail = (EditTextImageRemove) view.findViewById(R.id.etEmail);
		etName2 = (EditTextImageRemove) view.findViewById(R.id.etName2);
		etName = (EditTextImageRemove) view.findViewById(R.id.etName);
		etBirthday = (EditText) view.findViewById(R.id.etBirthday);
		etCity = (EditText) view.findViewById(R.id.etCity);
		etGender = (EditText) view.findViewById(R.id.etGender);
		etZone = (EditText) view.findViewById(R.id.etZone);
		etDescription = (EditTextImageRemove) view
				.findViewById(R.id.etDescription);

		// Order: nickname, firstname, lastname, gender, birthday, city, name, phone, phone2,
		// email, zone, name2, description.
		this.editTextList = new EditText[] { etNickname, etFirstname,
				etLastname, etGender, etBirthday, etCity, etName, etPhone,
				etPhone2, etEmail, etZone, etName2, etDescription };

		ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
		

		wivProfile = (ImagePictoView) view.findViewById(R.id.wivProfile);
		// The picture chooser lives on the base activity; the returned picture is expected back
		// through setNewPicture.
		wivProfile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!disablePhotoSelection) {
					fragment.getBaseActivity().showSelectPictureDialog();
				}
			}
		});

		// The dialog opens on the stored birthday, or on today when no date has been chosen yet.
		etBirthday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (birthday == null)
					birthday = Calendar.getInstance();

				DatePickerDialog datePickier = new DatePickerDialog(
						fragment.getActivity(),
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// The month arrives zero-based, which is what Calendar.set
								// expects. Writing into the profile lets bindDate re-read it; when
								// there is no profile the Calendar still changes, but bindDate
								// leaves the field text as it was.
								birthday.set(year, monthOfYear, dayOfMonth);
								if (profile != null) {
									profile.setBirthDate(birthday.getTime());
								}
								bindDate();
							}
						}, birthday.get(Calendar.YEAR), birthday
								.get(Calendar.MONTH), birthday
								.get(Calendar.DAY_OF_MONTH));
				datePickier.show();
			}
		});

		etGender.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The item order sets the meaning of "which" below: 0 is male and 1 is female.
				CharSequence[] items = { Resources.StringResources.GENDER_MALE,
						Resources.StringResources.GENDER_FEMALE };

				AlertDialog.Builder builder = new AlertDialog.Builder(
						fragment.getBaseActivity());
				// Reads configuration, so bindConfiguration or setConfiguration must have run
				// before this field is tapped.
				builder.setTitle(configuration.getGenderTitle());
				builder.setItems(items,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									bindGender(ProfileInfoRO.GenderRO.MALE);
									break;
								case 1:
									bindGender(ProfileInfoRO.GenderRO.FEMALE);
									break;
								default:
									break;
								}
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		etCity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The location type comes from the global app configuration looked up by type, not
				// from this.configuration.
				InformationsContentConfiguration.LocationType locationType = GalrolixApp.getInstance()
						.getConfiguration()
						.getInformationsContentConfiguration(type)
						.getLocationType();
				SelectLocationActivity
						.showActivityForResult(
								fragment.getBaseActivity(),
								CALL_EXTRA_LOCATION,
								Resources.StringResources.CONFIGURE_ADDRESS,
								null, locationType, TAG);
			}
		});

		// Drops any pending new picture, marks the photo for deletion, shows the placeholder picto
		// again and hides the delete icon itself.
		ivDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				newPicture = false;
				deletePicture = true;
				wivProfile.displayPicto();
				ivDelete.setVisibility(View.GONE);
			}
		});

		etZone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the zone list with the current zoneId preselected; the chosen zone returns
				// under CALL_EXTRA_ZONEID.
				ProfileListZoneFragment prlFrag = ProfileListZoneFragment
						.createFragment(false, zoneId, true);
				BaseActivity.showActivityForResult(context, prlFrag,
						CALL_EXTRA_ZONEID);
			}
		});

		// "Done" validates the form, "Next" moves focus to the next visible field
		TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

			// Done runs validation and consumes the event. Next finds the current field by
			// identity in editTextList and focuses the next one that is VISIBLE. For example, from
			// etGender (index 3) with birthday hidden, focus skips index 4 and goes to etCity
			// (index 5). Next returns false, so the event is not marked as consumed.
			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent event) {
				boolean ret = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doValid();
					ret = true;
				} else if (actionId == EditorInfo.IME_ACTION_NEXT) {
					int actual = -1;
					for (int i = 0; i < editTextList.length; i++) {
						if (editTextList[i] == view) {
							actual = i;
							break;
						}
					}
					if (actual != -1 && actual < editTextList.length - 1) {
						for (int i = actual + 1; i < editTextList.length; i++) {
							if (editTextList[i].getVisibility() == View.VISIBLE) {
								editTextList[i].requestFocus();
								break;
							}
						}
					}
				}
				return ret;
			}

		};
		// One listener serves every field, because it finds the current position by identity.
		for (EditText et : editTextList) {
			et.setOnEditorActionListener(editorActionListener);
		}
	}

	/**
	 * Called at the end of bind, after profile and fragment are set.
	 */
	protected abstract void bindPhoto();

	/**
	 * Stores the fragment and profile, then copies the profile into the fields. With a null
	 * profile, only the suggested zone is filled in. validAction is not read here; the right
	 * button always calls doValid.
	 */
	public void bind(BaseFragment<?> fragment, MyProfileRO profile,
			OnClickListener validAction) {
		this.profile = profile;
		this.fragment = fragment;

		// Cropping is turned on for whatever picture the activity's selector returns next.
		fragment.getBaseActivity().getSelectPicture().setCropEnabled(true);
		if (profile != null) {

			etNickname.setText(profile.getNickname());
			etFirstname.setText(profile.getFirstname());
			etLastname.setText(profile.getLastname());
			etPhone.setText(profile.getFormattedPhone());
			etPhone2.setText(profile.getFormattedPhone2());
			etEmail.setText(profile.getEmail());
			etName.setText(profile.getName());
			etName2.setText(profile.getName2());
			etDescription.setText(profile.getDescription());
			// Only the label is set here; newGender stays as it was, so an unchanged gender is
			// still available through profile.getGender().
			if (profile.getGender() != null) {
				switch (profile.getGender()) {
				case MALE:
					etGender.setText(Resources.StringResources.GENDER_MALE);
					break;
				case FEMALE:
					etGender.setText(Resources.StringResources.GENDER_FEMALE);
					break;
				default:
					break;
				}
			}

			// If Zone is needed.
			if (GalrolixApp.getInstance().getConfiguration().isNeedZone()) {
				try {
					if (profile.getZoneId() != null) {
						zoneId = profile.getZoneId();
						Profile zone = ProfileModel.getInstance().getProfile(
								zoneId);
						etZone.setText(zone.getDisplayName());
					} else {
						// Fall back to the logged-in user's zone
						zoneId = LoginModel.getInstance().getZoneId();
						Profile zone = ProfileModel.getInstance().getProfile(
								zoneId);
						etZone.setText(zone.getDisplayName());
					}
				} catch (Exception e) {
					// Get suggested zone
					ProfileListItem profileListItemZone = SubscriptionModel
							.getInstance().getSuggestedArea();
					if (profileListItemZone != null) {
						zoneId = profileListItemZone.getProfileId();
						etZone.setText(profileListItemZone
								.getDisplayName());
					}
				}
			}
			// Must come after this.profile is assigned, because bindDate reads the birth date from
			// it.
			bindDate();

			// Keeps a converted Location so that isValid's city check passes without the user
			// re-picking a city.
			if (profile.getLocation() != null) {
				location = ProfileModel.getInstance().getLocationFromRO(
						profile.getLocation());
				etCity.setText(profile.getLocation().getCity());
			}
			talkPublic = profile.isTalkPublic();
		} else {
			// Get suggested zone
			ProfileListItem profileListItemZone = SubscriptionModel
					.getInstance().getSuggestedArea();
			if (profileListItemZone != null) {
				zoneId = profileListItemZone.getProfileId();
				etZone.setText(profileListItemZone.getDisplayName());
			}
		}
		bindPhoto();
		// Whatever the label, a tap on the activity's right button runs doValid.
		setRightButtonAction(BaseActivity.ButtonAction.VALID);
	}

	/**
	 * Replaces the activity's right-button handler with one that validates this form.
	 */
	public void setRightButtonAction(BaseActivity.ButtonAction action) {
		fragment.getBaseActivity().setBtRigthAction(action,
				new View.OnClickListener() {
					public void onClick(View v) {
						doValid();
					}
				});
	}

	/**
	 * ivChat exists only after inflateChatStub has run, so this is called only from there.
	 */
	private void setChatIcon() {
		if (talkPublic)
			ivChat.setImageResource(R.drawable.icon_check);
		else
			ivChat.setImageResource(R.drawable.icon_uncheck);
	}

	/**
	 * Shows or hides each label and field pair, inflates the chat row on demand, reflows the top
	 * of the layout when nickname or firstname is hidden, and rewrites the keyboard actions so
	 * Next runs through the shown fields and the last one says Done.
	 */
	public void setFieldsShown(boolean nicknameShow, boolean firstnameShow,
			boolean lastnameShow, boolean phoneShow, boolean phone2Show,
			boolean emailShow, boolean nameShow, boolean name2Show,
			boolean birthdayShow, boolean cityShow, boolean genderShow,
			boolean zoneShow, boolean descriptionShow, boolean chatShow) {

		// Must follow editTextList's order exactly; chatShow is left out because chat has no text
		// field.
		boolean[] etBoolCascade = new boolean[] { nicknameShow, firstnameShow,
				lastnameShow, genderShow, birthdayShow, cityShow, nameShow,
				phoneShow, phone2Show, emailShow, zoneShow, name2Show,
				descriptionShow };

		if (nicknameShow) {
			tvNickname.setVisibility(View.VISIBLE);
			etNickname.setVisibility(View.VISIBLE);
		} else {
			tvNickname.setVisibility(View.GONE);
			etNickname.setVisibility(View.GONE);
		}

		if (firstnameShow) {
			tvFirstname.setVisibility(View.VISIBLE);
			etFirstname.setVisibility(View.VISIBLE);
		} else {
			tvFirstname.setVisibility(View.GONE);
			etFirstname.setVisibility(View.GONE);
		}

		if (lastnameShow) {
			tvLastname.setVisibility(View.VISIBLE);
			etLastname.setVisibility(View.VISIBLE);
		} else {
			tvLastname.setVisibility(View.GONE);
			etLastname.setVisibility(View.GONE);
		}

		if (phoneShow) {
			tvPhone.setVisibility(View.VISIBLE);
			etPhone.setVisibility(View.VISIBLE);
		} else {
			tvPhone.setVisibility(View.GONE);
			etPhone.setVisibility(View.GONE);
		}

		if (phone2Show) {
			tvPhone2.setVisibility(View.VISIBLE);
			etPhone2.setVisibility(View.VISIBLE);
		} else {
			tvPhone2.setVisibility(View.GONE);
			etPhone2.setVisibility(View.GONE);
		}

		if (emailShow) {
			tvEmail.setVisibility(View.VISIBLE);
			etEmail.setVisibility(View.VISIBLE);
		} else {
			tvEmail.setVisibility(View.GONE);
			etEmail.setVisibility(View.GONE);
		}

		if (nameShow) {
			tvName.setVisibility(View.VISIBLE);
			etName.setVisibility(View.VISIBLE);
		} else {
			tvName.setVisibility(View.GONE);
			etName.setVisibility(View.GONE);
		}

		if (name2Show) {
			tvName2.setVisibility(View.VISIBLE);
			etName2.setVisibility(View.VISIBLE);
		} else {
			tvName2.setVisibility(View.GONE);
			etName2.setVisibility(View.GONE);
		}

		if (birthdayShow) {
			tvBirthday.setVisibility(View.VISIBLE);
			etBirthday.setVisibility(View.VISIBLE);
		} else {
			tvBirthday.setVisibility(View.GONE);
			etBirthday.setVisibility(View.GONE);
		}

		if (cityShow) {
			tvCity.setVisibility(View.VISIBLE);
			etCity.setVisibility(View.VISIBLE);
		} else {
			tvCity.setVisibility(View.GONE);
			etCity.setVisibility(View.GONE);
		}

		if (genderShow) {
			tvGender.setVisibility(View.VISIBLE);
			etGender.setVisibility(View.VISIBLE);
		} else {
			tvGender.setVisibility(View.GONE);
			etGender.setVisibility(View.GONE);
		}

		if (zoneShow) {
			tvZone.setVisibility(View.VISIBLE);
			etZone.setVisibility(View.VISIBLE);
		} else {
			tvZone.setVisibility(View.GONE);
			etZone.setVisibility(View.GONE);
		}

		if (descriptionShow) {
			tvDescription.setVisibility(View.VISIBLE);
			etDescription.setVisibility(View.VISIBLE);
		} else {
			tvDescription.setVisibility(View.GONE);
			etDescription.setVisibility(View.GONE);
		}

		// The chat views are created only the first time they are shown, so when chat is hidden
		// they may still be null.
		if (chatShow) {
			inflateChatStub();
			btnChat.setVisibility(View.VISIBLE);
			ivChat.setVisibility(View.VISIBLE);
		} else {
			if (btnChat != null)
				btnChat.setVisibility(View.GONE);
			if (ivChat != null)
				ivChat.setVisibility(View.GONE);
		}

		// With nickname or firstname hidden, the lastname label is moved beside the photo: its
		// ALIGN_LEFT rule is cleared, it is placed right of the photo with a 20dp margin and below
		// etFirstname, and the gender label is placed below the photo.
		if (!nicknameShow || !firstnameShow) {
			RelativeLayout.LayoutParams tvLastnameParams = (RelativeLayout.LayoutParams) tvLastname
					.getLayoutParams();
			tvLastnameParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
			tvLastnameParams.addRule(RelativeLayout.RIGHT_OF, R.id.wivProfile);
			tvLastnameParams.leftMargin = Math.round(Util
					.convertDpToPixel(20.0F));

			tvLastnameParams.addRule(RelativeLayout.BELOW, R.id.etFirstname);
			tvLastname.setLayoutParams(tvLastnameParams);

			RelativeLayout.LayoutParams tvGenderParams = (RelativeLayout.LayoutParams) tvGender
					.getLayoutParams();
			tvGenderParams.addRule(RelativeLayout.BELOW, R.id.wivProfile);
			tvGender.setLayoutParams(tvGenderParams);
		}

		// Passing 0 removes the BELOW rule, so the firstname label can align with the photo's top
		// instead of sitting under the hidden nickname.
		if (!nicknameShow) {
			RelativeLayout.LayoutParams tvFirstnameParams = (RelativeLayout.LayoutParams) tvFirstname
					.getLayoutParams();
			tvFirstnameParams.addRule(RelativeLayout.BELOW, 0);
			tvFirstnameParams
					.addRule(RelativeLayout.ALIGN_TOP, R.id.wivProfile);
			tvFirstname.setLayoutParams(tvFirstnameParams);
		}

		// Both arrays currently have 13 entries; adding a field to only one of them trips this
		// check.
		if (etBoolCascade.length != editTextList.length) {
			throw new IllegalStateException(
					"Configurations booleans and EditTExt references doesn't have the same size");
		}
		// Each shown field hands "Next" on to the following shown field
		for (int i = 0; i < editTextList.length; i++) {
			if (etBoolCascade[i] == true) {
				int j = i;
				while (j < editTextList.length && j + 1 != editTextList.length) {
					if (etBoolCascade[j + 1] == true) {
						editTextList[j + 1]
								.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						break;
					}
					j++;
				}
			}
		}
		// The last shown field gets "Done"
		for (int i = etBoolCascade.length; i > 0; i--) {
			if (etBoolCascade[i - 1] == true) {
				editTextList[i - 1]
						.setImeOptions(EditorInfo.IME_ACTION_DONE);
				break;
			}
		}
	}

	/**
	 * A null title gives an empty label with no marker; otherwise " *" is added when the
	 * configuration marks the field required. For example, "Email" with email required becomes
	 * "Email *". configuration must already be set.
	 */
	public void setFieldsTitle(String nickname, String firstname,
			String lastname, String phone, String phone2, String email,
			String name, String name2, String birthday, String city,
			String gender, String zone, String description) {
		String requiredString = " *";

		tvNickname.setText(nickname == null ? "" : nickname
				+ (configuration.isNicknameRequired() ? requiredString : ""));

		tvFirstname.setText(firstname == null ? "" : firstname
				+ (configuration.isFirstnameRequired() ? requiredString : ""));

		tvLastname.setText(lastname == null ? "" : lastname
				+ (configuration.isLastnameRequired() ? requiredString : ""));

		tvPhone.setText(phone == null ? "" : phone
				+ (configuration.isPhoneRequired() ? requiredString : ""));

		tvPhone2.setText(phone2 == null ? "" : phone2
				+ (configuration.isPhone2Required() ? requiredString : ""));

		tvEmail.setText(email == null ? "" : email
				+ (configuration.isEmailRequired() ? requiredString : ""));

		tvName.setText(name == null ? "" : name
				+ (configuration.isNameRequired() ? requiredString : ""));

		tvName2.setText(name2 == null ? "" : name2
				+ (configuration.isName2Required() ? requiredString : ""));

		tvBirthday.setText(birthday == null ? "" : birthday
				+ (configuration.isBirthdayRequired() ? requiredString : ""));

		tvCity.setText(city == null ? "" : city
				+ (configuration.isCityRequired() ? requiredString : ""));

		tvGender.setText(gender == null ? "" : gender
				+ (configuration.isGenderRequired() ? requiredString : ""));

		tvZone.setText(zone == null ? "" : zone
				+ (configuration.isZoneRequired() ? requiredString : ""));

		tvDescription
				.setText(description == null ? ""
						: description
								+ (configuration.isDescriptionRequired() ? requiredString
										: ""));
	}

	/**
	 * Re-reads the profile's birth date into birthday on each call and writes it as day, month and
	 * year joined by spaces, using DateModel. Without a profile date, only the lazy Calendar is
	 * created and the text stays unchanged.
	 */
	public void bindDate() {
		if (birthday == null)
			birthday = Calendar.getInstance();
		if (profile != null && profile.getBirthDate() != null) {
			birthday.setTime(profile.getBirthDate());
			etBirthday.setText(DateModel.getDayString(profile.getBirthDate())
					+ " "
					+ DateModel.getMonthString(profile.getBirthDate()) + " "
					+ DateModel.getYearString(profile.getBirthDate()));

		}
	}

	/**
	 * Runs only after isValid has returned true, from doValid.
	 */
	protected abstract void postValid();

	/**
	 * Records the chosen gender and shows its label; null or any other value clears the field
	 * text.
	 */
	public void bindGender(ProfileInfoRO.GenderRO bGender) {
		newGender = bGender;
		if (bGender == null) {
			etGender.setText("");
		} else {
			switch (bGender) {
			case MALE:
				etGender.setText(Resources.StringResources.GENDER_MALE);
				break;
			case FEMALE:
				etGender.setText(Resources.StringResources.GENDER_FEMALE);
				break;
			default:
				etGender.setText("");
				break;
			}
		}
	}

	/**
	 * A null result leaves both location and the city text unchanged.
	 */
	public void locationResult(Intent data) {
		if (SelectLocationActivity.getResultFromIntent(data) != null) {
			location = SelectLocationActivity.getResultFromIntent(data);
			etCity.setText(location.getCity());
		}
	}

	/**
	 * The hasExtra check guards the 0 default of getLongExtra, which isValid would read as "no
	 * zone".
	 */
	public void zoneResult(Intent data) {
		if (data != null && data.hasExtra("zoneId")) {
			zoneId = Long.valueOf(data.getLongExtra("zoneId", 0));
			etZone.setText(data.getStringExtra("zoneName"));
		}
	}

	/**
	 * Every required check runs, and each failure overwrites error and moves focus, so the last
	 * failing check wins. Example: nickname and email both empty gives the email message with
	 * focus on email. Name, name2, city and description add no message of their own; when only
	 * they fail, the generic message is shown. City passes only when location is non-null.
	 */
	protected boolean isValid() {
		String error = "";
		boolean valid = true;
		if (configuration.isNicknameRequired()
				&& etNickname.getText().toString().trim().length() == 0) {
			valid = false;
			etNickname.requestFocus();
			error = Resources.StringResources.SUBSCRIPTION_NICKNAME_EMPTY;
		}
		if (configuration.isFirstnameRequired()
				&& etFirstname.getText().toString().trim().length() == 0) {
			valid = false;
			etFirstname.requestFocus();
			error = Resources.StringResources.SUBSCRIPTION_FIRST_NAME_EMPTY;
		}
		if (configuration.isLastnameRequired()
				&& etLastname.getText().toString().trim().length() == 0) {
			valid = false;
			etLastname.requestFocus();
			error = Resources.StringResources.SUBSCRIPTION_LAST_NAME_EMPTY;
		}
		if (configuration.isPhoneRequired()
				&& etPhone.getText().toString().trim().length() == 0) {
			valid = false;
			etPhone.requestFocus();
			error = Resources.StringResources.SUBSCRIPTION_PHONE_NUMBER_EMPTY;
		}
		if (configuration.isPhone2Required()
				&& etPhone2.getText().toString().trim().length() == 0) {
			valid = false;
			etPhone2.requestFocus();
			error = Resources.StringResources.SUBSCRIPTION_PHONE_NUMBER_EMPTY;
		}
		if (configuration.isEmailRequired()) {
			String email = etEmail.getText().toString().trim();
			if (email.length() == 0) {
				valid = false;
				etEmail.requestFocus();
				error = Resources.StringResources.SUBSCRIPTION_EMAIL_EMPTY;
			} else if (!Util.isEmailAddress(email)) {
				valid = false;
				etEmail.requestFocus();
				error = Resources.StringResources.SUBSCRIPTION_EMAIL_ERROR;
			}
		}

		if (configuration.isNameRequired()
				&& etName.getText().toString().trim().length() == 0) {
			valid = false;
			etName.requestFocus();
		}
		if (configuration.isName2Required()
				&& etName2.getText().toString().trim().length() == 0) {
			valid = false;
			etName2.requestFocus();
		}
		if (configuration.isCityRequired() && location == null) {
			valid = false;
		}

		// Fails when no Calendar exists, or when a profile exists but has no birth date. With a
		// null profile, birthday alone is checked, and it becomes non-null once the field is
		// tapped.
		if (configuration.isBirthdayRequired() && (birthday == null
				|| (profile != null && profile.getBirthDate() == null))) {
			valid = false;
			error = Resources.StringResources.SUBSCRIPTION_BIRTHDAY_EMPTY;
		}

		if (configuration.isGenderRequired()
				&& etGender.getText().toString().trim().length() == 0) {
			valid = false;
			error = Resources.StringResources.SUBSCRIPTION_GENDER_EMPTY;
		}

		// Zero counts as missing here, in line with zoneResult's default.
		if (configuration.isZoneRequired()
				&& (zoneId == null || zoneId.longValue() == 0)) {
			valid = false;
			error = Resources.StringResources.SUBSCRIPTION_ZONE_EMPTY;
		}
		if (configuration.isDescriptionRequired()
				&& etDescription.getText().toString().trim().length() == 0) {
			valid = false;
			etDescription.requestFocus();
		}

		if (valid == false) {
			// An empty error string means only checks with no message of their own failed.
			if (error.equals(""))
				error = Resources.StringResources.SUBSCRIPTION_FIELD_EMPTY1;
			AlertDialog ad = Util.createAlertDialog(fragment.getActivity(),
					error);
			ad.show();
		}
		return valid;
	}

	/**
	 * Returns whether validation passed; on failure isValid has already shown the alert.
	 */
	public boolean doValid() {
		boolean isValidated = isValid();
		if (isValidated) {
			postValid();
		}
		return isValidated;
	}

	/**
	 * Stores the configuration first, because setFieldsTitle reads its required flags.
	 */
	public void bindConfiguration(InformationsContentConfiguration config) {
		this.configuration = config;
		setFieldsShown(config.isNicknameShown(), config.isFirstnameShown(),
				config.isLastnameShown(), config.isPhoneShown(),
				config.isPhone2Shown(), config.isEmailShown(),
				config.isNameShown(), config.isName2Shown(),
				config.isBirthdayShown(), config.isCityShown(),
				config.isGenderShown(), config.isZoneShown(),
				config.isDescriptionShown(), config.isChatShown());
		setFieldsTitle(config.getNicknameTitle(), config.getFirstnameTitle(),
				config.getLastnameTitle(), config.getPhoneTitle(),
				config.getPhone2Title(), config.getEmailTitle(),
				config.getNameTitle(), config.getName2Title(),
				config.getBirthdayTitle(), config.getCityTitle(),
				config.getGenderTitle(), config.getZoneTitle(),
				config.getDescriptionTitle());
	}

	/**
	 * Converts the drawable to a Bitmap and goes through the same path as a picked picture.
	 */
	public void setNewPicture(Drawable drawable) {
		setNewPicture(Util.drawableToBitmap(drawable));
	}

	/**
	 * Keeps the bitmap for saving, shows it, marks it as new and cancels any pending deletion.
	 */
	public void setNewPicture(Bitmap picture) {
		this.picture = picture;
		wivProfile.setImageBitmap(picture);
		newPicture = true;
		deletePicture = false;
		if (!disablePhotoRemove)
			ivDelete.setVisibility(View.VISIBLE);
	}

	public String getType() {
		return type;
	}

	/**
	 * Must be set before the city field is tapped, because that handler looks up its location type
	 * with this value.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public InformationsContentConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * Stores the configuration only; unlike bindConfiguration, it does not change visibility or
	 * titles.
	 */
	public void setConfiguration(
			InformationsContentConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * A ViewStub can be inflated only once, so btnChat being null is the guard that this is the
	 * first call. Clicking the button flips talkPublic and refreshes the icon.
	 */
	private void inflateChatStub() {
		if (btnChat == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.stubChat);
			View chatLayout = stub.inflate();
			btnChat = (Button) chatLayout.findViewById(R.id.btnChat);
			ivChat = (ImageView) chatLayout.findViewById(R.id.ivChat);
			btnChat.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					talkPublic = !talkPublic;
					setChatIcon();
				}
			});
			setChatIcon();
		}
	}
}
