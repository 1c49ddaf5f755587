/*
 * Composes a post that may carry an image and a link, each allowed or not by a boolean extra.
 * loadData binds the views, shows the profile picture (fetching the account first when none is
 * loaded) and wires the add button to a dialog listing only the allowed kinds not yet attached. An
 * image comes from the picture selector inherited from SelectPictureActivity. A link comes back
 * from WebFragment through onActivityResult. btImage and btUrl appear while the matching
 * attachment exists and remove it when tapped, and btAdd is hidden once both are present.
 */
package com.galrolix.framework.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galrolix.framework.R;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.WebFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.listener.ISelectPictureListener;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;

public class SendPostActivity extends SelectPictureActivity {

	/**
	 * Used as the request code when opening WebFragment and also compared with resultCode in
	 * onActivityResult.
	 */
	private static final int CALL_EXTRA_LOCATION = 10;

	private static final String EXTRA_ATTACHMENT_IMAGE = "image";
	private static final String EXTRA_ATTACHMENT_LINK = "link";

	/**
	 * The attachment state lives in picture and url, and the visibility of btImage, btUrl and
	 * btAdd is kept in step with them by each listener.
	 */
	private WebImageView wivProfile;
	private EditText etContent;
	private ImageButton btImage;
	private ImageButton btUrl;
	private ImageButton btAdd;
	private Dialog selectOptionDialog;
	private String[] items;
	private Bitmap picture;
	private Boolean activeLink;
	private Boolean activeImage;
	private String url;
	/**
	 * Starting page handed to WebFragment when the user adds a link.
	 */
	private static final String urlDefault="http://google.fr";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(getResource());

		// Bind the views and their listeners.
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only results with data and a resultCode equal to CALL_EXTRA_LOCATION are handled; a null
		// url leaves the attachment state unchanged.
		if(data != null)
			if(resultCode == CALL_EXTRA_LOCATION)
			{
				url = WebFragment.getResultFromIntent(data);
				if(url !=null){
					btUrl.setVisibility(View.VISIBLE);
					// When an image is already attached, both kinds are now present and the add
					// button is hidden.
					if(btImage.getVisibility() == View.VISIBLE)
						btAdd.setVisibility(View.GONE);
				}
			}
	}

	/**
	 * Static overload taking parameters, separate from the inherited no-argument getIntent used in
	 * loadData. Returns null for a null context, otherwise an intent carrying both permission
	 * flags.
	 */
	private static Intent getIntent(Context context, Boolean image, Boolean link)
	{
		Intent result;
		if (context == null)
			result = null;
		else
		{
			result = new Intent(context, SendPostActivity.class);
			result.putExtra(EXTRA_ATTACHMENT_LINK, link);
			result.putExtra(EXTRA_ATTACHMENT_IMAGE, image);
		}
		return result;
	}

	public static void showActivity(Context context, Boolean image, Boolean link){
	}

	/**
	 * The parameter is not read; this logs and calls the three-argument overload with both
	 * attachment kinds allowed.
	 */
	public static void showActivity(Context context, Object parameter)
	{
		Log.d("SendPostActivity", "je suis dans showActivity2");
		showActivity(context, true, true);
	}

	protected int getResource() {
		return R.layout.send_post;
	}

	public void loadData() {
		wivProfile = (WebImageView) findViewById(R.id.wivProfile);

		etContent = (EditText) findViewById(R.id.etContent);
		btImage = (ImageButton) findViewById(R.id.btImage);
		btUrl = (ImageButton) findViewById(R.id.btUrl);
		btAdd = (ImageButton) findViewById(R.id.btAdd);

		// Both attachment chips start hidden and both attachments start empty, whatever state a
		// previous call left.
		btImage.setVisibility(View.GONE);
		btUrl.setVisibility(View.GONE);

		picture = null;
		url = null;

		Bundle bundle= getIntent().getExtras();
		// getBoolean gives false for a missing key, so an extra left out disables that attachment
		// kind.
		activeLink = bundle.getBoolean(EXTRA_ATTACHMENT_LINK);
		activeImage = bundle.getBoolean(EXTRA_ATTACHMENT_IMAGE);
		Log.d("SendPostActivity", "activeLink = "+ activeLink.toString());
		Log.d("SendPostActivity", "activeImage = "+ activeImage.toString());
		
		// With no account loaded, the picture is bound only after CheckMyAccountTask succeeds; on
		// error or cancel wivProfile stays unbound.
		if(LoginModel.getInstance().getMyAccount() == null) {
			CheckMyAccountTask task = new CheckMyAccountTask(this);
        	task.executeAsync(new Task.ITaskListener<Void>() {
        		@Override
        		public void onStart() {

        		}
        		@Override
        		public void onSuccess(Void result) {
        			bindProfilePicture();
        		}

        		@Override
        		public void onError(Exception e) { }

        		@Override
        		public void onCancel() { }
        	});
        }else {
        	bindProfilePicture();
        }
		
		etContent.setOnKeyListener(new View.OnKeyListener() {		
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && 
						(keyCode == KeyEvent.KEYCODE_ENTER)) 
				{
					send();
					return true;
				}
				return false;
			}
		});

		// With neither kind allowed, the add button starts hidden.
		if(activeLink == false && activeImage == false){
			btAdd.setVisibility(View.GONE);
		}

		btAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choices are rebuilt on every tap from the current state. For example, with
				// both kinds allowed and a picture already attached, only the add-link item is
				// offered.
				ArrayList<String> arrayItems = new ArrayList<String>();

				if(picture == null)
					if(activeImage==true)
						arrayItems.add(Resources.StringResources.SEND_ADD_IMAGE);
				if(url ==null) {
					if(activeLink==true)
						arrayItems.add(Resources.StringResources.SEND_ADD_URL);
				}

				// Kept in a field so the dialog's click handler can index the same array the
				// adapter shows.
				items = arrayItems.toArray(new String[arrayItems.size()]);

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(SendPostActivity.this, android.R.layout.select_dialog_item, items);
				AlertDialog.Builder builder = new AlertDialog.Builder(SendPostActivity.this);

				builder.setTitle(Resources.StringResources.SEND_ADD);
				builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						if(items[item] == Resources.StringResources.SEND_ADD_IMAGE)
							showSelectPictureDialog();
						else if(items[item] == Resources.StringResources.SEND_ADD_URL)
							showActivityForResult(SendPostActivity.this, WebFragment.getFragment(CALL_EXTRA_LOCATION, Resources.StringResources.SEND_ADD_URL, urlDefault, null, true), CALL_EXTRA_LOCATION);
					}
				} );
				selectOptionDialog = builder.create();
				selectOptionDialog.show();
			}	
		});

		setSelectPictureListener(new ISelectPictureListener() {

			@Override
			public void onPictureSelected(Bitmap pPicture) {
				Log.d("SendPostActivity", "je suis rentrer");
				if(pPicture!=null){
					picture = pPicture;
					btImage.setVisibility(View.VISIBLE);
					if(btUrl.getVisibility()==View.VISIBLE){
						btAdd.setVisibility(View.GONE);
					}
				}

			}
			
		});
		
		btImage.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Tapping the image chip drops the picture and brings the add button back so an
				// image can be chosen again.
				picture = null;
				btImage.setVisibility(View.GONE);
				btAdd.setVisibility(View.VISIBLE);
			}
		});

		btUrl.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Tapping the link chip drops the url and brings the add button back.
				url = null;
				btUrl.setVisibility(View.GONE);
				btAdd.setVisibility(View.VISIBLE);
			}
		});
		etContent.requestFocus();
	}

	private void bindProfilePicture()
	{
		ImageModel imageBinder = new ImageModel(this);
		// The default contact drawable is passed to the binder along with the account's picture
		// URL.
		imageBinder.bind(wivProfile, LoginModel.getInstance().getPictureUrl(), Resources.DrawableResources.CONTACT_DEFAULT());
	}
	
	private void send()
	{
		String content = etContent.getText().toString();

		if(content.trim().equals("")){
			
		}
	}
}
