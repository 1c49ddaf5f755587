/*
 * Shows one page of the photo viewer. The constructor inflates the page layout into this view and
 * immediately starts loading the image through ImageModel. It then configures zooming and sends
 * taps to the activity's control-bar toggle. The progress bar is hidden once loading finishes or
 * fails, and a failure also reveals the retry button. full turns pinch-zoom on; when it is false,
 * a plain click listener toggles the control bar as well.
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.photoview.PhotoViewAttacher;
import com.galrolix.framework.component.photoview.WebPhotoView;
import com.galrolix.framework.model.ImageModel;

public class PhotoViewerCell extends RelativeLayout {
	protected PhotosViewerActivity activity;
	protected WebPhotoView photoView;
	/**
	 * The layout is inflated with this view as its root, so the ids looked up below are found
	 * among this view's children.
	 */
	private static final int layoutId = R.layout.photosviewer_item1;
	private LayoutInflater inflater;
	protected String imageUrl;
	protected Button btErrorRetry;
	protected ProgressBar pgItemLoad;
	protected ImageModel imageModel;
	private ImageModel.BindListener imageModelBindListener;

	public PhotoViewerCell(PhotosViewerActivity context, String imageURL, ImageModel imageModel, boolean full) {
		super(context);

		inflater = LayoutInflater.from(context);
		inflater.inflate(layoutId, this);
		this.imageUrl = imageURL;
		this.imageModel = imageModel;
		this.activity = context;
		pgItemLoad = (ProgressBar) findViewById(R.id.pgItemLoad);

		photoView = (WebPhotoView) findViewById(R.id.photoViewa);
		btErrorRetry = (Button) findViewById(R.id.btErrorRetry);

		// Created before launchImageBind runs, because the bind call receives it. It is kept in a
		// field so every later launchImageBind reuses the same callbacks.
		imageModelBindListener = new ImageModel.BindListener() {
			public void onFinished(ImageView bindedView) {
				PhotoViewerCell.this.pgItemLoad.setVisibility(View.GONE);
			}

			// Hides the spinner and shows the retry button in its place.
			public void onError(ImageView bindedView) {
				PhotoViewerCell.this.pgItemLoad.setVisibility(View.GONE);
				PhotoViewerCell.this.btErrorRetry.setVisibility(View.VISIBLE);
				PhotoViewerCell.this.btErrorRetry.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
					}
				});
			}
		};
		// Loading starts before the attacher is configured, so the scale settings below apply to
		// an image that may still be arriving.
		this.launchImageBind();

		PhotoViewAttacher attacher = photoView.getAttacher();
		attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// FIT_CENTER is the base scale (1x), and pinch-zoom can enlarge the image up to four times
		// that size.
		attacher.setMaximumScale(4.0f);
		attacher.setMinimumScale(1.0f);

		attacher.setZoomable(full);

		// Taps on the photo and taps on the rest of the view both toggle the control bar, so the
		// toggle does not depend on where the image ends inside the page.
		attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				PhotoViewerCell.this.activity.toogleControlBar();
			}
		});
		
		attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
            	PhotoViewerCell.this.activity.toogleControlBar();
            }
        });
		
		 // When zoom is off, a plain click on the photo view also toggles the control bar.
		 if (!full)
			 photoView.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	PhotoViewerCell.this.activity.toogleControlBar();
		            }
		        });
	}

	public WebPhotoView getPhotoView() {
		return photoView;
	}

	public void doClick() {
	}

	/**
	 * Public so it can be called again. Each call binds the same URL with the same listener.
	 */
	public void launchImageBind() {
		imageModel.bind(photoView, imageUrl, null, imageModelBindListener);
	}
}
