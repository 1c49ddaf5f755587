/*
 * A header row of Yes, Maybe and No buttons plus a More button that shows one profile's
 * subscription status and sends changes to it. bindProperties stores the profile, wires No, Maybe
 * and More, then calls setSelectedItem, which styles the current status and rewires Yes and Maybe
 * to match it. Every request is a SetFriendshipTask reported to the one listenerSubscribe. Click
 * handlers first write the wanted values into newStatus and newNotification, and onSuccess copies
 * them into the profile and redraws. bind must run before any click, because every handler reads
 * fragment.getBaseActivity().
 */
package com.galrolix.framework.ActionHeader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class SubscriptionHeader extends RelativeLayout implements IActionHeader {
	
	/**
	 * Bold marks the label of the current status; the other two labels use the normal face.
	 */
	private final Typeface	typefaceSelected;
	private final Typeface	typefaceNormal;
	
	private RelativeLayout  rlBtNo;
	private RelativeLayout  rlBtYes;
	private RelativeLayout  rlBtMaybe;
	private RelativeLayout  rlBtMore;
	
	private TextView 		tvYes;
	private TextView 		tvNo;
	private TextView		tvMaybe;
	
	private PictoView		pvMore;
	
	private BaseFragment<?> fragment;
	
	private Profile			profile;
	
	/**
	 * These are the pending values of the request in flight, written by a click handler before its
	 * task starts and read back in listenerSubscribe.onSuccess. After onStart disables the
	 * buttons, another click can't overwrite them mid-request.
	 */
	private boolean 		newNotification;
	private SubscriptionStatus newStatus;
	
	public SubscriptionHeader(Context context) {
		this(context, null);
	}

	public SubscriptionHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		typefaceSelected =  Typeface.defaultFromStyle(Typeface.BOLD);
		typefaceNormal =  Typeface.defaultFromStyle(Typeface.NORMAL);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated layout to this view, so the findViewById calls below
		// find its children.
		inflater.inflate(R.layout.header_subscription, this, true);

		rlBtNo = (RelativeLayout)findViewById(R.id.rlBtNo);
		rlBtYes = (RelativeLayout)findViewById(R.id.rlBtYes);
		rlBtMaybe = (RelativeLayout)findViewById(R.id.rlBtMaybe);
		rlBtMore = (RelativeLayout)findViewById(R.id.rlBtMore);
		
		tvYes = (TextView)findViewById(R.id.tvYes);
		tvNo = (TextView)findViewById(R.id.tvNo);
		tvMaybe = (TextView)findViewById(R.id.tvMaybe);
		
		pvMore = (PictoView)findViewById(R.id.pvMore);
	}
	
	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}
	
	public void bindProperties(final Profile profile) {
		this.profile = profile;
		
		// No always sends status NO with notifications off, and unlike Yes and Maybe it is never
		// unwired when NO is already the status.
		rlBtNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				newStatus = SubscriptionStatus.NO;
				newNotification = false;
				
				SetFriendshipTask task = new SetFriendshipTask(profile.getProfileId(), newStatus, newNotification, fragment.getBaseActivity());
				task.executeAsync(listenerSubscribe);
			}
		});
		// This listener never survives: the setSelectedItem call at the end of this method either
		// removes it (status MAYBE) or replaces it with one that turns notifications on.
		rlBtMaybe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				newStatus = SubscriptionStatus.MAYBE;
				newNotification = false;

				SetFriendshipTask task = new SetFriendshipTask(profile.getProfileId(), newStatus, newNotification, fragment.getBaseActivity());
				task.executeAsync(listenerSubscribe);
				
			}
		});
		
		
		// Without a logged-in profile id, More is greyed and has no listener, so the dialog below
		// can't open.
		if(LoginModel.getInstance().getProfileId() == null)
		{
			pvMore.setPictoTextColor(Resources.ColorResources.BUTTON_MORE_DISABLED);
			
			rlBtMore.setOnClickListener(null);
			
		}
		else
		{
			pvMore.setPictoTextColor(Resources.ColorResources.BUTTON_MORE_ENABLED);
			
			rlBtMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					String notificationText;
					
					// The second menu entry offers the opposite of the current notification
					// setting.
					if(profile.isNotification())
						notificationText = Resources.StringResources.PROFILE_GROUP_DISABLE_NOTIFY;
					else
						notificationText = Resources.StringResources.PROFILE_GROUP_NOTIFY;

					CharSequence[] items = null;

					// UNDEFINED and NO offer only the discussion entry. YES and MAYBE add the
					// notification toggle as index 1, so a subscriber with notifications on sees
					// the disable option there.
					switch (profile.getSubscriptionStatus()) {
						case UNDEFINED:
						case NO:
							items = new CharSequence[]
									{Resources.StringResources.FEEDS_HEADER_DISCUSSION};
							break;
						case YES:
						case MAYBE:
							items = new CharSequence[]
										{
												Resources.StringResources.FEEDS_HEADER_DISCUSSION,
												notificationText};
							break;
						default:
							break;
					}


					AlertDialog dialog = Util.createListDialog(fragment.getBaseActivity(), items, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// which is the index into items, so case 1 can only come from the
							// two-entry list for YES or MAYBE.
							switch (which) {
								case 0: {
									SendPostFragment sendPostFragment = SendPostFragment.createFragment(profile.getProfileId());
									BaseActivity.showActivityForResult(fragment.getBaseActivity(), sendPostFragment, SendPostFragment.SEND_POST_CODE);
								}
									break;
								case 1:
									// The toggle keeps the current status and flips only the flag.
									// newStatus is not written here, so if nothing set it earlier
									// it stays null and onSuccess leaves the status alone.
									newNotification = !profile.isNotification();
					
									SetFriendshipTask task = new SetFriendshipTask(profile.getProfileId(), profile.getSubscriptionStatus(), newNotification, fragment.getBaseActivity());
									task.executeAsync(listenerSubscribe);
								
									break;

								default:
									break;
							}	
						}
					});
					
					dialog.show();
					
				}
			});
		}
		
		// This applies the starting selection styling and also installs the final Yes and Maybe
		// listeners.
		setSelectedItem(profile.getSubscriptionStatus());
		
	}
	
	/**
	 * Switching on a null enum throws NullPointerException, so subscriptionStatus must be
	 * non-null. Each case marks exactly one of the three buttons as selected, or none for
	 * UNDEFINED.
	 */
	public void setSelectedItem(SubscriptionStatus subscriptionStatus)
	{
		switch (subscriptionStatus) {
		case UNDEFINED:
			
			rlBtMaybe.setSelected(false);
			rlBtYes.setSelected(false);
			rlBtNo.setSelected(false);
		
			tvMaybe.setSelected(false);
			tvYes.setSelected(false);
			tvNo.setSelected(false);
			
			tvMaybe.setTypeface(typefaceNormal);
			tvYes.setTypeface(typefaceNormal);
			tvNo.setTypeface(typefaceNormal);
			
			break;
		case YES:
			
			rlBtMaybe.setSelected(false);
			rlBtYes.setSelected(true);
			rlBtNo.setSelected(false);

			tvMaybe.setSelected(false);
			tvYes.setSelected(true);
			tvNo.setSelected(false);
			
			tvMaybe.setTypeface(typefaceNormal);
			tvYes.setTypeface(typefaceSelected);
			tvNo.setTypeface(typefaceNormal);
			
			break;
		case NO:
			
			rlBtMaybe.setSelected(false);
			rlBtYes.setSelected(false);
			rlBtNo.setSelected(true);

			tvMaybe.setSelected(false);
			tvYes.setSelected(false);
			tvNo.setSelected(true);
			
			tvMaybe.setTypeface(typefaceNormal);
			tvYes.setTypeface(typefaceNormal);
			tvNo.setTypeface(typefaceSelected);
			
			break;
		case MAYBE:
			
			rlBtMaybe.setSelected(true);
			rlBtYes.setSelected(false);
			rlBtNo.setSelected(false);

			tvMaybe.setSelected(true);
			tvYes.setSelected(false);
			tvNo.setSelected(false);
			
			tvMaybe.setTypeface(typefaceSelected);
			tvYes.setTypeface(typefaceNormal);
			tvNo.setTypeface(typefaceNormal);
			
			break;

		default:
			break;
		}
		
		// The button for the current status shows its selected text and has no listener, so
		// tapping it again sends nothing. The other buttons send their status with notifications
		// on. Example: with status MAYBE, Yes sends YES and true, Maybe does nothing, and No still
		// sends NO and false from bindProperties.
		if(subscriptionStatus == SubscriptionStatus.YES)
		{
			tvYes.setText(Resources.StringResources.SUBSCRIPTION_HEADER_BTN_YES_TEXT_SELECTED);
			rlBtYes.setOnClickListener(null);
			
			tvMaybe.setText(Resources.StringResources.SUBSCRIPTION_HEADER_BTN_MAYBE_TEXT_NORMAL);
			rlBtMaybe.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					newStatus = SubscriptionStatus.MAYBE;
					// Choosing Maybe from YES turns notifications on, whatever they were before.
					newNotification = true;
					
					SetFriendshipTask task = new SetFriendshipTask(profile.getProfileId(), SubscriptionStatus.MAYBE, newNotification, fragment.getBaseActivity());
					task.executeAsync(listenerSubscribe);
				}
			});
		}
		else if (subscriptionStatus == SubscriptionStatus.MAYBE)
		{
			tvYes.setText(Resources.StringResources.SUBSCRIPTION_HEADER_BTN_YES_TEXT_NORMAL);
			rlBtYes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					newStatus = SubscriptionStatus.YES;
					newNotification = true;
					
					SetFriendshipTask task = new SetFriendshipTask(profile.getProfileId(), SubscriptionStatus.YES, newNotification, fragment.getBaseActivity());
					task.executeAsync(listenerSubscribe);
				}
			});
			
			
			tvMaybe.setText(Resources.StringResources.SUBSCRIPTION_HEADER_BTN_MAYBE_TEXT_SELECTED);
			rlBtMaybe.setOnClickListener(null);
		}
		else
		{
			tvYes.setText(Resources.StringResources.SUBSCRIPTION_HEADER_BTN_YES_TEXT_NORMAL);
			rlBtYes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					newStatus = SubscriptionStatus.YES;
					newNotification = true;
					
					SetFriendshipTask task = new SetFriendshipTask(profile.getProfileId(), SubscriptionStatus.YES, newNotification, fragment.getBaseActivity());
					task.executeAsync(listenerSubscribe);
				}
			});
			
			
			tvMaybe.setText(Resources.StringResources.SUBSCRIPTION_HEADER_BTN_MAYBE_TEXT_NORMAL);
			rlBtMaybe.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					newStatus = SubscriptionStatus.MAYBE;
					newNotification = true;
					
					SetFriendshipTask task = new SetFriendshipTask(profile.getProfileId(), SubscriptionStatus.MAYBE, newNotification, fragment.getBaseActivity());
					task.executeAsync(listenerSubscribe);
				}
			});
		}
		
	}
	
	/**
	 * One listener serves every SetFriendshipTask this header starts. It reads the shared pending
	 * fields, so it always applies the most recent click's values.
	 */
	private Task.ITaskListener<Void> listenerSubscribe = new Task.ITaskListener<Void>() {
		
		@Override
		public void onStart()
		{
			// All four buttons are disabled while a request runs. Every outcome (cancel, success
			// or error) enables them again.
			rlBtMaybe.setClickable(false);
			rlBtNo.setClickable(false);
			rlBtYes.setClickable(false);	
			rlBtMore.setClickable(false);
		}

		@Override
		public void onCancel() {
			rlBtMaybe.setClickable(true);
			rlBtNo.setClickable(true);
			rlBtYes.setClickable(true);		
			rlBtMore.setClickable(true);
		}

		@Override
		public void onSuccess(Void result) {
			
			// Example: a first request from the More toggle leaves newStatus null, so only the
			// notification flag changes on the profile.
			if(newStatus != null)
			{
				profile.setSubscriptionStatus(newStatus);
			}
			
			profile.setNotification(newNotification);
			
			// Redrawing from the updated profile also rewires Yes and Maybe for the new status.
			setSelectedItem(profile.getSubscriptionStatus());
			
			rlBtMaybe.setClickable(true);
			rlBtNo.setClickable(true);
			rlBtYes.setClickable(true);	
			rlBtMore.setClickable(true);
			
			// Only a FeedProfileFragment is asked to refresh its other subscription headers; other
			// fragments get no notice.
			if (fragment instanceof FeedProfileFragment)
				((FeedProfileFragment) fragment).rebindSubscriptionStatusHeaders();
		}

		@Override
		public void onError(Exception ex) {
			// On error the profile keeps its old values and only clickability is restored.
			rlBtMaybe.setClickable(true);
			rlBtNo.setClickable(true);
			rlBtYes.setClickable(true);	
			rlBtMore.setClickable(true);
		}
	};
}
