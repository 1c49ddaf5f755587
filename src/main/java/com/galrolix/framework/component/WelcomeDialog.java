/*
 * Shows a welcome dialog made of a fixed frame that holds a cancel picto and a stub, which
 * subclasses fill with their own layout. The constructor builds the frame and lets the subclass
 * set up its views through init. It then starts LoadDataWelcomeDialogTask and calls bind once that
 * task succeeds. Cancelling, whether from the picto or the system, records in LoginModel that the
 * welcome pop-up was opened, and showing the dialog sends an analytics screen view.
 */
package com.galrolix.framework.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.LoadDataWelcomeDialogTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public abstract class WelcomeDialog extends Dialog  {
	
	protected View cancelButton;
	private View viewContent;
	
	protected abstract int getLayoutId();
	
	protected abstract void init();
	
	public abstract void load();
	
	public abstract void bind();
	
	/* Constructor. */
	public WelcomeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		
		// With cancelable false, the back key no longer cancels the dialog, but the cancel picto
		// still works because its click calls cancel directly.
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
		
		// initialize must run before init so the inflated stub content exists when the subclass
		// looks up its views.
		initialize();
		init();
		
		// Load data and fill interface.
		new LoadDataWelcomeDialogTask(this, false, Util.getCurrentBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {
			@Override
			public void onStart() { }
			
			@Override
			public void onCancel() { }
			
			@Override
			public void onSuccess(Void result) {
				// The start, cancel and error callbacks do nothing, so bind runs only after a
				// successful load.
				bind();
			}
			
			@Override
			public void onError(Exception e) { }
		});
	}
	
	/* Base Constructor. */
	public WelcomeDialog(Context context) {
		this(context, false, null);
	}
	
	/* Initialize dialog view. */
	private void initialize() {
		// The superclass method is called directly because this class turns its own setContentView
		// overloads into no-ops, which keeps callers from replacing the frame.
		super.setContentView(R.layout.dialog_welcome);  
		
		// Set interface background.
		getWindow().getDecorView().setBackgroundColor(Resources.ColorResources.TRANSPARENT);
				
		// Init Cancel button.
		PictoView pictoView = (PictoView) findViewById(R.id.pvGuestCancel);
		pictoView.setRounded(true);
		pictoView.setPictoBackgroundColor(Resources.ColorResources.WHITE);
		pictoView.setOnTouchListener(pictoViewOnTouchListener);
		pictoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		cancelButton = pictoView;
		
		// If available, inflate the specific layout.
		int layoutId = getLayoutId();
		// A layout id of 0 leaves the stub uninflated, and getViewContent then returns null.
		if (layoutId != 0) {
			ViewStub viewStub = (ViewStub)findViewById(R.id.viewStub);
			viewStub.setLayoutResource(layoutId);
			viewContent = viewStub.inflate();
		}
	}
	
	/* When dialog is shown, send Google Analytics view. */
	@Override
	public void show() {
		super.show();
		
		// Send Google Analytics view.
		GoogleAnalyticsModel.getInstance().sendAnalyticsView(Util.getCurrentBaseActivity(),  "Welcome Screen");
	}
	
	/* When dialog is cancelled, remember user close Welcome dialog. */
	@Override
	public void cancel() {
		// The flag is set before super.cancel, so it is stored before the cancel listener given to
		// the constructor is notified.
		LoginModel.getInstance().setPopUpWelcomeAlreadyOpened(true);
		super.cancel();
	}
	
	@Override
	public void setContentView(View view) { }
	
	@Override
	public void setContentView(int layoutResID) { }
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) { }
	
	public View getViewContent() {
		return viewContent;
	}
	
	/* OnTouchListener */
	private View.OnTouchListener pictoViewOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The picto text turns gray while pressed and back to black on release or cancel.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				((PictoView)v).setPictoTextColor(Resources.ColorResources.GRAY);
			}
			else {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					((PictoView)v).setPictoTextColor(Resources.ColorResources.BLACK);
				}
			}
			// Returning false leaves the event unconsumed, so the view still handles it and the
			// click listener still fires.
			return false;
		}
	};
}
