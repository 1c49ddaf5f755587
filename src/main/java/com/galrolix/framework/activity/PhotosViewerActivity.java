/*
 * Full-screen activity that pages through a list of media, or a single image given by URL, in a
 * swipeable pager, with a fading control bar for deleting, saving, liking, commenting and sharing
 * the shown media. The static open methods put the media list into MediaModel's current medias and
 * start the activity for a result; onCreate reads the intent extras and postCreate wires the
 * pager, the per-media rights flags and the button listeners. Each page change recomputes the
 * enable flags from the new media, rebinds every button listener to the new position and refreshes
 * button visibility through notifyControlBarItemsChanged. The bar hides itself after a four-second
 * countdown, and with load-next on, reaching the last pages fetches another page of media and
 * appends it. The pager adapter keeps photosViewList indexed by page position so that download and
 * share can reach the drawable loaded for that page.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.cell.PhotoViewerCell;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.GalrolixViewPager;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.photoview.WebPhotoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.DeleteMediaTask;
import com.galrolix.framework.controller.GetLastMediasTask;
import com.galrolix.framework.controller.GetProfileMediaTask;
import com.galrolix.framework.controller.LikeTask;
import com.galrolix.framework.controller.SaveImageToGalleryTask;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.Task.ITaskListener;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.ProfileListLikerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.MediaActionModel;
import com.galrolix.framework.model.MediaModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.Action.ActionType;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Resources.StringResources;
import com.galrolix.framework.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotosViewerActivity extends BaseActivity {

	/**** Constantes ****/
	public static final String EXTRA_POSITION_SELECTED_IMAGE = "positionSelectedImage";
	/**
	 * Optional; when present, the next pages are fetched from this profile's media rather than the
	 * latest medias, and the id is also passed to the delete task.
	 */
	public static final String EXTRA_PROFILE_ID = "profileId";
	/**
	 * Read with a default of false, so a missing extra turns off fetching more media.
	 */
	public static final String EXTRA_ENABLE_LOAD_NEXT = "enableLoadNext";
	/**
	 * Holds the pager's current item across recreation; it is read back in onCreate as the first
	 * position.
	 */
	private static final String KEY_SAVED_POSITION = "savedPosition";
	/**
	 * When this extra is non-empty, the viewer shows only that one image and leaves photosList
	 * null.
	 */
	public static final String EXTRA_IMAGE_URL = "imageURL";
	/**
	 * Result code set after a successful delete so the opener can tell that its media list
	 * changed.
	 */
	public static final int RESULT_MODIFIED = 52;

	/**** Attributs ****/
	private boolean isRotation = false;
	private PhotosPagerAdapter adapter;
	/**
	 * Null in single-URL mode; otherwise it comes from MediaModel's current medias and is replaced
	 * by the appended list after each fetched page.
	 */
	private List<Media> photosList;
	/**
	 * Index equals pager position; instantiateItem pads any skipped positions with filler views so
	 * that get(position) lines up with the page.
	 */
	private ArrayList<WebPhotoView> photosViewList;
	private GalrolixViewPager photosPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private CountDownTimer controlBarTimer;
	private int firstPosition;
	private boolean enableLoadNext;
	/**
	 * Offset of the next page request: set to the size of the starting list, then raised by
	 * nbResults after each non-empty page.
	 */
	private Integer startIndex = 0;
	/**
	 * Page size asked of the fetch tasks.
	 */
	private Integer nbResults = 42;
	private Long profileId;
	/**
	 * Non-null while a fetch runs; addData starts nothing while it is set, which keeps requests
	 * from overlapping.
	 */
	private BaseTask<List<Media>> currentTaskInProgress;
	/**
	 * Logical bar state. Hiding uses an alpha animation with fill-after, so the view stays laid
	 * out and only this flag tells whether the user can see it.
	 */
	private boolean controlBarDisplayed = false;
	private String imageURL;
	private ImageModel imageModel;
	/**
	 * Passed to every page cell as it is built.
	 */
	private boolean zoomable = true;
	private ProgressBar pgLoad;
	private RelativeLayout rlContent;
	/**
	 * The enable flags are recomputed for each shown media and only take effect on screen when
	 * notifyControlBarItemsChanged runs.
	 */
	protected boolean enableDelete = false;
	protected boolean enableDownload = true;
	protected boolean enableLike = true;
	protected boolean enableComment = true;
	protected boolean enableFacebook = false;
	protected boolean enableTwitter = false;
	protected boolean enableGoogleplus = false;
	protected boolean enableLinkedin = false;
	
	/**** Composants graphiques ****/
	private LinearLayout llControlBar;
	private PictoView btControlDelete;
	private PictoView btControlDownload;
	private PictoView btControlFacebook;
	private PictoView btControlTwitter;
	private PictoView btControlGoogleplus;
	private PictoView btControlLinkedin;
	private PictoView btControlComment;
	private PictoView btControlLike;

	private LinearLayout llLikeComment;
	private GalrolixTextView tvLike;
	private GalrolixTextView tvComment;
	
	
	/**
	 * Layout given to setContentView in onCreate; a subclass can return another layout as long as
	 * it keeps the view ids looked up in initUIComponents.
	 */
	public int getLayoutId() {
		return R.layout.photosviewer;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The title feature and fullscreen flag must be requested before any content is set, so
		// they come ahead of super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		hideNavigationBar();

		setContentView(getLayoutId());

		initUIComponents();

		// Opened here for every page cell to use, and closed in onDestroy.
		imageModel = new ImageModel(this);
		adapter = new PhotosPagerAdapter();

		photosViewList = new ArrayList<WebPhotoView>();

		// A saved bundle means the activity is being recreated, for example after rotation: the
		// position comes from the bundle, the view event is not resent, and isRotation keeps the
		// first page selection from sending the open-media event again.
		isRotation = savedInstanceState != null;
		if(isRotation) {
			firstPosition = savedInstanceState.getInt(KEY_SAVED_POSITION, 0);
		} else {
			firstPosition = getIntent().getIntExtra(EXTRA_POSITION_SELECTED_IMAGE, 0);
			GoogleAnalyticsModel.getInstance().sendAnalyticsView(this, "Media Viewer");
		}

		this.enableLoadNext = this.getIntent().getBooleanExtra(EXTRA_ENABLE_LOAD_NEXT, false);
		if(this.getIntent().hasExtra(EXTRA_PROFILE_ID)) {
			this.profileId = this.getIntent().getLongExtra(EXTRA_PROFILE_ID, 0); 
		}
		this.imageURL = this.getIntent().getStringExtra(EXTRA_IMAGE_URL);
		this.postCreate();
	}



	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Saves the page actually shown, which can differ from the position the activity was
		// launched with.
		savedInstanceState.putInt(KEY_SAVED_POSITION, photosPager.getCurrentItem());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.imageModel.closeCache();

	}

	private void initUIComponents() {

		this.photosPager = (GalrolixViewPager) findViewById(R.id.photosPager);

		this.llControlBar = (LinearLayout) findViewById(R.id.llControlBar);

		this.rlContent  = (RelativeLayout) findViewById(R.id.rlContent);
		this.pgLoad = (ProgressBar)findViewById(R.id.pgLoad);

		this.btControlDelete = (PictoView) findViewById(R.id.btControlDelete);
		this.btControlDownload = (PictoView) findViewById(R.id.btControlDownload);
		this.btControlLike = (PictoView) findViewById(R.id.btControlLike);
		this.btControlComment = (PictoView) findViewById(R.id.btControlComment);
		
		this.btControlFacebook = (PictoView) findViewById(R.id.btControlFacebook);
		this.btControlTwitter = (PictoView) findViewById(R.id.btControlTwitter);
		this.btControlGoogleplus = (PictoView) findViewById(R.id.btControlGoogleplus);
		this.btControlLinkedin = (PictoView) findViewById(R.id.btControlLinkedin);
	
		this.llLikeComment = (LinearLayout)findViewById(R.id.llLikeComment);
		this.tvLike = (GalrolixTextView)findViewById(R.id.tvLike);
		this.tvComment = (GalrolixTextView)findViewById(R.id.tvComment);
	}

	private void postCreate() {

		// Puts a 10 dp gap between neighbouring pages.
		photosPager.setPageMargin((int)Util.convertDpToPixel(10));
		// The listener is kept in a field so that the delete flow can call onPageSelected directly
		// when the pager lands on page 0 without a page change.
		photosPager.setOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, 
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				 
				 // Showing the bar on each swipe also restarts its four-second hide timer.
				 setControlBarDisplayed(true);
				 // Delete, like, comment and share rights are taken again from the newly shown media.
				 enableDelete = photosList.get(position).isOwner();
				 enableLike = MediaActionModel.getInstance().getMediaAction(photosList.get(position).getActions(), ActionType.LIKE) != null;
				 enableComment = MediaActionModel.getInstance().getMediaAction(photosList.get(position).getActions(), ActionType.COMMENT) != null;
				 readShareRights(photosList.get(position));
				 notifyControlBarItemsChanged();
				 
                // isRotation suppresses the open-media event only for the first selection after
                // recreation and is cleared right away, so later swipes send it normally.
                if(!isRotation) {
				 GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(PhotosViewerActivity.this, photosList.get(position), GoogleAnalyticsModel.Category.Navigation, GoogleAnalyticsModel.Event.OpenMedia, GoogleAnalyticsModel.SocialAction.None);
                } else {
                	isRotation = false;
                }
                
				// Each listener captures its position when it is created, so all buttons must be
				// rebound on every page change.
				btControlDelete.setOnClickListener(createDeleteClickListener(position));
                btControlFacebook.setOnClickListener(createFacebookClickListener(position));
                btControlTwitter.setOnClickListener(createTwitterClickListener(position));
                btControlGoogleplus.setOnClickListener(createGoogleplusClickListener(position));
                btControlLinkedin.setOnClickListener(createLinkedinClickListener(position));
                btControlDownload.setOnClickListener(createDownloadClickListener(position));
                btControlComment.setOnClickListener(createCommentClickListener(position));
                btControlLike.setOnClickListener(createLikeClickListener(position));
                
				if(photosList != null && photosList.size() > 0) {
				 bindText(photosList.get(position));
				}
				Action actionLike = MediaActionModel.getInstance().getMediaAction(photosList.get(position).getActions(), ActionType.LIKE);
				bindActionImage(actionLike, btControlLike, false);

				// Load-next trigger: with 10 items, only positions 8 and 9 pass position > size-3,
				// and each swipe there calls addData, which does nothing while a fetch is still
				// running.
				if(enableLoadNext) {
					if(position < photosList.size() && position > photosList.size()-3) {
						addData();
					}
				}
			}

		});

		// A 4000 ms countdown whose one-second ticks do nothing; onFinish hides the bar, and
		// setControlBarDisplayed(true) cancels and restarts it.
		this.controlBarTimer = new CountDownTimer(4000L, 1000L) {

			@Override
			public void onFinish() {
				setControlBarDisplayed(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			
		};
		
		// Single-URL mode: the adapter reports one page, so delete, like, comment and Facebook are
		// turned off and only download is wired, at firstPosition, which is 0 because the URL open
		// method sends no position.
		if(!TextUtils.isEmpty(this.imageURL)) {
			this.photosPager.setAdapter(this.adapter);
			this.enableDelete = false;
			this.enableFacebook = false;
			this.enableLike = false;
			this.enableComment = false;
			this.btControlDownload.setOnClickListener(createDownloadClickListener(this.firstPosition));
			this.setControlBarDisplayed(true);
			
		} else {
			this.photosList = MediaModel.getInstance().getCurrentMedias();

			// With no media to show, the user gets a service error toast and the activity closes;
			// the return skips the rest of the setup.
			if (photosList == null || photosList.isEmpty()) {
				Toast.makeText(this, Resources.StringResources.SERVICE_ERROR, Toast.LENGTH_SHORT).show();
				finishActivity();
				return;
			}
			// The first addData then asks for the items that follow the ones already held.
			startIndex = photosList.size();
			// Keeps up to two pages on each side of the current one; with fewer than three items
			// the limit becomes size-1, so two items give a limit of 1.
			if(photosList.size() >= 3) {
				this.photosPager.setOffscreenPageLimit(2);
			} else {
				this.photosPager.setOffscreenPageLimit(photosList.size()-1);
			}

			this.photosPager.setAdapter(this.adapter);


			adapter.notifyDataSetChanged();
			// For a nonzero firstPosition this jump fires onPageSelected; at 0 no page change
			// happens, which is why the open-media event below is sent only for position 0.
			photosPager.setCurrentItem(firstPosition);

			if (firstPosition == 0 && !isRotation) {
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(this, photosList.get(firstPosition), GoogleAnalyticsModel.Category.Navigation, GoogleAnalyticsModel.Event.OpenMedia, GoogleAnalyticsModel.SocialAction.None);
 			}
			isRotation = false;
			// Rights, listeners and texts for the first page are set here as well as in
			// onPageSelected, so the bar is correct even when no selection event fired.
			this.enableDelete = photosList.get(firstPosition).isOwner();
			this.enableLike = MediaActionModel.getInstance().getMediaAction(photosList.get(firstPosition).getActions(), ActionType.LIKE) != null;
			this.enableComment = MediaActionModel.getInstance().getMediaAction(photosList.get(firstPosition).getActions(), ActionType.COMMENT) != null;
			
			readShareRights(photosList.get(firstPosition));
			
			this.btControlDelete.setOnClickListener(createDeleteClickListener(firstPosition));
			this.btControlFacebook.setOnClickListener(createFacebookClickListener(firstPosition));
			this.btControlDownload.setOnClickListener(createDownloadClickListener(firstPosition));
			this.btControlTwitter.setOnClickListener(createTwitterClickListener(firstPosition));
			this.btControlGoogleplus.setOnClickListener(createGoogleplusClickListener(firstPosition));
			this.btControlLinkedin.setOnClickListener(createLinkedinClickListener(firstPosition));
			this.btControlComment.setOnClickListener(createCommentClickListener(firstPosition));
			this.btControlLike.setOnClickListener(createLikeClickListener(firstPosition));
			
			 bindText(photosList.get(firstPosition));
			 Action actionLike = MediaActionModel.getInstance().getMediaAction(photosList.get(firstPosition).getActions(), ActionType.LIKE);
			 bindActionImage(actionLike, btControlLike, false);
			
			this.notifyControlBarItemsChanged();
			this.setControlBarDisplayed(true);
		}
		// Download is on in both modes; the final refresh applies it, and setLoading(false) shows
		// the content and hides the progress bar.
		this.enableDownload = true;
		this.notifyControlBarItemsChanged();

		setLoading(false);
	}

	/**
	 * Each share button is offered when its network's sharing is on and the media may be shared.
	 */
	private void readShareRights(Media media) {
		// Only writes the four share flags; callers call notifyControlBarItemsChanged afterwards
		// so the buttons follow.
		boolean canShareMedia = MediaActionModel.getInstance().getMediaAction(media.getActions(), ActionType.SHARE) != null;
		this.enableFacebook = GalrolixApp.getInstance().getConfiguration().getFacebookConfiguration().isShareEnabled() && canShareMedia;
		this.enableTwitter = GalrolixApp.getInstance().getConfiguration().getTwitterConfiguration().isShareEnabled() && canShareMedia;
		this.enableGoogleplus = GalrolixApp.getInstance().getConfiguration().getGooglePlusConfiguration().isShareEnabled() && canShareMedia;
		this.enableLinkedin = GalrolixApp.getInstance().getConfiguration().getLinkedinConfiguration().isShareEnabled() && canShareMedia;
	}

	/**
	 * Tapping while the bar is hidden only shows it again. Tapping while it is shown asks for
	 * confirmation and then runs the delete task behind a progress dialog that cannot be
	 * cancelled.
	 */
	private View.OnClickListener createDeleteClickListener(final int position) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!controlBarDisplayed) {
					setControlBarDisplayed(true);
				} else {
				 Util.createConfirmDialog(PhotosViewerActivity.this, "", StringResources.DELETE_PHOTO_CONFIRM, new DialogInterface.OnClickListener() {
			 		 public void onClick(DialogInterface dialog, int which) {
			 			// Cas particulier : le media a supprimer est le deuxieme (position=1) alors que la liste n'en contient qu'un
			 			 int fposition = position;
			 			if(position == 1 && photosList.size() == 1) {
			 				fposition = 0;
			 			}
				 		  	DeleteMediaTask task = new DeleteMediaTask(photosList.get(fposition).getMediaId(),profileId,PhotosViewerActivity.this);
				 		  	task.setProgressVisible(true);
				 		  	task.setProgressCancelable(false);
				 		  	task.setProgressMessage(StringResources.SUPPRESS_PROGRESS);
				 		  	task.executeAsync(new ITaskListener<Void>() {

								@Override
								public void onStart() {
									
								}

								@Override
								public void onCancel() {
									
								}

								@Override
								public void onSuccess(Void result) {
									// Reports to the opener (request code IMAGE_VIEWER) that its media
									// list changed.
									setResult(RESULT_MODIFIED);					 		  	
									// With more than one media and an in-range position, the media
									// leaves the list and the adapter is attached again so the
									// pages are rebuilt; otherwise the viewer closes. Example:
									// deleting position 3 of 5 leaves 4 items and lands on page 2.
									if ((position >= 0) && (position < photosList.size())&&(photosList.size()>1)) {
										int mediaListSize = photosList.size();
										photosList.remove(position);
										// Old page views are removed before setAdapter so that the
										// rebuilt pages start from an empty container.
										photosPager.removeAllViews();
										photosPager.setAdapter(adapter);
										if(position > 0 && position <=mediaListSize-1 ){
											photosPager.setCurrentItem(position - 1);
										}else if(position == 0){
											photosPager.setCurrentItem(0);
									}
										// setAdapter already put the pager on page 0, so landing there
										// selects no page: the buttons and texts are bound to it here.
										if (photosPager.getCurrentItem() == 0) {
											pageChangeListener.onPageSelected(0);
										}
								}
								else {
									finishActivity();
								}

								}

								@Override
								public void onError(Exception e) {
									// On failure the list and pager stay as they were, and only a
									// service error toast is shown.
									e.printStackTrace();
							 		Toast.makeText(getApplicationContext(), Resources.StringResources.SERVICE_ERROR, Toast.LENGTH_SHORT).show();

								}
							});

							
			 		  }
				 }, null).show();
				}
			}
		};
	}

	/**
	 * Same reveal-first rule as delete: a tap on a hidden bar only shows it. The image saved is
	 * the drawable that the page's photo view has already loaded, not a fresh download.
	 */
	private View.OnClickListener createDownloadClickListener(final int position) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!controlBarDisplayed) {
					setControlBarDisplayed(true);
				} else {
				// Gestion de l'image telechargee
				Drawable imageRetrieved = photosViewList.get(position).getDrawable();

				// The photo view's drawable is null until its image has loaded, so the user is
				// asked to wait instead.
				if(imageRetrieved == null) {
		 			Toast.makeText(PhotosViewerActivity.this, Resources.StringResources.WAIT_FOR_PHOTO_LOAD_END, Toast.LENGTH_SHORT).show();
		 			return;
				}
				// Nom de l'image base sur la date et l'heure courantes
				Calendar cal = Calendar.getInstance();
				Date currentLocalTime = cal.getTime();

				// Names the file after the current local time, year through second, with a .jpg
				// suffix.
				SimpleDateFormat date = new SimpleDateFormat("yyy-MM-dd-HH-mm-ss", Locale.getDefault());
				String imageName = date.format(currentLocalTime) + ".jpg";

				SaveImageToGalleryTask downloadImageTask = new SaveImageToGalleryTask(PhotosViewerActivity.this,imageRetrieved,imageName);
				downloadImageTask.setProgressVisible(true);
				downloadImageTask.setProgressCancelable(false);
				downloadImageTask.setProgressMessage(StringResources.PHOTO_DOWNLOAD_PROGRESS);
				downloadImageTask.executeAsync(new ITaskListener<Void>() {

					@Override
					public void onStart() {							}

					@Override
					public void onCancel() {	}

					@Override
					public void onSuccess(Void result) {
						Toast.makeText(PhotosViewerActivity.this, StringResources.PHOTO_DOWNLOAD_SUCCESS, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(Exception e) {
						Toast.makeText(PhotosViewerActivity.this, StringResources.PHOTO_DOWNLOAD_ERROR, Toast.LENGTH_SHORT).show();
					}
				});	    			   
			}
			}
		};
	}
	
	/**
	 * Opens the media's feed in a FeedFragment when its actions carry a feed id; without one the
	 * tap does nothing. Unlike delete and download, it does not first reveal a hidden bar.
	 */
	private View.OnClickListener createCommentClickListener( final int position) {
		return new View.OnClickListener() {
			 
				
						@Override
			  			public void onClick(View v) {
							Long feedId = MediaActionModel.getInstance().getFeedIdFromActions(photosList.get(position).getActions());
					 		if(feedId != null) {
							final FeedFragment fragment = FeedFragment.createFragment(feedId,true);
							showActivity(PhotosViewerActivity.this, fragment);
					 		}
					 		
			  		}
				 };
	
	}
	
	/**
	 * Toggles the like for the media at position: an executed LIKE action means the media is
	 * already liked, so the task cancels the like; otherwise it likes the media and passes it
	 * along. Media without a LIKE action ignore the tap.
	 */
	private View.OnClickListener createLikeClickListener(final int position) {
		

		
		return new View.OnClickListener() {
			
			@Override
  			public void onClick(View v) {
				
				 final Action action = MediaActionModel.getInstance().getMediaAction(photosList.get(position).getActions(), ActionType.LIKE);
				  if(action != null) {
					  LikeTask likeTask = null;
					  
					 // The id for the like task is taken from the action's URL by FeedModel.
					 Long id =  FeedModel.getInstance().getIdFromAction(action.getUrl());
					 if(action.isExecuted()) {
			                likeTask = new LikeTask(PhotosViewerActivity.this,id,LikeTask.Type.CANCEL_LIKE_MEDIA);
					 }
					  	else  {
			                 final Media media = photosList.get(position); 
			                
							likeTask = new LikeTask(PhotosViewerActivity.this,id,LikeTask.Type.LIKE_MEDIA,media);
			              
					  }
					  
					 
					  if(likeTask !=null) {
						  
						  try {	
							  likeTask.executeAsync(new Task.ITaskListener<Void>() {
								  
  				              		
                	  				@Override
                	  				public void onStart() {     	  
	                	  				// The button stays disabled until the task ends in
	                	  				// success, cancel or error, so a second tap cannot start a
	                	  				// parallel toggle.
	                	  				btControlLike.setEnabled(false);

                	  				// Optimistic display: for an unliked media with 5 likes, the
                	  				// action turns executed with count 6 and the filled heart and
                	  				// "6" are drawn.
                	  				action.setExecuted(!action.isExecuted());                     	  				
                	  				bindActionImage(action, btControlLike, true);
                	  				if(action.isExecuted()) action.setCount(action.getCount()+1);
                	  				else action.setCount(action.getCount()-1);
                	  	              bindText(action, Action.ActionType.LIKE);
                	  
                	  				// The same toggle is then undone (back to unliked, count 5),
                	  				// so the model keeps its pre-request state until onSuccess
                	  				// commits it.
                	  				action.setExecuted(!action.isExecuted());                     	  				

                	  				if(action.isExecuted()) action.setCount(action.getCount()+1);
                	  				else action.setCount(action.getCount()-1);
                	  				
                	  			}

                	  			@Override
                	  			public void onCancel() {
                	  				// Cancel and error redraw from the model that onStart left
                	  				// unchanged, which brings back the old icon and count.
                	  				runOnUiThread(new Runnable() {
                	  					
                	  					@Override
                	  					public void run() {
            	                 
        	  							bindActionImage(action, btControlLike, true);

        	                 	              bindText(action, Action.ActionType.LIKE);
                	  					}
                	  				});
                	  				
                	  				btControlLike.setEnabled(true);

                	  			}

                	  			@Override
                	  			public void onSuccess(Void result){
                	  			// Commits the toggle: the unliked media with 5 likes becomes liked
                	  			// with 6, and the updated media is saved through MediaModel.
                	  			if(action.isExecuted()) {
                	  				action.setCount(action.getCount()-1);
                	  			}
                	  			else action.setCount(action.getCount()+1);

                	  				action.setExecuted(!action.isExecuted());
                	  				MediaModel.getInstance().updateMediaEntityFromMedia(photosList.get(position));

                	  				btControlLike.setEnabled(true);

                	  				}

                	  			@Override
                	  			public void onError(final Exception e) {
                	  				runOnUiThread(new Runnable() {
                	  					
                	  					@Override
                	  					public void run() {

        	  							bindActionImage(action, btControlLike, true);

        	                 	              bindText(action, Action.ActionType.LIKE);
                	  					}
                	  				});
                	  				
                	  				btControlLike.setEnabled(true);

                	  			}

							});
						} catch (Exception e) {
							// An exception thrown while starting the task is only logged; the
							// button state is left as it was.
							e.printStackTrace();
						}
					}
			  }
			}
		};
	}
	
	/**
	 * Only the Facebook share passes a bitmap, built from the page's loaded drawable; every share
	 * task runs without a listener, and none of the share buttons checks whether the bar is shown.
	 */
	private View.OnClickListener createFacebookClickListener(final int position) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareTask shareTask = new ShareTask(PhotosViewerActivity.this,
						photosList.get(position),
						Util.drawableToBitmap(photosViewList.get(position).getDrawable()),
						ShareTask.ShareType.FACEBOOK,false, null);
				shareTask.executeAsync(null);
			}
		};
	}
	
	private View.OnClickListener createTwitterClickListener(final int position) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareTask shareTask = new ShareTask(PhotosViewerActivity.this,
						photosList.get(position),
						ShareTask.ShareType.TWITTER,false,null);
				shareTask.executeAsync(null);
			}
		};
	}
	
	private View.OnClickListener createGoogleplusClickListener(final int position) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareTask shareTask = new ShareTask(PhotosViewerActivity.this,
						photosList.get(position),
						ShareTask.ShareType.GOOGLEPLUS,false,null);
				shareTask.executeAsync(null);
			}
		};
	}

	
	private View.OnClickListener createLinkedinClickListener(final int position) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareTask shareTask = new ShareTask(PhotosViewerActivity.this,
						photosList.get(position),
						ShareTask.ShareType.LINKEDIN,false,null);
				shareTask.executeAsync(null);
			}
		};
	}

	/**
	 * Fetches nbResults media starting at startIndex: the profile's media when profileId is set,
	 * otherwise the latest medias. Cancel, error and a non-empty success clear
	 * currentTaskInProgress so that a later call can fetch again.
	 */
	private void addData() {
		// Si aucune requete n'est lancee --> requete
		if (currentTaskInProgress == null) {
			ITaskListener<List<Media>> taskListener = new ITaskListener<List<Media>>() {

				public void onStart() {

				}

				public void onSuccess(List<Media> result) {
					if (result != null && !result.isEmpty()) {
						startIndex += nbResults;
						// The appended list replaces photosList and becomes MediaModel's current
						// medias; notifyDataSetChanged then lets the pager add the new pages.
						photosList = MediaModel.appendMedias(photosList, result);
						MediaModel.getInstance().setCurrentMedias(photosList);

						adapter.notifyDataSetChanged();
						currentTaskInProgress = null;
					}
				}

				public void onCancel() {
					currentTaskInProgress = null;
				}

				public void onError(Exception e) {
					currentTaskInProgress = null;
				}
			};

			if(profileId != null) {
				currentTaskInProgress = new GetProfileMediaTask(profileId,startIndex,nbResults,PhotosViewerActivity.this);				
			}
			else  currentTaskInProgress = new GetLastMediasTask(this, startIndex, nbResults);
			 
			currentTaskInProgress.executeAsync(taskListener);
		}
	}
	
	/**
	 * Refreshes both counters from the media's actions; an action that is missing leaves its text
	 * as it was.
	 */
	private void bindText(Media media) {
		if (media != null) {
			bindText(MediaActionModel.getInstance().getMediaAction(media.getActions(), ActionType.LIKE), ActionType.LIKE);
			bindText(MediaActionModel.getInstance().getMediaAction(media.getActions(), ActionType.COMMENT), ActionType.COMMENT);
		}
	}
	
	/**
	 * Each branch writes only when its enable flag is set. The like text uses one string for any
	 * count; tapping it opens the likers list only when the count read at tap time is above zero.
	 */
	private void bindText(Action action, ActionType actionType) {
		if (action != null && actionType != null) {
			switch (actionType) {
			case LIKE:
				if (this.enableLike) {
					int countLike = action.getCount();
					int textLike = R.string.feeds_footers_likes;
					tvLike.setText(Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(textLike, Integer.toString(countLike)));
										
					final Action finalAction = action;
					tvLike.setEnabled(true);
					tvLike.setOnClickListener(new View.OnClickListener() {
		
						@Override
						public void onClick(View v) {
							if(finalAction != null && finalAction.getCount() > 0) {
								ProfileListLikerFragment frag = ProfileListLikerFragment.createFragment(finalAction.getUrl());
								showActivity(PhotosViewerActivity.this, frag);
							}
						}
					});
				}
				break;
			case COMMENT:
				if (this.enableComment) {
					int countComment = action.getCount();
					int textComment = R.string.feeds_footers_comment;
					// Singular for 0 and 1 comments, plural from 2.
					if (countComment > 1) {
						textComment = R.string.feeds_footers_comments;
					}
					tvComment.setText(Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(textComment, Integer.toString(countComment)));
				}
				break;
			default:
				break;
			}
		}
	}
	

	private void notifyControlBarItemsChanged() {
		// Only Facebook, delete and download keep the bar visible; when all three are off the
		// whole bar is hidden and the per-button pass is skipped, even if Twitter, Google+,
		// LinkedIn, like or comment are on.
		if(!this.enableFacebook && !this.enableDelete && !this.enableDownload) {
			this.setControlBarDisplayed(false);
			llControlBar.setVisibility(View.GONE);
			return;
		} else {
			llControlBar.setVisibility(View.VISIBLE);
		}
		
		if(this.enableFacebook) {
			btControlFacebook.setVisibility(View.VISIBLE);
		} else {
			btControlFacebook.setVisibility(View.GONE);
		}
		
		if(this.enableTwitter) {
			btControlTwitter.setVisibility(View.VISIBLE);
		} else {
			btControlTwitter.setVisibility(View.GONE);
		}
		
		if(this.enableGoogleplus) {
			btControlGoogleplus.setVisibility(View.VISIBLE);
		} else {
			btControlGoogleplus.setVisibility(View.GONE);
		}
		
		if(this.enableLinkedin) {
			btControlLinkedin.setVisibility(View.VISIBLE);
		} else {
			btControlLinkedin.setVisibility(View.GONE);
		}
		
		if(this.enableDelete) {
			btControlDelete.setVisibility(View.VISIBLE);
		} else {
			btControlDelete.setVisibility(View.GONE);
		}
		
		if(this.enableDownload) {
			btControlDownload.setVisibility(View.VISIBLE);
		} else {
			btControlDownload.setVisibility(View.GONE);
		}
		
		// The like and comment flags also control their counter texts, and the counters' container
		// is hidden when both are off.
		if(this.enableLike) {
			btControlLike.setVisibility(View.VISIBLE);
			tvLike.setVisibility(View.VISIBLE);
		} else {
			btControlLike.setVisibility(View.GONE);
			tvLike.setVisibility(View.GONE);
		}

		if(this.enableComment) {
			btControlComment.setVisibility(View.VISIBLE);
			tvComment.setVisibility(View.VISIBLE);
		} else {
			btControlComment.setVisibility(View.GONE);
			tvComment.setVisibility(View.GONE);
		}
		
		if(this.enableLike || this.enableComment) {
			llLikeComment.setVisibility(View.VISIBLE);
		} else {
			llLikeComment.setVisibility(View.GONE);
		}
	}

	/**
	 * Flips the bar; showing it this way also restarts the hide timer.
	 */
	public void toogleControlBar() {
		this.setControlBarDisplayed(!this.controlBarDisplayed);
	}
	
	/**
	 * Showing an already shown bar only restarts the four-second timer; showing a hidden one fades
	 * the bar and counters in over 500 ms and starts the timer. Hiding a shown bar cancels the
	 * timer and fades both out; hiding an already hidden bar does nothing. Views faded out this
	 * way still take taps, which is why delete and download check controlBarDisplayed first.
	 */
	private void setControlBarDisplayed(boolean displayed) {
		if(displayed) {
			boolean validAction = !this.controlBarDisplayed;
			this.controlBarDisplayed = true;
			if(validAction) {
				AlphaAnimation animap = new AlphaAnimation(0f, 1f); 
				animap.setDuration(500);
				animap.setFillAfter(true);
				llControlBar.startAnimation(animap);
				llLikeComment.startAnimation(animap);
			} else {
				// The timer is built in postCreate only after the pager listener is set, so it can
				// still be null here.
				if(this.controlBarTimer != null) {
					this.controlBarTimer.cancel();
				}
			}
			if(this.controlBarTimer != null) {
				this.controlBarTimer.start();
			}
		} else {
			boolean validAction = this.controlBarDisplayed;
			this.controlBarDisplayed = false;
			if(validAction) {
				if(this.controlBarTimer != null) {
					this.controlBarTimer.cancel();
				}

				AlphaAnimation animdisap = new AlphaAnimation(1f, 0f);
				animdisap.setDuration(500);
				animdisap.setFillAfter(true);
				llControlBar.startAnimation(animdisap);
				llLikeComment.startAnimation(animdisap);

			}
		}
	}

	/**
	 * Only LIKE actions get an icon: the filled heart when executed, the outline heart otherwise.
	 * Other action types, a null action or a null view leave the icon untouched.
	 */
	private void bindActionImage(Action action, PictoView iv, boolean animation) {
		if (action != null && iv != null) {
			PictoConfiguration pictoConf = null;
			switch (action.getType()) {
			case LIKE:
				if (action.isExecuted()) {
					pictoConf = getPictoConfigurationLikeHighlighted();
				} else {
					
					pictoConf = getPictoConfigurationLike();
				}
				break;
			default:
				break;
			}
			if (pictoConf != null) {
				imageAnimate(iv, pictoConf, animation);
			}
		}
	}
	
	/**
	 * With animation on, the footer_image animation plays while the new icon is applied; otherwise
	 * the icon simply changes.
	 */
	private void imageAnimate(PictoView iv, PictoConfiguration pictoConf, boolean animation) {
	
		if (animation) {
			Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.footer_image);
			iv.startAnimation(anim1);
			iv.applyPictoConf(pictoConf);
		} else {
			iv.applyPictoConf(pictoConf);
		}
	}
	
	private void finishActivity() {
		finish();
	}

	/**
	 * The media list reaches the activity through MediaModel's current medias, not through the
	 * intent; only the position, the load-next flag and the optional profile id travel as extras.
	 */
	public static void openPhotosViewerActivity(List<Media> medias, int position, Activity currentActivity) {
		openPhotosViewerActivity(medias, position, false,currentActivity);
	}

	public static void openPhotosViewerActivity(List<Media> medias, int position, boolean enableLoadNext,Activity currentActivity) {
		openPhotosViewerActivity(medias, null, position, enableLoadNext,currentActivity);
	}

	/**
	 * The activity is started for a result with request code IMAGE_VIEWER, so the opener gets
	 * RESULT_MODIFIED after a delete.
	 */
	public static void openPhotosViewerActivity(List<Media> medias, Long profileId, int position, boolean enableLoadNext,Activity currentActivity) {

		MediaModel.getInstance().setCurrentMedias(medias);
		Intent intent = createIntent(profileId, position, enableLoadNext,currentActivity);
		currentActivity.startActivityForResult(intent,IMAGE_VIEWER);
	}

	private static Intent createIntent(Long profileId, int position, boolean enableLoadNext,Activity currentActivity) {
		Intent intent = new Intent(currentActivity, PhotosViewerActivity.class);
		if(profileId != null) {
			intent.putExtra(EXTRA_PROFILE_ID, profileId.longValue());
		}
		intent.putExtra(EXTRA_POSITION_SELECTED_IMAGE, position);
		intent.putExtra(EXTRA_ENABLE_LOAD_NEXT, enableLoadNext);
		return intent;
	}

	/**
	 * Sends only the URL and leaves the current medias unchanged; the non-empty URL makes onCreate
	 * pick single-image mode.
	 */
	public static void openPhotosViewerActivity(String url,Activity currentActivity) {

		Intent intent = new Intent(currentActivity, PhotosViewerActivity.class);
		intent.putExtra(EXTRA_IMAGE_URL, url);
		currentActivity.startActivityForResult(intent,IMAGE_VIEWER);
	}
	
	/**
	 * Outline white heart for a media not yet liked; the highlighted variant below is the filled
	 * heart. Both are protected, so a subclass can change the icons.
	 */
	protected PictoConfiguration getPictoConfigurationLike() {
		return new PictoConfiguration(PictoCollection.HEART, Integer.valueOf(Resources.ColorResources.WHITE));
	}
	
	protected PictoConfiguration getPictoConfigurationLikeHighlighted() {
		return new PictoConfiguration(PictoCollection.HEART_FILL, Integer.valueOf(Resources.ColorResources.WHITE));
	}


	/**
	 * Pages are PhotoViewerCell views built on demand; the adapter reads photosList and imageURL
	 * from the activity on every call.
	 */
	private class PhotosPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// The list size; otherwise 1 for a non-empty URL, else 0.
			return photosList != null ? photosList.size() : !TextUtils.isEmpty(imageURL) ? 1: 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { 

			String urlImage;
			if(photosList != null) {
				urlImage = photosList.get(position).getUrl();				
			} else {
				urlImage = imageURL;
			}
			
			PhotoViewerCell pcell = new PhotoViewerCell(PhotosViewerActivity.this, urlImage, imageModel, zoomable);

			// Keeps photosViewList aligned with positions: with size 2 and position 4, fillers go
			// in at 2 and 3 and the cell's photo view at 4; an existing slot is overwritten.
			if (photosViewList.size() < (position + 1)) {
				for (int i = photosViewList.size(); i < position; i++) {
					photosViewList.add(new WebPhotoView(container.getContext()));  
				}
				WebPhotoView pView = pcell.getPhotoView();	
				photosViewList.add(pView);
			} else {
				WebPhotoView pView = pcell.getPhotoView();	
				photosViewList.set(position, pView);
			}
			container.addView(pcell, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return pcell;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			// Each page view must contain a view with id photoViewa; its attacher is cleaned up
			// before the page leaves the container.
			WebPhotoView photoView = (WebPhotoView) view.findViewById(R.id.photoViewa);
			photoView.getAttacher().cleanup();
			container.removeView(view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the cell itself, so identity is the match.
			return view == object;
		}
	}

	/**
	 * Swaps the content area and the progress bar; only the false case is used here, at the end of
	 * postCreate.
	 */
	private void setLoading(boolean loading) {
		if (loading) {
			rlContent.setVisibility(View.GONE);
			pgLoad.setVisibility(View.VISIBLE);

		} else {
			rlContent.setVisibility(View.VISIBLE);
			pgLoad.setVisibility(View.GONE);

		}
	}
}
