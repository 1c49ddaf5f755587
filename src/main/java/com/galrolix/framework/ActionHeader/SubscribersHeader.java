/*
 * Shows three counters for a profile (photos, "yes" subscribers and "maybe" subscribers), each
 * with a singular or plural label and a tap target leading to the matching list. bindProperties
 * copies the counts into fields that the click listeners read when tapped, so a later bind changes
 * both the labels and which taps do anything. The participant and maybe taps go through the
 * fragment stored by bind, while the photos tap opens a new activity from the current base
 * activity.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.ProfileListSubscribeFragment;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class SubscribersHeader extends LinearLayout implements IActionHeader {

    protected BaseFragment<?> fragment;
    protected Profile profile;
    private RelativeLayout rlBtMaybe;
    private RelativeLayout rlBtParticipant;
    private RelativeLayout rlBtPhotos;
    private TextView tvMaybe;
    private TextView tvMaybeCount;
    private TextView tvParticipant;
    private TextView tvParticipantCount;
    private TextView tvPhotos;
    private TextView tvPhotosCount;
    /**
     * Snapshots from the last bindProperties, read by the click listeners below.
     */
    int photoCount;
    int yesCount;
    int maybeCount;

    public SubscribersHeader(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.header_subscribers, this, true);
        rlBtMaybe = (RelativeLayout) findViewById(R.id.rlBtMaybe);
        rlBtParticipant = (RelativeLayout) findViewById(R.id.rlBtParticipant);
        rlBtPhotos = (RelativeLayout) findViewById(R.id.rlBtPhotos);

        tvMaybe = (TextView) findViewById(R.id.tvMaybe);
        tvMaybeCount = (TextView) findViewById(R.id.tvMaybeCount);

        tvParticipant = (TextView) findViewById(R.id.tvParticipant);
        tvParticipantCount = (TextView) findViewById(R.id.tvParticipantCount);

        tvPhotos = (TextView) findViewById(R.id.tvPhotos);
        tvPhotosCount = (TextView) findViewById(R.id.tvPhotosCount);

    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    public void bindProperties(final Profile profile) {
        this.profile = profile;

        tvPhotosCount.setText(String.valueOf(profile.getMediasCount()));

        photoCount = profile.getMediasCount();
        maybeCount = profile.getPublicSubscribersMaybeCount();
        yesCount = profile.getPublicSubscribersCount();

        tvMaybeCount.setText(String.valueOf(maybeCount));
        tvPhotosCount.setText(String.valueOf(photoCount));
        tvParticipantCount.setText(String.valueOf(yesCount));

        // Only counts above one take the plural, so both 0 and 1 show the singular; a count of 0
        // shows PARTICIPANT.
        if (yesCount > 1) {
            tvParticipant.setText(Resources.StringResources.PARTICIPANTS);
        } else {
            tvParticipant.setText(Resources.StringResources.PARTICIPANT);
        }

        if (maybeCount > 1) {
            tvMaybe.setText(Resources.StringResources.SUBSCRIBERS_HEADER_BTN_MAYBE_TEXT_PLURAL);
        } else {
            tvMaybe.setText(Resources.StringResources.SUBSCRIBERS_HEADER_BTN_MAYBE_TEXT_SINGLE);
        }

        if (photoCount > 1) {
            tvPhotos.setText(Resources.StringResources.PHOTOS);
        } else {
            tvPhotos.setText(Resources.StringResources.PHOTO);
        }

        this.rlBtPhotos.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With zero photos the tap does nothing.
                if (photoCount > 0) {
                    AlbumFragment albumFragment = AlbumFragment.createFragment(profile.getProfileId().longValue());
                    // The album opens in a new activity from the current base activity, so this
                    // tap does not need bind to have run.
                    BaseActivity.showActivity(Util.getCurrentBaseActivity(), albumFragment);
                }
            }

        });

        this.rlBtParticipant.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (yesCount > 0) {

                    // Builds the list of "yes" subscribers for this profile. The "subscribed"
                    // string and the flags are passed through unchanged.
                    ProfileListSubscribeFragment fragment = ProfileListSubscribeFragment.createFragment(null,
                        profile.getProfileId(), false, SubscriptionStatus.YES, "subscribed",
                        false);

                    // The outer field is qualified because the local variable named fragment
                    // shadows it.
                    SubscribersHeader.this.fragment.getBaseActivity().showFragment(fragment, true, true);
                }

            }
        });

        this.rlBtMaybe.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (maybeCount > 0) {

                    // Identical to the participant tap except that it filters on the MAYBE status.
                    ProfileListSubscribeFragment fragment = ProfileListSubscribeFragment.createFragment(null,
                        profile.getProfileId(), false, SubscriptionStatus.MAYBE, "subscribed",
                        false);

                    SubscribersHeader.this.fragment.getBaseActivity().showFragment(fragment, true, true);
                }

            }
        });
    }

}
