package com.galrolix.framework.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.galrolix.framework.model.vo.ProfileSummary;

/**
 * Dialog showing the lyrics of a track: the track name as title and its description as text.
 */
public class LyricsDialog extends DialogFragment {

	private ProfileSummary profile;

	public LyricsDialog() { }

	public LyricsDialog(ProfileSummary profile) {
		this.profile = profile;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Recreated by the system without its profile, the dialog shows no text.
		if (profile != null) {
			builder.setTitle(profile.getDisplayName());
			builder.setMessage(profile.getDescription());
		}
		builder.setPositiveButton(android.R.string.ok, null);
		return builder.create();
	}
}
