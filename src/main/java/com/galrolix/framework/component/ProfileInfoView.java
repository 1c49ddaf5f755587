/*
 * Builds a scrollable profile detail panel out of titled sections, each inflated from
 * profile_section and appended to llSectionProfile, and fills them with rows such as contact
 * items, dates, buttons, grids of friends or functions, and cells for related profiles. Callers
 * construct the view, call bind with the hosting fragment and bindProperty with the profile, then
 * call addBlocInProfile to open a section before adding its items, and finish with
 * checkViewContent. Every adder writes into the current section through getBlocLayout and shares
 * four pieces of state: blockCurrent (the open section), oldView (the last row, which decides
 * whether a separator goes first), hasContent (which decides this view's visibility) and the
 * validBloc counter. Taps on rows go to doAction or start tasks that open other screens.
 */
package com.galrolix.framework.component;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FriendsProfileAdapter;
import com.galrolix.framework.adapter.FunctionProfileAdapter;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.configuration.ProfileTypeSection;
import com.galrolix.framework.controller.ExecuteFunctionTask;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.ShowProfileTask.ShowMode;
import com.galrolix.framework.controller.Task.ITaskListener;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.GoogleMapFragment;
import com.galrolix.framework.fragment.ProfileFragment;
import com.galrolix.framework.fragment.ProfileInfoFragment;
import com.galrolix.framework.fragment.ProfileListProfileFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.GoogleAnalyticsModel.Category;
import com.galrolix.framework.model.GoogleAnalyticsModel.Event;
import com.galrolix.framework.model.GoogleAnalyticsModel.SocialAction;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.FriendshipRO.SubscriptionStatusRO;
import com.galrolix.framework.utils.Resources.StringResources;
import com.galrolix.framework.utils.Util;
import com.google.android.gms.maps.MapsInitializer;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProfileInfoView extends RelativeLayout {
	
	/**
	 * Kind of row being added: it picks the default picto in addBlocItemInSection and the action
	 * doAction runs on a tap, and LOCATION also switches to the map row layout.
	 */
	public enum BlocItemType {NONE, PHONE, FAX, EMAIL, WEBSITE, LOCATION}
	
	/**
	 * Last row added to the current section; when it is non-null the next row is preceded by a
	 * separator, and opening a new section resets it to null.
	 */
	private View oldView = null;
	/**
	 * Most recently opened section view; while it is null, getBlocLayout and addOtherProfile use
	 * the llLayoutItemSection found in this view's own layout.
	 */
	private View blockCurrent = null;
	/**
	 * Set to true by every adder that actually inserts a row; checkViewContent reads it to show or
	 * hide the whole view.
	 */
	private boolean hasContent = false;
	private BaseFragment<?> fragment = null;
	private Profile profile = null;
	private ProfileTypeConfiguration profileTypeConfiguration;
	private LinearLayout llSectionProfile;
	private TextView tv_title;
	private ImageModel imageModel;
	private LinearLayout llProfileInfo;
	/**
	 * Count of sections and rows added, returned by getValidBlocCount; titled sections count as
	 * well as rows, so a group section from addBlocGroup adds two.
	 */
	private int validBloc = 0;
    private LayoutInflater inflater;

	/**
	 * The layout is inflated with attachToRoot true, so its children can be looked up with
	 * findViewById right after inflation. The imageModel is kept for the group header and for
	 * related-profile cells.
	 */
	public ProfileInfoView(FragmentActivity activity, ImageModel imageModel) {
		super(activity);
		
		inflater = LayoutInflater.from(activity);
		inflater.inflate(R.layout.profile_info_view, this, true);
		
		llSectionProfile = (LinearLayout)findViewById(R.id.llSectionProfile);
		llProfileInfo = (LinearLayout)findViewById(R.id.llProfileInfo);
		this.imageModel = imageModel;
		this.tv_title = (TextView)findViewById(R.id.tv_title);
		
	}
	
	public LayoutInflater getInflater() {
		return inflater;
	}

	/**
	 * The fragment supplies the activity for inflation, adapters and click handlers, so this must
	 * run before any adder that uses it.
	 */
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}

	/**
	 * Must be called before any adder, because they read profile and the per-type configuration
	 * loaded here from the profile's type.
	 */
	public void bindProperty(Profile profile) {
		this.profile = profile;
		profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
	}
	
	/**
	 * Returns the item container of the open section, or of this view's own layout when no section
	 * has been opened yet; displayLastPost allows for this lookup returning null.
	 */
	public LinearLayout getBlocLayout(){
		return blockCurrent != null ? 
				(LinearLayout)blockCurrent.findViewById(R.id.llLayoutItemSection) :
					(LinearLayout)findViewById(R.id.llLayoutItemSection);

	}
	
	/**
	 * Call after all adders have run; a panel with no inserted rows collapses to GONE and takes no
	 * space.
	 */
	public void checkViewContent() {
		if (hasContent) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
    }
	
	/**
	 * Hides the previous section when no row was added to it, so an empty title is not left on
	 * screen.
	 */
	public void checkOldBlocEmpty() {
		if (blockCurrent != null) {
			LinearLayout llBlocSection = getBlocLayout();
			if (llBlocSection.getChildCount() == 0) {
				blockCurrent.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Only removes the section views; blockCurrent, oldView, hasContent and validBloc keep their
	 * values.
	 */
	public void clearBlocks() {
		if (llSectionProfile != null)
			llSectionProfile.removeAllViews();
	}
	
	/**
	 * Reads the title visibility from the profile type configuration, so bindProperty must have
	 * been called first.
	 */
	public void addBlocInProfile(String title, boolean llWhite) {
		addBlocInProfile(title,llWhite, GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).isDisplayInfoBlocTitle());
	}

	/**
	 * Closes the previous section, inflates a new one and makes it current for all following
	 * adders. The section title is shown and counted in validBloc only when displayTitle is true;
	 * otherwise the view-level tv_title is hidden instead.
	 */
	@SuppressWarnings("deprecation")
	public void addBlocInProfile(String title, boolean llWhite, boolean displayTitle) {
		
		// Runs before blockCurrent is replaced, while getBlocLayout still points at the previous
		// section.
		checkOldBlocEmpty();
		
		View view = inflater.inflate(R.layout.profile_section, null);
		
		TextView tvNameSection = (TextView)view.findViewById(R.id.tvNameSection);
		// Hidden by default so the title shows only on the displayTitle path.
		tvNameSection.setVisibility(View.GONE);
		if (displayTitle) {
			tvNameSection.setPadding(10, 0, 0, 5);
			tvNameSection.setText(title);
			tvNameSection.setVisibility(View.VISIBLE);
			validBloc ++;
		} else {
			this.tv_title.setVisibility(View.GONE);
		}
		llSectionProfile.addView(view);
		
		// Resetting oldView means the first row of the new section gets no separator above it.
		blockCurrent = view;
		oldView = null;
		// llWhite false clears the item container's background to transparent; true keeps the
		// layout's own background.
		if (!llWhite) {
			LinearLayout llLayoutItemSection = (LinearLayout)blockCurrent.findViewById(R.id.llLayoutItemSection);
			llLayoutItemSection.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	/**
	 * Adds one row holding a messages button and an images button; the row is inserted only when
	 * at least one of them ends up visible.
	 */
	public void addBlocMessageAlbumInSection(final int nbImages,Long nbMessages){

		// Nothing is shown when the profile has no talk and no images.
		if (this.profile.getTalkId() == null && nbImages == 0) {
			return;
		}
		
		LinearLayout llLayoutItemSection = getBlocLayout();
		View newBlocItem = fragment.getActivity().getLayoutInflater()
				.inflate(R.layout.profile_message_album_section, null);
		Button btMessage = (Button)newBlocItem.findViewById(R.id.message);
		
		// When a row already exists only a separator is added here, and the message button keeps
		// its inflated state; the talk setup below runs only for the first row of a section.
		if (oldView != null) {
			addSeparator();
		} else if (this.profile.getTalkId() != null ) {
			btMessage.setVisibility(View.VISIBLE);
			// A count of 0 keeps the button's layout text; 1 gives "1 " plus SINGLE_MESSAGE and 5
			// gives "5 " plus MULTI_MESSAGE.
			if (nbMessages != 0) {
				if (nbMessages == 1) {
					btMessage.setText(nbMessages + " " + StringResources.SINGLE_MESSAGE);
				} else {
					btMessage.setText(nbMessages + " " + StringResources.MULTI_MESSAGE);
				}
			}
			btMessage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// FORCE_TALK opens the profile's talk instead of the default view of the
					// profile.
					new ShowProfileTask(
							profile.getProfileId(), 
							profile.getUpdated(),
							fragment.getBaseActivity(),
							ShowMode.FORCE_TALK)
					.executeAsync(null);
				}
			});
		} else {
			btMessage.setVisibility(View.GONE);
		}
		
		// The message button is hidden on the logged-in user's own profile; comparing longValue
		// compares the two boxed ids by value.
		if (LoginModel.getInstance().getMyProfile()!=null){
			if (profile.getProfileId().longValue() == LoginModel.getInstance().getMyProfile().getProfileId().longValue())
				btMessage.setVisibility(View.GONE);
		}
		
		Button btImg = (Button)newBlocItem.findViewById(R.id.images);
		// Same singular and plural rule as the messages: 1 image uses SINGLE_IMAGE, any other
		// positive count uses MULTI_IMAGES.
		if (nbImages==0) {
			btImg.setVisibility(View.GONE);
		} else {
			if (nbImages==1) {
				btImg.setText(nbImages+" "+StringResources.SINGLE_IMAGE);
			}else {
				btImg.setText(nbImages+" "+StringResources.MULTI_IMAGES);
			}
			btImg.setVisibility(View.VISIBLE);
			btImg.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					AlbumFragment abmfragment = AlbumFragment.createFragment(profile.getProfileId());
					BaseActivity activity = fragment.getBaseActivity();
					activity.showFragment(abmfragment, true, true);
				}
			});
		}		
		
		// The visibility of the two buttons decides whether the row counts, marks content and
		// becomes oldView.
		if (btImg.getVisibility() == View.VISIBLE || btMessage.getVisibility() == View.VISIBLE) {
			oldView = newBlocItem;
			hasContent = true;
			validBloc ++;
			llLayoutItemSection.addView(newBlocItem);
		}
	}
	
	/**
	 * Sends one analytics event for the item kind and then runs its action; FAX and NONE fall to
	 * the default branch and do nothing.
	 */
	public void doAction(BlocItemType type, String content) {
		switch (type) {
		case PHONE:
			GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(fragment.getBaseActivity(), profile, 
					Category.PageClick, Event.ClickCallWithProfileType, SocialAction.None);
			Util.makePhoneDial(content);
			break;
		
		case EMAIL:
			GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(fragment.getBaseActivity(), profile, 
					Category.PageClick, Event.ClickEmailWithProfileType, SocialAction.None);
			Util.sendEmail(content, "", "");
			break;

		case WEBSITE:
			GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(fragment.getBaseActivity(), profile, 
					Category.PageClick, Event.ClickUrlWithProfileType, SocialAction.None);
			BaseActivity.openLinkInApplication(fragment.getBaseActivity(), content, true);
			break;

		case LOCATION:
			GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(fragment.getBaseActivity(), profile, 
					Category.PageClick, Event.ClickMapWithProfileType, SocialAction.None);
			
			// Defaults to the profile's own location and names, overridden below by the linked
			// location profile when that has a location.
			Location location = profile.getLocation();
			String displayName = profile.getDisplayName();
			String profileName = profile.getProfileName();
			
			// With a location profile, the map's second label becomes the location's content text
			// instead of the profile name.
			if (profile.getLocationProfile() != null && profile.getLocationProfile().getLocation() != null) {
				location = profile.getLocationProfile().getLocation();
				displayName = profile.getLocationProfile().getDisplayName();
				profileName = profile.getLocationProfile().getLocation().getContent(true);
			}
			
			// No map opens when neither the profile nor its location profile has a location.
			if (location != null) {
				GoogleMapFragment gFrag = GoogleMapFragment.createFragment(
						location.getLatitude(), location.getLongitude(), displayName, profileName);
				BaseActivity.showActivity(fragment.getBaseActivity(), gFrag);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The four shorter overloads all funnel into the five-argument version, passing null for any
	 * title, picto or listener not given.
	 */
	public void addBlocItemInSection(final BlocItemType type, final String content) {
		addBlocItemInSection(type, null, content);
	}
	
	public void addBlocItemInSection(final BlocItemType type, final String title, final String content) {
		addBlocItemInSection(type, title, content, (String) null);
	}
	
	public void addBlocItemInSection(final BlocItemType type, final String title, final String content, OnClickListener listener) {
		addBlocItemInSection(type, title, content, null, listener);
	}
	
	public void addBlocItemInSection(final BlocItemType type, final String title, final String content, String picto) {
		addBlocItemInSection(type, title, content, picto, null);
	}
	
	/**
	 * Adds one item row. The displayed text is the title when given, otherwise the content parsed
	 * as HTML, while doAction always receives the content. An explicit picto replaces the kind's
	 * default icon and an explicit listener replaces every default tap behaviour.
	 */
	public void addBlocItemInSection(final BlocItemType type, final String title, final String content, String picto, OnClickListener listener) {
		// Blank content skips the row, except for LOCATION when a location profile is present, so
		// e.g. a LOCATION item with empty content is still added.
		if ((content != null && !content.trim().equals("")) ||
			(type == BlocItemType.LOCATION && profile.getLocationProfile()!=null)) {
			
			// Counted as soon as the row passes the content check, before it is inflated.
			validBloc ++;
			LinearLayout llLayoutItemSection = getBlocLayout();
			int layoutToInflate = R.layout.profile_item_section;
			
			if (type == BlocItemType.LOCATION) {
				layoutToInflate = R.layout.profile_item_section_map;
			}
			View newBlocItem = inflater.inflate(layoutToInflate, null, false);

			// The separator is appended before the new row, so it sits between the previous row
			// and this one.
			if (oldView != null) {
				addSeparator();
			}
			
			llLayoutItemSection.addView(newBlocItem);

			GalrolixTextView child = (GalrolixTextView)newBlocItem.findViewById(R.id.tvContentItemSection);
			if (title != null) {
				child.setText(title);
			} else {
				child.setText(Util.fromHtmlNoUnderline(content));
			}
			
			// NONE rows make links inside their HTML text tappable.
			if (type == BlocItemType.NONE) {
				child.setMovementMethod(LinkMovementMethod.getInstance());
			}
			
			ImagePictoView ivPictItemSection = (ImagePictoView)newBlocItem.findViewById(R.id.ivPictItemSection);
			
			// Default tap runs doAction; the listener argument and the NONE and FAX cases below
			// replace it.
			newBlocItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doAction(type, content);
				}
			});
			// No-op listener used for NONE and FAX rows so a tap on the row starts nothing.
			OnClickListener defaultListener = new OnClickListener() {
				@Override
				public void onClick(View v) {}
			};
			
			// A caller's listener wins everywhere: it replaces the row tap, becomes the listener
			// NONE and FAX use, and link handling is removed so taps reach it.
			if (listener != null) {
				newBlocItem.setOnClickListener(listener);
				defaultListener = listener;
				child.setMovementMethod(null);
			}
			
			// Each case sets the default icon only when no picto was given; LOCATION also sets up
			// the map or the two-line address text.
			switch (type) {
				case NONE:
					newBlocItem.setOnClickListener(defaultListener);
					if (picto == null) {
						ivPictItemSection.setVisibility(View.GONE);
					}
					break;
				case PHONE:
					if (picto == null) {
						ivPictItemSection.setChar(PictoCollection.PHONE);
					}
					break;
				case FAX:
					if (picto == null) {
						ivPictItemSection.setChar(PictoCollection.FAX);
					}
					newBlocItem.setOnClickListener(defaultListener);
					break;
				case EMAIL:
					if (picto == null) {
						ivPictItemSection.setChar(PictoCollection.AROBAS);
					}
					break;
				case WEBSITE:
					if (picto == null) {
						ivPictItemSection.setChar(PictoCollection.PLANET);
					}
					break;
				case LOCATION:
					RelativeLayout rlMapWrapper = (RelativeLayout) newBlocItem.findViewById(R.id.mapViewWrapper);
					// With maps enabled, tapping the map area opens GoogleMapFragment inside the
					// current activity through showFragment, whereas doAction's LOCATION opens it
					// with showActivity.
					if (profileTypeConfiguration.getDisplayMap()) {
						
						rlMapWrapper.setVisibility(View.VISIBLE);
						rlMapWrapper.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
								Location location = profile.getLocation();
								String displayName = profile.getDisplayName();
								if (profile.getLocationProfile() != null && profile.getLocationProfile().getLocation() != null) {
									location = profile.getLocationProfile().getLocation();
									displayName = profile.getLocationProfile().getDisplayName();
									profile.getLocationProfile().getLocation().getContent(true);
								}
								if (location == null) {
									return;
								}
								GoogleMapFragment gFrag = GoogleMapFragment.createFragment(
										location.getLatitude(), location.getLongitude(), displayName, "");
								BaseActivity activity = fragment.getBaseActivity();
								activity.showFragment(gFrag, true, true);
							}						
						});

					} else if (profile.getLocationProfile() != null) {
						// Without the map, the text is replaced by the location profile's display
						// name in black and, when the location has content, a second gray line
						// with that content; with a null display name the text set above stays.
						String contentLocationName = profile.getLocationProfile().getDisplayName();
						String contentLocation = null;
						
						if (profile.getLocationProfile().getLocation() != null) {
							contentLocation = profile.getLocationProfile().getLocation().getContent(true);
						} 
						
						if (contentLocationName != null) {
							Spannable word = new SpannableString(contentLocationName);
						    word.setSpan(new ForegroundColorSpan(Color.BLACK), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						    child.setText(word);
						    
						    if (contentLocation != null) {
						    	Spannable lineBreak = new SpannableString("\n");
								child.append(lineBreak);
								
								Spannable wordTwo = new SpannableString(contentLocation);
							    wordTwo.setSpan(new ForegroundColorSpan(Color.GRAY), 0, wordTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);						    
							    child.append(wordTwo);
						    }
						}
					} 
					if (picto == null) {
						ivPictItemSection.setChar(PictoCollection.LOCATION);
					}
					break;
			}
			
			
			// Applied after the switch so an explicit picto replaces any default icon.
			if (picto != null) {
				ivPictItemSection.setChar(picto);
			}
			
			oldView = newBlocItem;
			hasContent = true;
			
		}
	}
	
	/**
	 * Adds a clock row with the event date text from DateModel, only when the profile has a start
	 * date; the end date may be null and the full-day flag is passed through.
	 */
	public void addBlocDate() {
		if (profile.getStartDate() != null) {
			validBloc ++;
			LinearLayout llLayoutItemSection = getBlocLayout();
			View newBlocItem = inflater.inflate(R.layout.profile_item_section, null, false);
			
			if (oldView != null) {
				addSeparator();
			}
			llLayoutItemSection.addView(newBlocItem);

			TextView child = (TextView)newBlocItem.findViewById(R.id.tvContentItemSection);
			ImagePictoView ivPictItemSection = (ImagePictoView)newBlocItem.findViewById(R.id.ivPictItemSection);
			ivPictItemSection.setChar(PictoCollection.CLOCK);
			String content = "";
			
			Date newEndDate = null;
			if (profile.getEndDate() != null) {
				newEndDate = profile.getEndDate();
			}

			content += DateModel.getEventString(profile.getStartDate(), newEndDate, profile.getFullDay());
			child.setText(content);
			
			// No-op listener so tapping the date row starts nothing.
			newBlocItem.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			oldView = newBlocItem;
			hasContent = true;
		}
	}

	/**
	 * Adds a row whose button dials the number; null or empty numbers add nothing.
	 */
	public void addBlocButtonPhoneCall(final String number, String text) {
		if (number == null || number.length() == 0) return;

		validBloc ++;
		LinearLayout llLayoutItemSection = getBlocLayout();
		View newBlocItem = inflater.inflate(R.layout.profile_info_item_phonecall_button, null, false);
		if (oldView != null) {
			addSeparator();
		}
		llLayoutItemSection.addView(newBlocItem);
		// The row itself gets a no-op listener; only the button dials.
		newBlocItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {}
		});

		Button btMakeCall = (Button) newBlocItem.findViewById(R.id.btMakeCall);
		
		btMakeCall.setText(text);

		
		btMakeCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.makePhoneDial(number);
			}
		});
		
		oldView = newBlocItem;
		hasContent = true;		
	}
	
	/**
	 * Adds a description row for non-blank content; unlike the other adders it never inserts a
	 * separator, though it does become oldView.
	 */
	public void addBlocDescription(final String content) {
		if (content != null && !content.trim().equals("")) {
			validBloc ++;
			LinearLayout llBlocSection = getBlocLayout();
			View newBlocItem = inflater.inflate(R.layout.profile_item_section_description, null);
			TextView tvDescription = (TextView)newBlocItem.findViewById(R.id.tvDescription);
			tvDescription.setText(content);
			llBlocSection.addView(newBlocItem);
			
			newBlocItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the description opens this same profile in ProfileFragment; any
					// exception from the task is printed and swallowed.
					try {
						new ShowProfileTask(
								profile.getProfileId(),
								null,
								profile.getProfileId(),
								ProfileFragment.class,
								fragment.getBaseActivity()
								).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			oldView = newBlocItem;
			hasContent = true;
		}
	}
	
	/**
	 * Shows the group row with the members button included.
	 */
	public void addBlocGroup() {
		addBlocGroup(true);
	}

	/**
	 * Only for profile types configured as groups: opens its own always-titled section
	 * PROFILE_GROUP and adds the members, notification and subscription controls to it. Rows added
	 * afterwards land in this group section.
	 */
	public void addBlocGroup(boolean displayMembers) {
		if (profileTypeConfiguration.isGroup()) {
			validBloc ++;
			addBlocInProfile(StringResources.PROFILE_GROUP, true, true);
			
			LinearLayout llLayoutItemSection = getBlocLayout();
			
			final View newBlocItem = inflater.inflate(R.layout.profile_item_group, null);
			llLayoutItemSection.addView(newBlocItem);
			
			Button btMembers = (Button)newBlocItem.findViewById(R.id.btMembers);
			btMembers.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					fragment.getBaseActivity().showFragment(ProfileListProfileFragment.createFragment(profile.getProfileId()), true, true);
				}
				
			});
			
			// Hide the members entry when requested
			if (!displayMembers) {
				// Hides the members button and both of its icons together so no empty slot is
				// left.
				newBlocItem.findViewById(R.id.btMembers).setVisibility(View.GONE);
				newBlocItem.findViewById(R.id.ivMembersIcon).setVisibility(View.GONE);
				newBlocItem.findViewById(R.id.ivMembersDisclosure).setVisibility(View.GONE);
			}
			
			// After a notify or subscribe task succeeds, the profile is reloaded from ProfileModel
			// and the same row is rebound, passing this listener on so later taps refresh it
			// again.
			ITaskListener<Void> listener = new ITaskListener<Void>(){

				@Override
				public void onStart() {}

				@Override
				public void onCancel() {}

				@Override
				public void onSuccess(Void result) {
					
					profile = ProfileModel.getInstance().
							getProfile(profile.getProfileId(), false, true);
					
					bindGroupPropriety(newBlocItem, this);
				}

				@Override
				public void onError(Exception e) {}
				
			};
			
			// First binding uses the listener, so every control in the row refreshes after its
			// task succeeds.
			bindGroupPropriety(newBlocItem, listener);
			
			oldView = newBlocItem;
			hasContent = true;
		}
	}
	
	/**
	 * Adds a grid of friend summaries; a null or empty list adds nothing.
	 */
	public void addBlocFriends(final List<ProfileSummary> friendsList) {
		if (friendsList == null || friendsList.size() == 0) return;
		
		validBloc ++;
		
		// The separator is added before the grid is appended, keeping it between the previous row
		// and the grid.
		if (oldView != null) {
			addSeparator();
		}
		View view = inflater.inflate(R.layout.profile_section_friends, null, false);
		GalrolixGridView gvFriends = (GalrolixGridView)view.findViewById(R.id.gvFriends);
		
		FriendsProfileAdapter frAdapter = new FriendsProfileAdapter(fragment.getBaseActivity(), 
				friendsList, fragment.getImageModel());
		gvFriends.setAdapter(frAdapter);
		// Tapping a friend opens that friend's profile in ProfileInfoFragment, passing the current
		// profile's id as the related id; errors are printed and swallowed.
		gvFriends.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v,
					int position, long id) {
				try {
					@SuppressWarnings("rawtypes")
					Class<? extends BaseFragment> cls = ProfileInfoFragment.class;
					ProfileSummary profileSummary = friendsList.get(position);
					new ShowProfileTask(
							profileSummary.getProfileId(),
							null,
							profile.getProfileId(),
							cls,
							fragment.getBaseActivity(),
							ShowMode.DEFAULT
							).executeAsync(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		LinearLayout llBlocSection = getBlocLayout();
		llBlocSection.addView(view);
		oldView = view;
		hasContent = true;
	}

	/**
	 * Appends a separator to the current section; callers call it just before adding their own
	 * row.
	 */
	public void addSeparator() {
		View separator = inflater.inflate(R.layout.profile_section_separator, null);
		
		LinearLayout llLayoutItemSection = getBlocLayout();
		llLayoutItemSection.addView(separator);
		
	}
	
	/**
	 * Rebinds the group controls from the current profile, and also refreshes the header when the
	 * host is a ProfileFragment. The notify button toggles the notification flag while keeping the
	 * subscription status. The subscribe button leaves the group when subscribed, with
	 * notifications off, and otherwise joins with notifications on; each task reports to the
	 * listener.
	 */
	protected void bindGroupPropriety(View newBlocItem, final ITaskListener<Void> listener){
		
		if (fragment instanceof ProfileFragment) {
			((ProfileFragment)fragment).profileHeader.bindProperties(profile, null, false, imageModel);
		}
		
		ImageView ivNotify = (ImageView) newBlocItem.findViewById(R.id.ivNotify);
		setIconCheck(ivNotify, profile.isNotification());
		Button btNotify = (Button) newBlocItem.findViewById(R.id.btNotify);
		btNotify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new SetFriendshipTask(profile.getProfileId(), profile.getSubscriptionStatus(), 
						!profile.isNotification(), fragment.getBaseActivity()).executeAsync(listener);
			}
		});

		final Button btSubscribe = (Button) newBlocItem.findViewById(R.id.btSubscribe);
		ImageView ivSubscribe = (ImageView) newBlocItem.findViewById(R.id.ivSubscribe);
		setGroupAbonnementImage(ivSubscribe, btSubscribe, profile.getSubscriptionStatus());
		btSubscribe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any status other than YES, including UNDEFINED, is treated as not subscribed, so
				// the tap joins.
				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					new SetFriendshipTask(profile.getProfileId(), SubscriptionStatusRO.YES, true, fragment.getBaseActivity()).executeAsync(listener);
				} else {
					new SetFriendshipTask(profile.getProfileId(), SubscriptionStatusRO.NO, false, fragment.getBaseActivity()).executeAsync(listener);
				}
			}
		});
	}
	
	/**
	 * Shows the checked icon for true and the unchecked icon for false.
	 */
	private void setIconCheck(ImageView image, boolean value) {
		if (value) {
			image.setImageResource(R.drawable.icon_check);
		} else {
			image.setImageResource(R.drawable.icon_uncheck);
		}
	}
	
	/**
	 * YES and NO set the button text to quit or join along with the check icon; UNDEFINED only
	 * unchecks the icon and keeps the button's current text.
	 */
	@SuppressWarnings("deprecation")
	private void setGroupAbonnementImage(ImageView image, TextView text, SubscriptionStatus status) {
		switch (status) {
			case UNDEFINED:
				setIconCheck(image, false);
			break;
			case YES:
				text.setText(StringResources.PROFILE_GROUP_QUIT);
				setIconCheck(image, true);
			break;
			case NO:
				text.setText(StringResources.PROFILE_GROUP_JOIN);
				setIconCheck(image, false);
			break;
			default:
				break;
		}
	}

	/**
	 * Adds a grid of function items; tapping one runs ExecuteFunctionTask for the function at that
	 * position. It sets hasContent but leaves oldView unchanged.
	 */
	public void addBlocFunction(List<Function> functionInstances) {
		if (functionInstances != null && !functionInstances.isEmpty()) {
			validBloc ++;
		    if (oldView != null) {
				addSeparator();
			}
			
			View view = inflater.inflate(R.layout.profile_section_function, null, false);
			
			GalrolixGridView gridview = (GalrolixGridView) view.findViewById(R.id.gridviewFunctions); 
			final FunctionProfileAdapter functionProfileAdapter = new FunctionProfileAdapter(fragment.getBaseActivity(), functionInstances, fragment.getImageModel());
		    gridview.setAdapter(functionProfileAdapter);
		    
		    gridview.setOnItemClickListener(new OnItemClickListener() {
		      @Override
		      public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		    	  Function function = functionProfileAdapter.getItem(position);
		    	  new ExecuteFunctionTask(fragment.getBaseActivity(), function).execute();
		      }
		  });
		  LinearLayout llBlocSection = getBlocLayout();
		  llBlocSection.addView(view);
		  hasContent = true;
		}
	}
	
	/**
	 * Adds the last-post row only when the profile has one; tapping it opens this profile again in
	 * the host fragment's own class. Errors are printed and swallowed.
	 */
	public void displayLastPost() {
		View viewLastPost = inflater.inflate(R.layout.profile_info_lastpost, null);
		TextView tvLastPost = (TextView) viewLastPost.findViewById(R.id.tvLastPost);
		RelativeLayout rlLastPost = (RelativeLayout) viewLastPost.findViewById(R.id.rlLastPost);
		
		if (profile.getLastPost() != null) {
			rlLastPost.setVisibility(View.VISIBLE);
			tvLastPost.setText(profile.getLastPost());
			rlLastPost.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						new ShowProfileTask(
								profile.getProfileId(), 
								null,
								profile.getProfileId(),
								fragment.getClass(),
								fragment.getBaseActivity()
								).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			// Without a section container the row is placed first in llProfileInfo instead.
			LinearLayout llBlocSection = getBlocLayout();
			if (llBlocSection != null) {
				llBlocSection.addView(viewLastPost);
			} else {
				llProfileInfo.addView(viewLastPost, 0);
			}
			hasContent = true;
		} else {
			rlLastPost.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Adds cells for related profiles grouped by section; a null or empty map adds nothing.
	 */
	public void addOtherProfile(Map<ProfileTypeSection, List<ProfileSummary>> mprofiles) {
		if (mprofiles != null && !mprofiles.isEmpty()) {
			validBloc ++;
			
			// Sections are walked in configuration order, not map order, and sections absent from
			// the map are skipped.
			List<ProfileTypeSection> sections = profileTypeConfiguration.getSections();
			for(ProfileTypeSection section : sections) {
				final List<ProfileSummary> profiles = mprofiles.get(section);
				if (profiles != null) {
					View llLayoutItemSection;
					if (blockCurrent != null) {
						llLayoutItemSection = blockCurrent.findViewById(R.id.llLayoutItemSection);
					} else {
						llLayoutItemSection = findViewById(R.id.llLayoutItemSection);
					}
					// Separators go only between profiles of one section: index 0 gets none, index
					// 1 and later get one each.
					for (int index = 0; index < profiles.size(); index++) {
						if (index > 0) {
							addSeparator();
						}
						ProfileSummary profile = profiles.get(index);
						View newBlocItem = getViewProfile(section, profile, llLayoutItemSection);
						if (newBlocItem == null) {
							continue;
						}
						// Cells are added whether the container is a LinearLayout or a
						// RelativeLayout.
						if (llLayoutItemSection instanceof LinearLayout) {
							((LinearLayout)llLayoutItemSection).addView(newBlocItem);
							hasContent = true;
						} else if (llLayoutItemSection instanceof RelativeLayout) {
							((RelativeLayout)llLayoutItemSection).addView(newBlocItem);
							hasContent = true;
						}
					}

				}
			}
		}
	}
	
	
	/**
	 * Builds the section's cell class by reflection, binds the summary and returns its view.
	 * Returns null when the section has no cell class or construction fails.
	 */
	public View getViewProfile(ProfileTypeSection section, ProfileSummary profileSummary, View parent) {
		
		Class<? extends ProfileBaseCell> profileCellClass = section.getProfileCell();
		
		if (profileCellClass == null) {
			return null;
		}
		
		ProfileBaseCell profileCell;
		try {
			// The cell class must declare a constructor taking exactly BaseActivity,
			// LayoutInflater, ViewGroup, ImageModel and Bundle in this order; any reflective
			// failure is printed and yields null.
			profileCell = profileCellClass.getDeclaredConstructor(BaseActivity.class, 
					LayoutInflater.class, ViewGroup.class, ImageModel.class, Bundle.class).newInstance(fragment.getBaseActivity(), fragment.getActivity().getLayoutInflater()
				, parent, imageModel, new Bundle());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		profileCell.bind(profileSummary);
		return profileCell.getCellView();
	}
	
	public int getValidBlocCount() {
		return validBloc;
	}
	
	/**
	 * Compares the bound profile's type with the app's group type constant, so bindProperty must
	 * have run.
	 */
	protected boolean isGroup() {
		return profile.getType().equals(GalrolixApp.PROFILE_TYPE_GROUP);
	}

	protected boolean isEvent() {
		return profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT);
	}
	
	/**
	 * Adds an embedded map row for the given profile when it has a location. If map initialization
	 * or view creation throws, it falls back to a plain LOCATION text row built from the bound
	 * profile's location.
	 */
	public void addBlocGoogleMap(Profile profile){
		if (profile.getLocation() != null) {
			try {
				MapsInitializer.initialize(Util.getCurrentActivity());
				// Built from the argument profile, which need not be the one given to
				// bindProperty.
				View newBlocItem = new ProfileItemSectionGoogleMap(getContext() , null ,profile);
				
				if (oldView != null) {
					addSeparator();
				}
				LinearLayout llLayoutItemSection = getBlocLayout();
				llLayoutItemSection.addView(newBlocItem);
				oldView = newBlocItem;
				hasContent = true;
			} catch (Exception e) {
				addBlocItemInSection(BlocItemType.LOCATION, this.profile.getLocation().getContent(true));
			}
		}
	}
	
	/**
	 * Reuses the phone-call button layout, whose button has the btMakeCall id the three-argument
	 * version needs.
	 */
	public void addBlocButton(String text, OnClickListener onClickListener) {
		addBlocButton(text, R.layout.profile_info_item_phonecall_button, onClickListener);
	}

	
	/**
	 * Adds a row with one button running the given listener; empty text or a layout of -1 adds
	 * nothing. The layout must contain a Button with id btMakeCall.
	 */
	public void addBlocButton(String text, int layoutToInflate, OnClickListener onClickListener) {
		if (TextUtils.isEmpty(text) || layoutToInflate == -1) {
			return;
		}
		
		validBloc ++;
		LinearLayout llLayoutItemSection = getBlocLayout();
		View newBlocItem = inflater.inflate(layoutToInflate, null, false);
		if (oldView != null) {
			addSeparator();
		}
		llLayoutItemSection.addView(newBlocItem);
		newBlocItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {}
		});

		Button btMakeCall = (Button) newBlocItem.findViewById(R.id.btMakeCall);
		btMakeCall.setText(text);
		btMakeCall.setOnClickListener(onClickListener);
		
		oldView = newBlocItem;
		hasContent = true;		
	}

	public void addBlocTwoButtons(String pictoOne, String textOne, OnClickListener onClickListenerOne, 
			 String pictoTwo, String textTwo, OnClickListener onClickListenerTwo) {
		// The row is added when at least one text is non-empty; both button slots are always
		// filled, so one may show empty text.
		if (TextUtils.isEmpty(textOne) && TextUtils.isEmpty(textTwo)) {
			return;
		}
		
		validBloc ++;
		LinearLayout llLayoutItemSection = getBlocLayout();
		View newBlocItem = inflater.inflate(R.layout.profile_info_item_two_button, null, false);
		if (oldView != null) {
			addSeparator();
		}
		llLayoutItemSection.addView(newBlocItem);
		newBlocItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {}
		});

		View buttonOne = newBlocItem.findViewById(R.id.buttonOne);
		((PictoView)buttonOne.findViewById(R.id.pvButton)).setChar(pictoOne);
		((TextView)buttonOne.findViewById(R.id.tvButton)).setText(textOne);
		buttonOne.setOnClickListener(onClickListenerOne);

		View buttonTwo = newBlocItem.findViewById(R.id.buttonTwo);
		((PictoView)buttonTwo.findViewById(R.id.pvButton)).setChar(pictoTwo);
		((TextView)buttonTwo.findViewById(R.id.tvButton)).setText(textTwo);
		buttonTwo.setOnClickListener(onClickListenerTwo);
		
		oldView = newBlocItem;
		hasContent = true;		
	}
}
