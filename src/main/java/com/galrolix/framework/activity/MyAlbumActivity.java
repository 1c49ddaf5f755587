/*
 * Picture-selection activity whose onCreate only delegates to its superclass, so its grid, button
 * and layout fields stay unset.
 */
package com.galrolix.framework.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

public class MyAlbumActivity extends SelectPictureActivity {

	private GridView gvPictures;
	private Button btnAdd;
	private LinearLayout llMyAlbumEmpty;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
