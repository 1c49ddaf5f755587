/*
 * A custom RelativeLayout that inflates a navigation bar layout and reconfigures it from one named
 * entry in the app's navigation configuration. setNavigationConfiguration looks up the items for a
 * key and then does three things: it toggles the search area, fills at most two right buttons with
 * icons and click handlers built by getAction, and chooses the middle title. That title is the
 * configured text, the current fragment's title or the current zone's display name. The key is
 * stored so that updateMessage can later decide whether the badge may show. onDraw adds borders
 * chosen from the view's own margins.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfigurationItem;
import com.galrolix.framework.configuration.navigation.NavigationConfigurationItems;
import com.galrolix.framework.controller.AddPictureToMyProfileTask;
import com.galrolix.framework.controller.ChangeZoneTask;
import com.galrolix.framework.controller.NotificationCenterTask;
import com.galrolix.framework.controller.SettingsTask;
import com.galrolix.framework.controller.ShowTalkbookTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.MyFunctionCatalogFragment;
import com.galrolix.framework.fragment.ProfileListZoneFragment;
import com.galrolix.framework.fragment.SearchProfilesFragment;
import com.galrolix.framework.fragment.TalkFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.utils.ViewTools;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * The item, badge, progress and search fields are filled from the inflated layout in the
 * constructor; the getters return those children.
 */
public class NavigationBarView extends RelativeLayout {

    private TextPictoView middleItem;
	private TextPictoView leftItem;
	private TextPictoView rightItemOne;
	private TextPictoView rightItemTwo;
	private TextView tvBadge;
    private TextView tvRightText;
    private GalrolixSearchView searchView;
	private ProgressBar pbLoading;
	private RelativeLayout rlTop;
	private FrameLayout searchViewFrameLayout;
	private Button searchViewButton;
	/**
	 * Key last passed to setNavigationConfiguration; it stays null until that method runs, and
	 * updateMessage looks this key up again.
	 */
	private String typeNavigationConfiguration;
	
	public NavigationBarView(Context context) {
		// Passes null attributes so both constructors inflate and wire the same layout.
		this(context, null);
	}
	
    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Inflate Layout
        LayoutInflater.from(context).inflate(R.layout.navbar, this, true);
        
        setMiddleItem((TextPictoView)findViewById(R.id.ibHeaderLogo));
        setLeftItem((TextPictoView)findViewById(R.id.btLeft));
        setRightItemOne((TextPictoView)findViewById(R.id.btRightOne));
        setBadge((TextView)findViewById(R.id.tvBadge));
        setRightItemTwo((TextPictoView)findViewById(R.id.btRightTwo));
        setTvRightText((TextView)findViewById(R.id.tvRightText));
        setPbLoading((ProgressBar)findViewById(R.id.pbLoading));
        
        rlTop = (RelativeLayout)findViewById(R.id.rlTop);
        searchViewFrameLayout = (FrameLayout)findViewById(R.id.layoutSearch);
        searchViewButton = (Button)findViewById(R.id.searchViewButton);
        searchView = (GalrolixSearchView)findViewById(R.id.searchViewNavigationBar);
        
        // Only the left and two right buttons get the press highlight; the middle item does not.
        leftItem.setOnTouchListener(buttonOnTouch);
        rightItemOne.setOnTouchListener(buttonOnTouch);
        rightItemTwo.setOnTouchListener(buttonOnTouch);
        
        // A ViewGroup skips onDraw by default, so this flag is cleared to let the border drawing
        // in onDraw run.
        setWillNotDraw(false);
    }

	// Listeners
	private final View.OnClickListener searchOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
        	Util.getCurrentBaseActivity().showFragment(SearchProfilesFragment.createFragment(true, false, false, false, null, GalrolixApp.getInstance().getConfiguration().getSearchProfileListKeySuggestions()), false, true);
        }
    };
    
    /**
     * Recolours the button's picto to the highlighted colour on press, and back to the normal
     * colour on release or cancel.
     */
    private View.OnTouchListener buttonOnTouch = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            	((TextPictoView)view).setPictoTextColor(Resources.ColorResources.NAVBAR_BUTTON_HIGHLIGHTED);
            } else if (event.getAction() == android.view.MotionEvent.ACTION_UP 
            		|| event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
            	((TextPictoView)view).setPictoTextColor(Resources.ColorResources.NAVBAR_BUTTON);
            }
            // Returning false leaves the event unconsumed, so the click listeners set from
            // getAction still fire.
            return false;
        }
    };
    
    public void setNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration typeNavigationConfiguration) {
    	// The enum's toString value is the map key used by the String overload.
    	setNavigationConfiguration(typeNavigationConfiguration.toString());
    }
    
	public void setNavigationConfiguration(final String typeNavigationConfiguration) {
		this.typeNavigationConfiguration = typeNavigationConfiguration;
		// The key must have an entry in the map; the calls that follow use the result without a
		// null check.
		NavigationConfigurationItems navigationConfigurationItems = GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().get(typeNavigationConfiguration);
		
    	// SearchView settings
		searchView.onActionViewExpanded();
		if (!navigationConfigurationItems.canUseSearchView()) {
			searchView.clearFocus();
		}
		if (navigationConfigurationItems.displaySearchView()) {
			searchViewFrameLayout.setVisibility(View.VISIBLE); // Display search bar into navigation bar
			searchView.setVisibility(View.VISIBLE);
			// When search is shown but not usable, the button over it takes the clicks. A listener
			// from the configuration wins; otherwise a search screen is opened for the configured
			// profile type.
			if (!navigationConfigurationItems.canUseSearchView()) {
				// If it can't use search view, set action on search button
				searchViewButton.setVisibility(View.VISIBLE);
				if(navigationConfigurationItems.getOnClickListenerWhenSearchDisabled() != null){
					searchViewButton.setOnClickListener(navigationConfigurationItems.getOnClickListenerWhenSearchDisabled());
				}else{
					// Copied into a final local so the anonymous listener can capture it.
					final String profileTypeKey = navigationConfigurationItems.getSearchProfileType();
					final OnClickListener onClickListener = new View.OnClickListener() {
				        public void onClick(View view) {
				        	Util.getCurrentBaseActivity().showFragment(SearchProfilesFragment.createFragment(true, false, false, false, profileTypeKey, GalrolixApp.getInstance().getConfiguration().getSearchProfileListKeySuggestions()), false, true);
				        }
				    };
					searchViewButton.setOnClickListener(onClickListener);
				}
			}
			else{
				// The button's listener is cleared here and in the hidden case, so reusing this
				// bar with a new key does not keep an earlier action.
				searchViewButton.setVisibility(View.GONE);
				searchViewButton.setOnClickListener(null);
			}
		}
		else{
			searchViewFrameLayout.setVisibility(View.GONE); // Hide search bar from navigation bar
			searchView.setVisibility(View.GONE);
			searchViewButton.setVisibility(View.GONE);
			searchViewButton.setOnClickListener(null);
		}

	    // When this is false, the whole top row is hidden and the right and middle items keep
	    // whatever state they had before.
	    if (navigationConfigurationItems.displayNavigationBarWithSearchView()) {
	    	rlTop.setVisibility(View.VISIBLE);
		    	
	        // Set buttons action
	        ArrayList<NavigationConfigurationItem> rightItems = navigationConfigurationItems.getRightItems();
	        int i;
	        // A null list takes the same path as an empty one.
	        if (rightItems != null && rightItems.size() > 0) {
				// At most two right items are used, and any further ones are ignored. Afterwards i
				// equals the number used: with one item i is 1, so the check below hides the
				// second button; with three items i stops at 2.
				for (i = 0; i < rightItems.size() && i <= 1; i++) {
					NavigationConfigurationItem navItem = rightItems.get(i);
					if (i == 0) {
						rightItemOne.setChar(navItem.getIconObject().getIconKey());
						// getAction builds a fresh listener per call, apart from the SEARCH and
						// USE_RIGHT_ACTION cases.
						rightItemOne.setOnClickListener(getAction(navItem.getAction()));
						rightItemOne.setVisibility(View.VISIBLE);
						rightItemOne.setEnabled(true);
					} else {
						rightItemTwo.setChar(navItem.getIconObject().getIconKey());
						rightItemTwo.setOnClickListener(getAction(navItem.getAction()));
						rightItemTwo.setVisibility(View.VISIBLE);
						rightItemTwo.setEnabled(true);
					}
				}
				
				if (i < 2) {
					rightItemTwo.setChar("");
					rightItemTwo.setVisibility(View.GONE);
					rightItemTwo.setEnabled(false);
				}
			} else {
				rightItemOne.setChar("");
				rightItemOne.setVisibility(View.INVISIBLE); // Hide button but take space
				rightItemOne.setEnabled(false);
				rightItemTwo.setChar("");
				rightItemTwo.setVisibility(View.GONE);
				rightItemTwo.setEnabled(false);
			}
			
			// Middle Text
			String middleText = navigationConfigurationItems.getMiddleText();
			// ANY_TEXT keeps the configured text. TITLE_FRAGMENT replaces it with the current
			// fragment's title when an activity and fragment exist, and otherwise keeps the
			// configured text.
			switch (navigationConfigurationItems.getTypeText()) {
				case ANY_TEXT:
					middleItem.setTextTextColor(Resources.ColorResources.NAVBAR_ANY_TEXT);
					break;
				case TITLE_FRAGMENT:
					middleItem.setTextTextColor(Resources.ColorResources.NAVBAR_TITLE_FRAGMENT);
					BaseActivity baseActivity = Util.getCurrentBaseActivity();
					if (baseActivity != null && baseActivity.getCurrentFragment() != null) {
						middleText = baseActivity.getCurrentFragment().getTitle();
					}
					break;
				case ZONE:
					middleItem.setTextTextColor(Resources.ColorResources.NAVBAR_ZONE);
					// With no zone the text becomes null, so setMiddleText falls back to the logo.
					if (LoginModel.getInstance().getZoneId() == null) {
						middleText = null;
					} else {
						middleText = ProfileModel.getInstance().getProfileSummary(LoginModel.getInstance().getZoneId()).getDisplayName();
					}
					break;
				default:
					break;
			}
			setMiddleText(middleText);
	    } else {
	    	rlTop.setVisibility(View.GONE);
	    }
    }
	
	/**
	 * Non-empty text removes the picture and shows the text; null or empty text clears the text
	 * and shows a centred picture instead.
	 */
	public void setMiddleText(String text) {
		if (!StringTools.stringIsEmpty(text)) {
			middleItem.setPictoImageDrawable(null);
			middleItem.setText(text);
			// The color chosen per text type in setNavigationConfiguration is kept for the text.
        } else {
        	middleItem.setText(null);
        	middleItem.setGravity(Gravity.CENTER);
        	middleItem.setPictoImageResource(R.layout.logo_header);
        }
	}
	
	/**
	 * Maps a configured action to a click listener. Every listener reads
	 * Util.getCurrentBaseActivity() when clicked, not when built, so it acts on whichever activity
	 * is current at that moment.
	 */
	private View.OnClickListener getAction(NavigationConfiguration.TypeNavigationItemAction typeAction) {
		View.OnClickListener onClick = null;
		switch (typeAction) {
		case ADD_FUNCTION :
			onClick = new View.OnClickListener() {
		        public void onClick(View view) {
		        	// Open add fonction
		    		MyFunctionCatalogFragment fragment = new MyFunctionCatalogFragment();
		            BaseActivity.showActivityForResult(Util.getCurrentBaseActivity(), fragment, 15001);
		        }
		    };
		    break;
		case ADD_PICTURE :
			onClick = new View.OnClickListener() {
		        public void onClick(View view) {
		        	// Update profil's picture
		    		AddPictureToMyProfileTask addPictureToMyProfileTask = new AddPictureToMyProfileTask(Util.getCurrentBaseActivity(), false);
		    		addPictureToMyProfileTask.executeAsync(null);
		        }
		    };
		    break;
		case MESSAGE_SETTINGS: 
			onClick = new View.OnClickListener() {
		        public void onClick(View view) {
		        	// Show message settings
		        	try {
						// The settings task class comes from the configuration and is built
						// through its (BaseActivity, ProfileSummary) constructor. The profile is
						// read from the current fragment, which must be a TalkFragment; the cast
						// is not covered by the catches below.
						SettingsTask settingsTask = GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getSettingsTask().getDeclaredConstructor(new Class[] { BaseActivity.class, ProfileSummary.class }).newInstance(Util.getCurrentBaseActivity(), ((TalkFragment) Util.getCurrentBaseActivity().getCurrentFragment()).profile);
						settingsTask.executeAsync(null);
					} catch (InstantiationException e) {e.printStackTrace();
					} catch (IllegalAccessException e) {e.printStackTrace();
					} catch (IllegalArgumentException e) {e.printStackTrace();
					} catch (InvocationTargetException e) {e.printStackTrace();
					} catch (NoSuchMethodException e) {e.printStackTrace();}
					
                }
		    };
		    break;
		case NOTIFICATION_CENTER : 
		    onClick = new View.OnClickListener() {
		        public void onClick(View view) {
		        	// Show notification center
		        	try {
						// Same reflective pattern as the settings task, using a constructor that
						// takes only the current activity.
						NotificationCenterTask notificationCenterTask = GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getNotificationCenterTask().getDeclaredConstructor(new Class[] { BaseActivity.class }).newInstance(Util.getCurrentBaseActivity());
						notificationCenterTask.executeAsync(null);
					} catch (InstantiationException e) {e.printStackTrace();
					} catch (IllegalAccessException e) {e.printStackTrace();
					} catch (IllegalArgumentException e) {e.printStackTrace();
					} catch (InvocationTargetException e) {e.printStackTrace();
					} catch (NoSuchMethodException e) {e.printStackTrace();}
		        }
		    };
		    break;
		case SEARCH :
		    onClick = searchOnClickListener;
		    break;
		case SELECT_ZONE :
            onClick = new View.OnClickListener() {
                public void onClick(View view) {
                	// Check user's zone selection's configuration
                	
                	switch (GalrolixApp.getInstance().getConfiguration().getZoneConfiguration().getNavActionStyle()) {
					case NewActivity:
						// Open new activity to select zone
						ProfileListZoneFragment zoneFragment = ProfileListZoneFragment.createFragment(true, LoginModel.getInstance().getZoneId(), true);
						BaseActivity.showActivity(Util.getCurrentBaseActivity(), zoneFragment);
						break;
					case PopupList:
						// Open dialog box to select zone and handle its event
						// Get the list which contains all zones
						ProfileList zoneList = ProfileListModel.getInstance().getListFromKey(GalrolixApp.PROFILE_LIST_ZONES);
							
						final ProfileListDialog dialog = ProfileListDialog.newInstance(Util.getCurrentBaseActivity(), zoneList, Resources.StringResources.CHANGE_ZONE, new ImageModel(Util.getCurrentBaseActivity()));
						dialog.show(Util.getCurrentBaseActivity().getSupportFragmentManager(), "DIALOG_ZONE_SELECTION");
							
						// The item listener is attached after show(); each tapped row is cast to
						// ProfileListItem to read its profile id.
						dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@SuppressWarnings("unchecked")
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								GalrolixListAdapter<IProfileListElement> dialogAdapter = dialog.getAdapter();
								IProfileListElement selectedZone = dialogAdapter.getItem(position);
								ProfileListItem selectedItem = (ProfileListItem) selectedZone;
									
								Long currentZoneId = LoginModel.getInstance().getZoneId();
								// A zone change runs only when no zone is set or a different one
								// is picked. For example, with current zone 7, picking 7 just
								// dismisses the dialog, while picking 9 starts the task.
								if (currentZoneId == null || !currentZoneId.equals(selectedItem.getProfileId()))
								{
									ChangeZoneTask changeZoneTask = new ChangeZoneTask(Util.getCurrentBaseActivity(), selectedItem.getProfileId());
									// Progress is shown and cannot be cancelled while the zone
									// changes.
									changeZoneTask.setProgressVisible(true);
									changeZoneTask.setProgressCancelable(false);
									changeZoneTask.executeAsync(new Task.ITaskListener<Void>() {
										@Override
										public void onSuccess(Void result) {
											// Refresh current fragment
											if (Util.getCurrentBaseActivity() instanceof MenuActivity) {
												((MenuActivity)Util.getCurrentBaseActivity()).refreshFragment();
											}
										}
										
										@Override
										public void onStart() {}
										
										@Override
										public void onError(final Exception e) {}
										
										@Override
										public void onCancel() {}
									});
								}
								
								// The dialog closes after every tap, whether or not the zone
								// changed.
								dialog.dismiss();
							}
						});
						break;
					default:
						break;
					}
                }
            };
            break;
		case SHOW_TALKBOOK:
			onClick = new View.OnClickListener() {
		        public void onClick(View view) {
		        	// Open talkbook
		        	ShowTalkbookTask showTalkbookTask = new ShowTalkbookTask(Util.getCurrentBaseActivity());
			    	showTalkbookTask.executeAsync(null);
		        }
		    };
		    break;
		case SHARE : 
			onClick = new View.OnClickListener() {
				public void onClick(View v) {
					Log.e("BUTTON_ACTION", "No action setted");
				}
			};
			break;
		case VALID :
			onClick = new View.OnClickListener() {
				public void onClick(View v) {
					Log.e("BUTTON_ACTION", "No action setted");
				}
			};
			break;
		case USE_RIGHT_ACTION :
			// The static field is read when getAction runs, so the button keeps that listener even
			// if the field is reassigned later; a null field leaves the button without a click
			// action.
			onClick = BaseFragment.rightButtonAction;
			break;
		case USE_RIGHT_ACTION_TWO :
			onClick = BaseFragment.rightButtonActionTwo;
			break;
		// Any action type without its own case gets a listener that only logs.
		default :
			onClick = new View.OnClickListener() {
				public void onClick(View v) {
					Log.e("DEFAULT_BUTTON_ACTION", "No action setted");
				}
			};
		}
		return onClick;
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        // The parent draws first, so the border is painted over the bar's own content.
        super.onDraw(canvas);
        
		// The cast requires this bar's parent to supply RelativeLayout parameters. A border flag
		// is derived from each of the left, right and top margins being non-zero, and the fourth
		// flag is always true.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.getLayoutParams();
		ViewTools.drawingWithBorder(lp.leftMargin != 0, lp.rightMargin != 0, lp.topMargin != 0, true, canvas, Resources.NumberResources.NAVIGATION_BAR_BORDER_SIZE, Resources.ColorResources.BORDER_COLOR);
		
    }
	
	// Getters & setters
	public GalrolixSearchView getSearchView() {
		return searchView;
	}

	public TextPictoView getMiddleItem() {
        return middleItem;
    }

    public void setMiddleItem(TextPictoView middleItem) {
        this.middleItem = middleItem;
    }

    public TextPictoView getLeftItem() {
        return leftItem;
    }

    public void setLeftItem(TextPictoView leftItem) {
        this.leftItem = leftItem;
    }

    public TextPictoView getRightItemOne() {
        return rightItemOne;
    }

    public void setRightItemOne(TextPictoView rightItemOne) {
        this.rightItemOne = rightItemOne;
    }

    public TextPictoView getRightItemTwo() {
        return rightItemTwo;
    }

    public void setRightItemTwo(TextPictoView rightItemTwo) {
        this.rightItemTwo = rightItemTwo;
    }

    public TextView getBadge() {
        return tvBadge;
    }

    public void setBadge(TextView tvBadge) {
        this.tvBadge = tvBadge;
    }

    public TextView getTvRightText()
    {
        return tvRightText;
    }

    public void setTvRightText(TextView textView)
    {
        this.tvRightText = textView;
    }

    public ProgressBar getPbLoading()
    {
        return pbLoading;
    }

    public void setPbLoading(ProgressBar pbLoading)
    {
        this.pbLoading = pbLoading;
    }

    /**
     * Shows the badge with the given text only when the value is non-blank, the stored key has a
     * configuration, and the first right item is of MESSAGE type. Otherwise the badge is hidden
     * and cleared, so a value of "  " hides it.
     */
    public void updateMessage(String value){
    	Log.d("TEST","NavigationBarView.updateMessage : "+value);
    	// Uses the key stored by setNavigationConfiguration; before that call the key is null, and
    	// the null check below then hides the badge if no entry is found.
    	NavigationConfigurationItems navigationConfigurationItems = GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().get(typeNavigationConfiguration);

    	if(value != null && !TextUtils.isEmpty(value.trim()) && navigationConfigurationItems != null && !navigationConfigurationItems.getRightItems().isEmpty() && navigationConfigurationItems.getRightItems().get(0).getType() == NavigationConfiguration.TypeNavigationItemType.MESSAGE){
    		tvBadge.setVisibility(View.VISIBLE);
    		tvBadge.setText(value);
    	}else{
    		tvBadge.setVisibility(View.GONE);
    		tvBadge.setText("");
    	}
    }
}
