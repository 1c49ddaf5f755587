/*
 * Shows a radio banner with a logo, two text lines and a play/pause button that is swapped for a
 * progress bar while the stream loads. While the view is attached, a broadcast receiver listens
 * for "actionRadioPlayer" intents and rewrites the button, the progress bar and the text from
 * their extras. The button and the progress bar call the radio service connection held by the
 * RadioModel singleton, and tapping the background opens the radio fragment. Registration happens
 * in onAttachedToWindow and unregistration in onDetachedFromWindow, so the two must stay paired.
 */
package com.galrolix.framework.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.fragment.NewRadioFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.RadioModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class RadioHeaderView extends FrameLayout {

    private ImageView ivLogo;
    private GalrolixTextView tvTitle;
    private GalrolixTextView tvArtisteAndTitle;
    private ImagePictoView btPlay;
    private ProgressBar pbLoad;
    private RelativeLayout rlvBackground;

    /**
     * Reads the play state, track metadata and loading flag from one broadcast, and applies them
     * in that order, so later steps override earlier ones.
     */
    private BroadcastReceiver receiverRadio = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("actionRadioPlayer")) {
                Boolean playing = intent.getBooleanExtra("isPlaying", false);
                setPlaying(playing);

                String title = intent.getStringExtra("musicTitle");
                String artist = intent.getStringExtra("musicArtist");
                // Both parts must be non-empty to show "artist - title". Otherwise a playing
                // stream shows the loading text, and a stopped one shows the configured defaults.
                if (title.length() > 0 && artist.length() > 0) {
                    setMetaInfos(title, artist);
                } else if (playing != null && playing) {
                    setMetaInfos(Resources.StringResources.LOADING);
                } else {
                    setDefaultText();
                }

                boolean loading = intent.getBooleanExtra("loading", false);
                setLoading(loading);

                // Runs after the metadata step, so a stopped, non-loading player always ends on
                // the defaults. For example, isPlaying=false, loading=false, title "A" and artist
                // "B" first write "B - A" and then overwrite it here.
                if (!playing && !loading) {
                    setDefaultText();
                }

            }
        }
    };

    public RadioHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public int getLayoutId() {
        return R.layout.radio_header_view;
    }

    /**
     * Inflates the layout into this FrameLayout and then looks up the child views. The lookups
     * must follow the inflate, and pbLoad must be found before any click can call setLoading.
     */
    public void initView(Context context) {
        View.inflate(context, getLayoutId(), this);

        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        int logoId = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration().getImageLogoRadioId();
        // A logo id of 0 means no logo is configured, so the image from the layout is kept.
        if (logoId != 0) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), logoId);
            ivLogo.setImageBitmap(bm);
        }

        tvTitle = (GalrolixTextView) findViewById(R.id.tvTitle);

        tvArtisteAndTitle = (GalrolixTextView) findViewById(R.id.tvArtistAndTitle);
        // A selected TextView is what lets marquee scrolling run on the artist/title line.
        tvArtisteAndTitle.setSelected(true);
        setDefaultText();


        btPlay = (ImagePictoView) findViewById(R.id.btPlay);
        btPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no service connection yet, the tap does nothing and the button keeps
                    // its state.
                    if (RadioModel.getInstance().getmConnectionInterfaceServiceRadio() == null) {
                        return;
                    }
                    RadioModel.getInstance().getmConnectionInterfaceServiceRadio().playStop();
                    // The progress bar replaces the button until a later broadcast reports
                    // loading=false.
                    setLoading(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // The view starts in the "play" state. It is then corrected from the service's isPlaying
        // below, if a connection exists.
        setPlaying(false);


        pbLoad = (ProgressBar) findViewById(R.id.pbLoad);
        pbLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (RadioModel.getInstance().getmConnectionInterfaceServiceRadio() == null) {
                        // The spinner is hidden even without a service, so the user can always get
                        // the play button back.
                        setLoading(false);
                        return;
                    }
                    RadioModel.getInstance().getmConnectionInterfaceServiceRadio().cancel();
                    setLoading(false);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        rlvBackground = (RelativeLayout) findViewById(R.id.rlvBackground);
        rlvBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewRadioFragment radioFragment = new NewRadioFragment();
                Util.getCurrentBaseActivity().showFragment(radioFragment, false,false);

                // The menu is toggled only when the view sits inside a MenuActivity. Other hosts
                // just get the fragment.
                if (getContext() instanceof MenuActivity) {
                    MenuActivity menuActivity = (MenuActivity) getContext();
                    menuActivity.toggle();
                }
            }
        });

        if (RadioModel.getInstance().getmConnectionInterfaceServiceRadio() != null) {
            try {
                Boolean isPlaying = RadioModel.getInstance().getmConnectionInterfaceServiceRadio().isPlaying();
                setPlaying(isPlaying);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        RadioModel.getInstance();
        getContext().registerReceiver(receiverRadio, new IntentFilter("actionRadioPlayer"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        getContext().unregisterReceiver(receiverRadio);
    }

    /**
     * Null counts as not playing, so a missing value shows the PLAY icon.
     */
    private void setPlaying(Boolean playing) {
        if (playing != null && playing) {
            btPlay.setChar(PictoCollection.PAUSE);
        } else {
            btPlay.setChar(PictoCollection.PLAY);
        }
    }

    private void setDefaultTitle() {
        String defaultBotTitle = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration().getDefaultBannerTitleBot();
        if (defaultBotTitle != null) {
            tvTitle.setText(defaultBotTitle);
        }
    }

    private void setDefaultText() {
        String defaultTopTitle = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration().getDefaultBannerTitleTop();
        if (defaultTopTitle != null) {
            tvTitle.setText(defaultTopTitle);
        }

        String defaultBotTitle = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration().getDefaultBannerTitleBot();
        if (defaultBotTitle != null) {
            tvArtisteAndTitle.setText(defaultBotTitle);
        }
    }

    private void setMetaInfos(String streamMeta) {
        if (streamMeta == null) {
            setDefaultText();
        } else {
            tvTitle.setText(streamMeta);
            tvArtisteAndTitle.setText("");
        }
    }

    /**
     * Writes "artist - title" only when it differs, ignoring case, from what is shown. Repeated
     * broadcasts for the same track therefore leave the line untouched.
     */
    private void setMetaInfos(String title, String artist) {
        setDefaultTitle();
        if (tvArtisteAndTitle.getText() == null) {
            tvArtisteAndTitle.setText(artist + " - " + title);
        } else {
            String currentText = tvArtisteAndTitle.getText().toString();
            String titleAndArtist = artist + " - " + title;
            if (!currentText.equalsIgnoreCase(titleAndArtist)) {
                tvArtisteAndTitle.setText(artist + " - " + title);
            }
        }
    }

    /**
     * The button becomes INVISIBLE rather than GONE, so it keeps its layout space while the
     * spinner shows. The spinner is removed with GONE.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            pbLoad.setVisibility(View.VISIBLE);
            btPlay.setVisibility(View.INVISIBLE);
        } else {
            pbLoad.setVisibility(View.GONE);
            btPlay.setVisibility(View.VISIBLE);
        }
    }

}
