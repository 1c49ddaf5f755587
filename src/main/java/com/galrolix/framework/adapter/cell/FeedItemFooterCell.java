/*
 * Renders the footer row of a feed item: the action buttons, the count and icon for each action,
 * and the handling of like, dislike and comment taps. The constructor looks up the views once and
 * keys them by action type in four maps. bind then runs displayButton, displayText and
 * displayImage so that only the actions the item carries are shown, and it rewires every click
 * listener to the item just bound. A like or dislike tap runs a FeedActionTask: its onStart
 * previews the toggled label, count and animated icon, onSuccess writes the new count and executed
 * flag to the Action model, and onCancel or onError rebinds from the unchanged model so the
 * preview is dropped.
 */
package com.galrolix.framework.adapter.cell;

import android.media.MediaPlayer;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.StyleFeedConfiguration;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.ProfileListActionFragment;
import com.galrolix.framework.fragment.ProfileListLikerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A footer cell for one feed item. Its view is inflated by the superclass from
 * R.layout.feed_item_footer_cell, and all lookups below search that view.
 */
public class FeedItemFooterCell extends FeedItemCell {

    /**
     * Read once per cell. isFooterSplittedText decides whether counts show as raw numbers or
     * through Action.getDisplayValue, and isFooterUppercaseButton decides whether the like and
     * comment labels are uppercased in bind.
     */
    private StyleFeedConfiguration styleFeedConfiguration = GalrolixApp.getInstance().getConfiguration().getStyleConfiguration().getStyleFeedConfiguration();

    /**
     * llLike2 and llComment2 may be missing from the layout, so bind null-checks them, like the
     * other containers, before attaching listeners.
     */
    private LinearLayout llLike, llLike2, llComment, llComment2, llDislike;
    private GalrolixTextView tvllLike, tvllDislike, tvllComment;

    /**
     * Maps LIKE, COMMENT and DISLIKE to the button label and its clickable container. SHARE has no
     * entry, so displayButton and bindActionText leave it alone.
     */
    private HashMap<Action.ActionType, Pair<TextView, LinearLayout>> actionllMap;
    /**
     * Maps all four action types to the count text and its small icon, which displayText hides or
     * shows and bindActionCount rewrites.
     */
    private HashMap<Action.ActionType, Pair<TextView, ImageView>> actionImageTextMap;
    /**
     * Label pair per type. displayButton shows first while the action is not executed and second
     * once it is; COMMENT and SHARE use the same string for both.
     */
    private HashMap<Action.ActionType, Pair<String, String>> actionText;
    /**
     * Large PictoView per action type. Any value can be null when the layout lacks that id, and
     * both picto binders check for this.
     */
    private HashMap<Action.ActionType, PictoView> actionImage;
    
    /**
     * Always assigned in the constructor, by the lookup or the catch branch, so unboxing it in
     * displayText and actionClick has a value to read.
     */
    private Boolean listActionClick;

    public FeedItemFooterCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
        super(activity, R.layout.feed_item_footer_cell, inflater, parent,imageModel, feedInfo);
        
        llLike = (LinearLayout) getCellView().findViewById(R.id.llLike);
        // NoSuchFieldError is raised at run time when the R class in use lacks these ids; the
        // fields then stay null and their listeners are skipped.
        try {
        	llLike2 = (LinearLayout) getCellView().findViewById(R.id.llLike2);
        	llComment2 = (LinearLayout) getCellView().findViewById(R.id.llComment2);
        } catch (NoSuchFieldError e) {
        	Log.w("FeedItemFooterCell", "llLike2 or llComment2 doesn't exist");
        }
        llComment = (LinearLayout) getCellView().findViewById(R.id.llComment);
        llDislike = (LinearLayout) getCellView().findViewById(R.id.llDislike);

        tvllLike = (GalrolixTextView) getCellView().findViewById(R.id.tvllLike);
        tvllDislike = (GalrolixTextView) getCellView().findViewById(R.id.tvllDislike);
        tvllComment = (GalrolixTextView) getCellView().findViewById(R.id.tvllComment);

        actionllMap = new HashMap<>();
        actionllMap.put(Action.ActionType.LIKE, Pair.create(tvllLike, llLike));
        actionllMap.put(Action.ActionType.COMMENT, Pair.create(tvllComment, llComment));
        actionllMap.put(Action.ActionType.DISLIKE,Pair.create(tvllDislike, llDislike));


        actionImageTextMap = new HashMap<>();
        actionImageTextMap.put(Action.ActionType.LIKE, Pair.create((TextView) getCellView().findViewById(R.id.tvLike), (ImageView)getCellView().findViewById(R.id.ivLike)));
        actionImageTextMap.put(Action.ActionType.COMMENT, Pair.create((TextView) getCellView().findViewById(R.id.tvComment), (ImageView)getCellView().findViewById(R.id.ivComment)));
        actionImageTextMap.put(Action.ActionType.DISLIKE, Pair.create((TextView) getCellView().findViewById(R.id.tvDislike), (ImageView)getCellView().findViewById(R.id.ivDislike)));
        actionImageTextMap.put(Action.ActionType.SHARE, Pair.create((TextView) getCellView().findViewById(R.id.tvShare), (ImageView)getCellView().findViewById(R.id.ivShare)));
        
        actionText = new HashMap<>();
        actionText.put(Action.ActionType.LIKE, Pair.create(Resources.StringResources.LIKE, Resources.StringResources.CANCEL_LIKE));
        actionText.put(Action.ActionType.COMMENT, Pair.create(Resources.StringResources.COMMENT, Resources.StringResources.COMMENT));
        actionText.put(Action.ActionType.DISLIKE, Pair.create(Resources.StringResources.DISLIKE, Resources.StringResources.CANCEL_DISLIKE));
        actionText.put(Action.ActionType.SHARE, Pair.create(Resources.StringResources.SHARE, Resources.StringResources.SHARE));
        
        actionImage = new HashMap<>();
        actionImage.put(Action.ActionType.LIKE, (PictoView)getCellView().findViewById(R.id.ivllLike));
        actionImage.put(Action.ActionType.COMMENT, (PictoView)getCellView().findViewById(R.id.ivllComment));
        actionImage.put(Action.ActionType.DISLIKE, (PictoView)getCellView().findViewById(R.id.ivllDislike));
        actionImage.put(Action.ActionType.SHARE, (PictoView)getCellView().findViewById(R.id.ivllShare));

        try {
        	// True only when the layout contains a view with this id. It turns on tapping the
        	// count texts to open the actor list or the comment flow.
        	listActionClick = getCellView().findViewById(R.id.listActionClick) != null;
        } catch (NoSuchFieldError e) {
        	Log.w("FeedItemFooterCell", "listActionClick doesn't exist");
        	listActionClick = false;
        }
    }

    @Override
    public void bind(final FeedItem feedItem) {
        // The superclass bind runs first, then the views are filled. The uppercase step below runs
        // after displayButton so it transforms the label that was just set.
        super.bind(feedItem);

        displayButton(feedItem);
        displayText(feedItem);
        displayImage(feedItem);

        // Listeners are replaced on every bind and capture the current feedItem, so a reused cell
        // acts on the item it shows now, not on an earlier one.
        if(llLike != null){
            llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    likeAction(feedItem);
                }
            });
        }
        if(llLike2 != null){
            llLike2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the likers list only when a LIKE action exists and its count is
                    // non-null and above zero; with zero likes the tap does nothing.
                    if(feedItem.getAction(Action.ActionType.LIKE) != null && feedItem.getAction(Action.ActionType.LIKE).getCount() != null && feedItem.getAction(Action.ActionType.LIKE).getCount()>0){
                        ProfileListLikerFragment frag = ProfileListLikerFragment.createFragment(feedItem.getAction(Action.ActionType.LIKE).getUrl());
                        getActivity().showFragment(frag, true, true);
                    }
                }
            });
        }


        if(llDislike != null){
            llDislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dislikeAction(feedItem);
                }
            });
        }
        if(llComment != null) {
            llComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickComment(feedItem);
                }
            });
        }
        if(llComment2 != null) {
            llComment2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickComment(feedItem);
                }
            });
        }

        // Uppercasing needs both a String tag on the view and the style flag; a view without a tag
        // keeps its label as set.
        if(tvllLike != null && tvllLike.getTag() != null && tvllLike.getTag() instanceof String) {
            if(styleFeedConfiguration.isFooterUppercaseButton()) {
                tvllLike.setText(tvllLike.getText().toString().toUpperCase(Locale.getDefault()));
            }
        }
        if(tvllComment != null && tvllComment.getTag() != null && tvllComment.getTag() instanceof String) {
            if(styleFeedConfiguration.isFooterUppercaseButton()) {
                tvllComment.setText(tvllComment.getText().toString().toUpperCase(Locale.getDefault()));
            }
        }
    }

    /**
     * Both branches apply the configuration. With animation on, the footer_image animation starts
     * first and the new icon is applied while it plays.
     */
    private void imageAnimate(PictoView iv, PictoConfiguration pictoConf, boolean animation) {
    	if (animation) {
	        Animation anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.footer_image);
	        iv.startAnimation(anim1);
	        iv.applyPictoConf(pictoConf);
    	} else {
    		iv.applyPictoConf(pictoConf);
    	}
    }
    
    /**
     * Sets the resting icon for an action during bind. Executed maps to the plain configuration
     * and not executed to the highlighted one. A null action or null view does nothing.
     */
    private void bindActionImage(Action action, PictoView iv, boolean animation) {
    	if (action != null) {
    		if (iv != null) {
    			PictoConfiguration pictoConf = null;
    			switch (action.getType()) {
	    			// SHARE gets no configuration, so its PictoView keeps whatever the layout gave
	    			// it.
	    			case SHARE:
						break;
					
	    			case DISLIKE:
	                    if(action.isExecuted()){
	                    	pictoConf = getPictoConfigurationDislike();
	                    } else {
	                    	pictoConf = getPictoConfigurationDislikeHighlighted();
	                    }
	                    break;
	    			
	    			case COMMENT:
		                if(action.isExecuted()){
		                	pictoConf = getPictoConfigurationComment();
		                } else {
		                	pictoConf = getPictoConfigurationCommentHighlighted();
		                }
		                break;
	    			
	    			case LIKE:
	                    if(action.isExecuted()){
	                    	pictoConf = getPictoConfigurationLike();
	                    } else {
	                    	pictoConf = getPictoConfigurationLikeHighlighted();
	                    }
	                    break;
	    			
					default:
						break;
    			}
                // Only reached with a configuration for LIKE, DISLIKE or COMMENT; other types fall
                // through with null and are skipped.
                if (pictoConf != null) {
                	imageAnimate(iv, pictoConf, animation);
                }
    		}
    	}
    }
    
    /**
     * Applies resting icons without animation, once per action on the item whose type has an entry
     * in actionImage. Actions without an icon view are ignored.
     */
    private void displayImage(final FeedItem feedItem){
        for (Action action : feedItem.getActions()) { 	
            if (actionImage.containsKey(action.getType()))  {
            	bindActionImage(action, actionImage.get(action.getType()), false);
            }
        }
    }
    
    /**
     * Toggles the like. With no LIKE action the tap does nothing. The Action objects are read here
     * and changed only in onSuccess, which keeps the model equal to the server state until the
     * request succeeds.
     */
    private void likeAction(final FeedItem feedItem) {
        final Action actionLike = feedItem.getAction(Action.ActionType.LIKE);
        if (actionLike != null) {
            final Action actionDislike = feedItem.getAction(Action.ActionType.DISLIKE);
    		// Captured before the task starts, so onStart and onSuccess agree on whether a dislike
    		// is active even if the action changes in the meantime.
    		final boolean haveToCheckActionDislike = actionDislike != null && actionDislike.isExecuted();
    		new FeedActionTask(feedItem, actionLike.getUrl(), feedItem.getCurrentProfileId(), getActivity()).executeAsync(new Task.ITaskListener<Void>() {

	            @Override
	            public void onStart() {
	                // Both buttons are disabled while the request runs so a second tap cannot
	                // start a competing toggle. Every callback below enables them again.
	                if(llDislike != null){
	                    llDislike.setEnabled(false);
	                }
	                llLike.setEnabled(false);
	                // createSound may return null, and then no sound plays. The player releases
	                // itself when playback ends.
	                MediaPlayer media = Util.createSound(getActivity(), R.raw.like);
					if (media != null) {
			            media.start();
			            media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			                @Override
			                public void onCompletion(MediaPlayer mp) {
			                    mp.release();
			                }
			            });
					}
					
	                // Previews the toggled state: the helpers read the not-yet-flipped flag and
	                // show the label, count and icon the action will have after the toggle.
	                bindActionText(actionLike);
	                bindActionCount(actionLike);
	                bindActionPicto(actionLike, true);
	                
	                // Liking while a dislike is active also clears the dislike, as onSuccess does,
	                // so the dislike preview is flipped too. Unliking never touches the dislike.
	                if(!actionLike.isExecuted() && haveToCheckActionDislike){
	                	bindActionText(actionDislike);
	                	bindActionCount(actionDislike);
	                	bindActionPicto(actionDislike, true);
	                }
	            }

	            @Override
	            public void onCancel() {
	                // The model was not changed, so rebinding on the UI thread restores the
	                // pre-tap label, count and icon shown before the onStart preview.
	                getActivity().runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {

	                        bind(feedItem);
	                    }
	                });
	                if(llDislike != null){
	                    llDislike.setEnabled(true);
	                }
	                llLike.setEnabled(true);

	            }

	            @Override
	            public void onSuccess(Void result) {
	                // Example: count 5 and not executed gives count 6 and executed true. If a
	                // dislike with count 3 was active, it drops to 2 and becomes not executed.
	                if(actionLike.isExecuted()){
	                    actionLike.setCount(actionLike.getCount() - 1);
	                    }
	                else{
	                    actionLike.setCount(actionLike.getCount() + 1);
	                    if(haveToCheckActionDislike){
	                            actionDislike.setCount(actionDislike.getCount() - 1);
	                            actionDislike.setExecuted(!actionDislike.isExecuted());
	                        }
	                }
	                // Flipped after the count change because the branch above reads the old flag.
	                // The screen already matches, since onStart showed this state.
	                actionLike.setExecuted(!actionLike.isExecuted());

	                if(llDislike != null){
	                    llDislike.setEnabled(true);
	                }
	                llLike.setEnabled(true);
	            }

	            @Override
	            public void onError(Exception e) {
	                getActivity().runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {

	                        bind(feedItem);
	                    }
	                });
	                if(llDislike != null){
	                    llDislike.setEnabled(true);
	                }
	                llLike.setEnabled(true);


	            }
	        });
    	}
    }
    
    /**
     * Executed selects first, for example LIKE, and not executed selects second, for example
     * CANCEL_LIKE. This is the reverse of displayButton, so calling it before the flag flips shows
     * the label for the state after the toggle.
     */
    private void bindActionText(Action action) {
        Pair<TextView, LinearLayout> pair = actionllMap.get(action.getType());
        if( pair != null && pair.first != null && actionText.containsKey(action.getType()) ){
            if(action.isExecuted()){
            	pair.first.setText(actionText.get(action.getType()).first);
            }
            else{
            	pair.first.setText(actionText.get(action.getType()).second);
            }
        }
    }
    
    /**
     * Shows the count the action will have after the toggle. Example with split text: executed and
     * count 5 shows "4", not executed and count 5 shows "6". A null count leaves the text
     * unchanged.
     */
    private void bindActionCount(Action action) {
        Pair<TextView, ImageView> pair = actionImageTextMap.get(action.getType());
        if (pair != null && pair.first != null) {
            Integer count = action.getCount();
            if (count != null) {
                if(styleFeedConfiguration.isFooterSplittedText()){
                    if(action.isExecuted())
                        pair.first.setText(String.valueOf(count - 1));
                    else
                        pair.first.setText(String.valueOf(count + 1));
                }
                else{
                    // The model count is moved for a moment so getDisplayValue is read with the
                    // previewed number, then put back, so the real change happens only in
                    // onSuccess.
                    if(action.isExecuted())
                        action.setCount(count - 1);
                    else
                        action.setCount(count + 1);
                    pair.first.setText(action.getDisplayValue());
                    action.setCount(count);
                }
            }
        }    	
    }

    /**
     * Animated counterpart of bindActionImage used for previews. Executed maps to highlighted, so
     * calling it before the flag flips gives the icon bindActionImage shows for the state after
     * the toggle.
     */
    private void bindActionPicto(Action action, boolean animation) {
    	if (action != null) {
    		PictoView pictoView = actionImage.get(action.getType());
    		if (pictoView != null) {
    			PictoConfiguration pictoConf = null;
    			switch (action.getType()) {
	    			case COMMENT:
		                if(action.isExecuted()){
		                	pictoConf = getPictoConfigurationCommentHighlighted();
		                } else {
		                	pictoConf = getPictoConfigurationComment();
		                }
		                break;
	    			case DISLIKE:
	                	 
	                    if(action.isExecuted()){
	                    	pictoConf = getPictoConfigurationDislikeHighlighted();
	                    } else {
	                    	pictoConf = getPictoConfigurationDislike();
	                    }
	                    break;
	                    
	    			case LIKE:
	                    if(action.isExecuted()){
	                    	pictoConf = getPictoConfigurationLikeHighlighted();
	                    } else {
	                    	pictoConf = getPictoConfigurationLike();
	                    }
	                    break;
	    			default:
	    				break;
    			}
                if (pictoConf != null) {
                	imageAnimate(pictoView, pictoConf, animation);
                }
    		}
    	}
    }
    
    /**
     * Mirror of likeAction for DISLIKE. Disliking while a like is active also previews and then
     * commits clearing that like; with no DISLIKE action the tap does nothing.
     */
    private void dislikeAction(final FeedItem feedItem) {
        final Action actionDislike = feedItem.getAction(Action.ActionType.DISLIKE);
        if (actionDislike != null) {
            final Action actionLike = feedItem.getAction(Action.ActionType.LIKE);
    		final boolean haveToCheckActionLike = actionLike != null && actionLike.isExecuted();
    		new FeedActionTask(feedItem, actionDislike.getUrl(), feedItem.getCurrentProfileId(), getActivity()).executeAsync(new Task.ITaskListener<Void>() {

	            @Override
	            public void onStart() {
	                llLike.setEnabled(false);
	                llDislike.setEnabled(false);
	                MediaPlayer media = Util.createSound(getActivity(), R.raw.dislike);
					if (media != null) {
			            media.start();
			            media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			                @Override
			                public void onCompletion(MediaPlayer mp) {
			                    mp.release();
			                }
			            });
					}
					
	                bindActionText(actionDislike);
	                bindActionCount(actionDislike);
	                bindActionPicto(actionDislike, true);

	                // Only when the dislike turns on and a like was active; removing a dislike
	                // leaves the like as it is.
	                if(!actionDislike.isExecuted() && haveToCheckActionLike){
	                    bindActionText(actionLike);
	                    bindActionCount(actionLike);
	                    bindActionPicto(actionLike, true);
	                }
	            }

	            @Override
	            public void onCancel() {

	                // Rebinding from the unchanged model removes the optimistic preview made in
	                // onStart.
	                getActivity().runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {

	                        bind(feedItem);
	                    }
	                });
	                llLike.setEnabled(true);
	                llDislike.setEnabled(true);
	            }

	            @Override
	            public void onSuccess(Void result) {
	                // Example: a dislike with count 2 that is not executed becomes 3 and executed;
	                // an active like with count 7 drops to 6 and is cleared.
	                if (actionDislike.isExecuted()) {
	                    actionDislike.setCount(actionDislike.getCount() - 1);
	                } else {
	                    actionDislike.setCount(actionDislike.getCount() + 1);

	                    if (haveToCheckActionLike) {
	                        actionLike.setCount(actionLike.getCount() - 1);
	                        actionLike.setExecuted(!actionLike.isExecuted());
	                    }
	                }
	                // Flipped last, after the branch above has read the pre-toggle flag.
	                actionDislike.setExecuted(!actionDislike.isExecuted());

	                llLike.setEnabled(true);
	                llDislike.setEnabled(true);
	            }

	            @Override
	            public void onError(Exception e) {
	                getActivity().runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        bind(feedItem);
	                    }
	                });

	                llLike.setEnabled(true);
	                llDislike.setEnabled(true);


	            }
	        });
    	}
    }
    
    /**
     * First hides every count text and icon, then shows only those for actions on this item, so a
     * reused cell never keeps views from an earlier item. An icon is hidden or shown only when its
     * text view exists.
     */
    private void displayText(final FeedItem feedItem) {
        for (Map.Entry<Action.ActionType, Pair<TextView, ImageView>> entry : actionImageTextMap.entrySet()) {
            if(entry.getValue().first != null){
                entry.getValue().first.setVisibility(View.GONE);
                if(entry.getValue().second != null){
                    entry.getValue().second.setVisibility(View.GONE);
                }
            }
        }
        for (final Action action: feedItem.getActions()) {
            Pair<TextView, ImageView> pair = actionImageTextMap.get(action.getType());
                
            if (pair != null) {
                if (pair.first != null) {
                    if (styleFeedConfiguration.isFooterSplittedText()) {
                        // With split text a null count shows "0" rather than being left blank.
                        int actioncount = 0;
                        if(action.getCount() != null)
                            actioncount = action.getCount();
                        pair.first.setText(String.valueOf(actioncount));
                    } else {
                        pair.first.setText(action.getDisplayValue());
                    }
                    pair.first.setVisibility(View.VISIBLE);
                    // Tapping a count opens the actor list or the comment flow only when the
                    // layout has the listActionClick marker view.
                    if (listActionClick) {
	                    pair.first.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								actionClick(action, feedItem);
							}
						});
                    }
                    if (pair.second != null) {
                    	pair.second.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Works only when the adapter is a FeedItemAdapter; otherwise the tap does nothing.
     */
    private void clickComment(final FeedItem feedItem) {
        if (getAdapter() instanceof FeedItemAdapter) {
            FeedItemAdapter adapter = (FeedItemAdapter) FeedItemFooterCell.this.getAdapter();
            // Records the key for this item's feed on the shared feedInfo before either branch
            // runs.
            feedInfo.setNextKey(FeedFragment.buildKey(feedItem.getFeedId()));

            // In the FEED type the adapter's fragment is cast to FeedFragment and the keyboard
            // opens for typing a comment.
            if (adapter.getType() == FeedFragmentBase.Type.FEED) {
                FeedFragment fragment = (FeedFragment) adapter.getFragment();
                fragment.showKeyBoard();
            } else {
                try {
                    // Other adapter types run a FeedActionTask with a URL built from the feed id.
                    // Any exception is printed and swallowed, so the tap fails without effect.
                    new FeedActionTask(feedItem, "http://feed/"+feedItem.getFeedId().toString()+"?true", feedItem.getCurrentProfileId(), FeedItemFooterCell.this.getActivity()).execute();
                } catch (Exception e) { e.printStackTrace(); }
            }

        }
    }

    /**
     * Hides every mapped button container, then shows those for the item's actions and sets the
     * label from actionText: first while not executed, second once executed.
     */
    private void displayButton(final FeedItem feedItem) {
        for (Map.Entry<Action.ActionType, Pair<TextView, LinearLayout>> entry : actionllMap.entrySet()) {
            Pair<TextView, LinearLayout> pair = entry.getValue();
            if(pair != null && pair.second != null){
                    pair.second.setVisibility(View.GONE);
            }
        }
        for (Action action : feedItem.getActions()) {
            Pair<TextView, LinearLayout> pair = actionllMap.get(action.getType());
            if (pair != null && pair.second != null) {
                pair.second.setVisibility(View.VISIBLE);
                    pair.second.getBackground();
                    if (pair.first != null && actionText.containsKey(action.getType())) {
                        if(!action.isExecuted())
                        	pair.first.setText(actionText.get(action.getType()).first);
                        else
                        	pair.first.setText(actionText.get(action.getType()).second);
                    }
                }
            }
        }


	/**
	 * LIKE opens the actor list only for a positive, non-null count; COMMENT goes to the same flow
	 * as the comment button; every other type does nothing.
	 */
	private void actionClick(Action action, FeedItem feedItem) {
		if (listActionClick) {
	        switch (action.getType()) {
	            case LIKE:
	                if(action.getCount() != null && action.getCount() > 0){
	                    getActivity().showFragment(ProfileListActionFragment.createFragment(action.getUrl()), true, true);
	                }
	                break;
	            case COMMENT:
	                clickComment(feedItem);
	                break;
			default:
				 break;
	        }
		}
	}

    /**
     * Subclasses can override these six factories to change the footer icons. Here like and
     * dislike both use the heart, comment uses a bubble, and the highlighted variants differ from
     * the plain ones only in color.
     */
    protected PictoConfiguration getPictoConfigurationLike(){
    	return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.MAIN_COLOR_DARK);
    }

    protected PictoConfiguration getPictoConfigurationLikeHighlighted(){
    	return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.PICTO_FEED_FOOTER);
    }

    protected PictoConfiguration getPictoConfigurationDislike() {
    	return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.MAIN_COLOR_DARK);
    }

    protected PictoConfiguration getPictoConfigurationDislikeHighlighted() {
    	return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.PICTO_FEED_FOOTER);
    }

    protected PictoConfiguration getPictoConfigurationComment() {
    	return new PictoConfiguration(PictoCollection.SIMPLE_BUBBLE_MESSAGE_LEFT, Resources.ColorResources.MAIN_COLOR_DARK);
    }

    protected PictoConfiguration getPictoConfigurationCommentHighlighted() {
    	return new PictoConfiguration(PictoCollection.SIMPLE_BUBBLE_MESSAGE_LEFT, Resources.ColorResources.PICTO_FEED_FOOTER);
    }
}
