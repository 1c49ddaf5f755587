/*
 * Shows a screen where the user writes a text post, can attach a picture, and sends it to one
 * target profile or to one picked from a list. The factory methods pack the author, target, title,
 * hint, post type and list key into a Bundle. init reads them into fields on first load, load
 * resolves the author profile, the target, the post type and a default title, and bind wires up
 * the views. The navigation bar's right button calls send, which may first subscribe the user to
 * the chosen target and then runs SendPostTask. On success it notifies the shared listener, sets a
 * fragment result and goes back.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.ActionHeader.SendPostGroupHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.SendPostTask;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.listener.ISelectPictureListener;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;

public class SendPostFragment extends BaseFragment<Bundle> implements
        ISelectPictureListener {
    private String title = null;
    /**
     * Compared against resultCode, not requestCode, in onActivityResult; a matching result is read
     * as a link url from WebFragment.
     */
    private static final int CALL_EXTRA_LOCATION = 10;
    private static final String EXTRA_PROFILEID = "profileID";

    private static final String EXTRA_TARGETLISTKEY = "TARGETLISTKEY";
    private static final String EXTRA_TARGETID = "targetId";
    private static final String EXTRA_HINT_TEXT = "hinttext";
    private static final String EXTRA_TITLE = "texttitle";
    private static final String EXTRA_ATTACHMENT_IMAGE = "image";
    private static final String EXTRA_ATTACHMENT_LINK = "link";
    private static final String urlDefault = "http://google.fr";
    private static final String POST_TYPE_KEY = "POST_TYPE_KEY";
    /**
     * Author of the post; stays null when the factory got no id and no user is logged in.
     */
    private Long profileId;
    /**
     * Can be replaced in load by the first profile of the target list, so the list key wins over a
     * target id passed directly.
     */
    private Long targetId;
    private String hint;
    private String postTypeKey;
    private String targetListKey;
    /**
     * Read in bind from the Bundle; getBoolean gives false for an absent key, but every factory
     * call stores both as true.
     */
    private Boolean activeImage, activeLink;
    /**
     * Passed to setFragmentResult as both the request and the result code after a successful send.
     */
    public static final int SEND_POST_CODE = 90;
    private TextView txtTitle;
    private SendPostGroupHeader groupHeader;
    private LinearLayout llGroupHeader;
    private LinearLayout llAdd;
    private RelativeLayout rlImageList;
    private ImageView ivAdded, ivDeleteImage;
    private Profile profile;
    /**
     * Null means no picture is attached; send converts it to Base64 only at the moment of sending.
     */
    private Bitmap picture;
    private String url;
    /**
     * Static, so it is shared by every instance, and a setter call on any instance replaces it for
     * all of them.
     */
    private static SendPostListener sendPostListener;

    private ImagePictoView wivProfile;
    private EditText etContent;
    private ImageButton btImg;

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container,
                savedInstanceState);

        // The right navigation button is the only place that starts send; setValidButtonVisible
        // shows or hides that same button.
        rightButtonAction = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                send();
            }
        };
        ((BaseActivity) getActivity()).setShowBack(true);
        ((BaseActivity) getActivity())
                .setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.SEND_POST);

        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.send_post;
    }

    @Override
    public void init() {
        setAnalyticsViewName("Send a post");

        wivProfile = (ImagePictoView) getView().findViewById(R.id.wivProfile);
        etContent = (EditText) getView().findViewById(R.id.etContent);
        btImg = (ImageButton) getView().findViewById(R.id.btImg);
        txtTitle = (TextView) getView().findViewById(R.id.txtTitle);

        txtTitle.setVisibility(View.GONE);

        llGroupHeader = (LinearLayout) getView().findViewById(
                R.id.llGroupHeader);
        llAdd = (LinearLayout) getView().findViewById(R.id.llAdd);
        rlImageList = (RelativeLayout) getView()
                .findViewById(R.id.rlImageList);
        ivAdded = (ImageView) getView().findViewById(R.id.ivAdded);
        ivDeleteImage = (ImageView) getView().findViewById(R.id.ivDeleteImage);
        groupHeader = new SendPostGroupHeader(getActivity());

        // Bundle values are read only on the first load, so values that load later rewrites
        // (targetId, postTypeKey, title) are not reset to the Bundle's values when the view is
        // rebuilt.
        if (!isLoaded) {
            picture = null;
            url = null;
            if (getParameter().containsKey(EXTRA_TARGETLISTKEY))
                targetListKey = getParameter().getString(EXTRA_TARGETLISTKEY);

            if (getParameter().containsKey(EXTRA_PROFILEID))
                profileId = getParameter().getLong(EXTRA_PROFILEID);

            if (getParameter().containsKey(EXTRA_TARGETID))
                targetId = getParameter().getLong(EXTRA_TARGETID);

            if (getParameter().containsKey(POST_TYPE_KEY))
                postTypeKey = getParameter().getString(POST_TYPE_KEY);

            // An empty default keeps the hint.length() check in bind from failing when no hint was
            // passed.
            if (getParameter().containsKey(EXTRA_HINT_TEXT))
                hint = getParameter().getString(EXTRA_HINT_TEXT);
            else
                hint = "";

            if (getParameter().containsKey(EXTRA_TITLE))
                title = getParameter().getString(EXTRA_TITLE);

        }

        // The title is blanked here and only set in bind, after load has resolved it.
        getBaseActivity().setNavigationBarTitle("");

        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any character, even a space, enables sending; send trims the text and does
                // nothing when only whitespace is left.
                setValidButtonVisible(etContent.getText().toString().length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // The image preview starts hidden; btImg toggles it once a picture exists.
        rlImageList.setVisibility(View.GONE);
    }

    @Override
    public void load() throws Exception {
        if (profileId != null) {
            profile = ProfileModel.getInstance().getProfile(profileId);
        }
        // Only the first item of the list becomes the target, e.g. a list of profiles [7, 12]
        // gives targetId 7.
        if (!StringTools.stringIsEmpty(targetListKey)) {
            ProfileList targetList = ProfileListModel.getInstance()
                    .getListFromKey(targetListKey);
            if (targetList != null && targetList.getItems() != null
                    && targetList.getItems().size() > 0) {
                // get the first profile
                targetId = targetList.getItems().get(0).getProfileId();
            }
        }

        // The post type comes from the Bundle first, then from the app configuration when there is
        // no target, and otherwise from the target profile's type configuration.
        if (postTypeKey == null) {
            if (targetId == null) {
                postTypeKey = GalrolixApp.getInstance().getConfiguration()
                        .getSendPostType();
            } else {
                // The target profile is fetched by calling the task's execute directly and then
                // converted to a Profile without the two optional flags.
                Profile targetProfile = ProfileModel.getInstance()
                        .getProfileFromEntity(
                                new GetProfileFromIdTask(targetId,
                                        getBaseActivity()).execute(), false,
                                false);
                ProfileTypeConfiguration pTypeConf = ProfileModel
                        .getInstance()
                        .getProfileTypeConfigurationFromProfile(targetProfile);
                postTypeKey = pTypeConf.getSendPostType();
            }
        }

        // A title passed by the caller is kept; otherwise the discussion header is used only for
        // the discussion type and the status header for every other type, including null.
        if (StringTools.stringIsEmpty(title)) {
            if (postTypeKey != null
                    && postTypeKey.equals(GalrolixApp.POST_TYPE_DISCUSSION)) {
                title = Resources.StringResources.FEEDS_HEADER_DISCUSSION;
            } else {
                {
                    title = Resources.StringResources.FEEDS_HEADER_STATUS;
                }
            }
        }

    }

    @Override
    public void bind() {
        getBaseActivity().setNavigationBarTitle(title);
        showKeyboard();
        // The header receives both the fixed target and the list key; send reads the user's choice
        // back through getTargetProfileId.
        groupHeader.bind(this, targetId, targetListKey, true, getImageModel());
        llGroupHeader.addView(groupHeader);
        {
            bindProfilePicture();
        }

        activeLink = getParameter().getBoolean(EXTRA_ATTACHMENT_LINK);
        activeImage = getParameter().getBoolean(EXTRA_ATTACHMENT_IMAGE);

        // With neither attachment active the whole add bar is hidden; with only links active just
        // the picture button is hidden.
        if (!activeLink && !activeImage) {
            llAdd.setVisibility(View.GONE);
        } else if (!activeImage) {
            btImg.setVisibility(View.GONE);

        }

        // Removing the picture also clears the activity's selected image, so the next
        // onActivityResult does not bring it back.
        ivAdded.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picture = null;
                setPictureButtonState(false);
                rlImageList.setVisibility(View.GONE);

                picture = null;
                getBaseActivity().setSelectImage(null);
            }
        });

        // The delete icon reuses the clear logic of ivAdded rather than repeating it.
        ivDeleteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ivAdded.performClick();
            }
        });

        btImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a picture present the button only shows or hides its preview; without one
                // it opens the activity's picture chooser.
                if (picture != null) {
                    if (rlImageList.getVisibility() == View.VISIBLE) {
                        rlImageList.setVisibility(View.GONE);
                    } else {
                        rlImageList.setVisibility(View.VISIBLE);
                    }
                } else {
                    SendPostFragment.this.getBaseActivity()
                            .showSelectPictureDialog();
                }
            }
        });

        // The group header is shown only when there is a list to choose from or a fixed target.
        if (!StringTools.stringIsEmpty(targetListKey) || targetId != null) {
            llGroupHeader.setVisibility(View.VISIBLE);
        }

        setPictureButtonState(picture != null);
        setValidButtonVisible(etContent.getText().toString().length() <= 0 ? false
                : true);

        // A caller-supplied hint overrides the hint chosen by post type.
        if (postTypeKey != null && postTypeKey.equals(GalrolixApp.POST_TYPE_DISCUSSION))
            etContent.setHint(Resources.StringResources.SEND_POST_HINT_DISCUSSION);
        else
            etContent.setHint(Resources.StringResources.SEND_POST);

        if (hint.length() > 0)
            etContent.setHint(hint);
    }

    /**
     * Acts on the right button of whichever base activity is current; INVISIBLE keeps the button's
     * layout space while it is hidden.
     */
    public void setValidButtonVisible(boolean visible) {
        Util.getCurrentBaseActivity().getRightButtonOne().setEnabled(visible);
        Util.getCurrentBaseActivity().getRightButtonOne()
                .setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shared by all three send paths; on success it notifies the listener, shows a toast, sets the
     * result and leaves the screen, in that order.
     */
    private Task.ITaskListener<Void> sendPostTaskListener = new Task.ITaskListener<Void>() {

        @Override
        public void onSuccess(Void arg0) {
            if (sendPostListener != null) {
                sendPostListener.onSendSuccess();
            }
            Toast.makeText(getActivity(), Resources.StringResources.POST_SUCCESS, Toast.LENGTH_SHORT)
                    .show();
            SendPostFragment.this.getBaseActivity().setFragmentResult(
                    SEND_POST_CODE, SEND_POST_CODE, null);
            SendPostFragment.this.getBaseActivity().backFragment();
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(Exception exception) {
        }

        @Override
        public void onCancel() {
        }

    };

    @Override
    public void onPictureSelected(final Bitmap pic) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bitmap is taken from the activity and then cleared there, so a later result cannot
        // pick up the same image again.
        if (getBaseActivity().getSelectedImage() != null)
            picture = getBaseActivity().getSelectedImage();
        getBaseActivity().setSelectImage(null);

        // result of the picture selection
        if (requestCode == BaseActivity.IMAGE_FROM_BASEACTIVITY) {
            if (picture != null) {
                if (ivAdded != null) {
                    this.ivAdded.setImageBitmap(picture);
                    setPictureButtonState(true);
                }
            }
        } else if (resultCode == CALL_EXTRA_LOCATION) {
            // A non-null url clears the activity's selected image; the picture field itself is
            // kept.
            url = WebFragment.getResultFromIntent(data);
            if (url != null)
                getBaseActivity().setSelectImage(null);
        } else if (picture != null) {
            setPictureButtonState(true);
        }
    }

    /**
     * Swaps the button icon between add and remove to match whether a picture is attached.
     */
    protected void setPictureButtonState(boolean present) {
        if (present) {
            btImg.setImageResource(R.drawable.post_picture_remove);
        } else {
            btImg.setImageResource(R.drawable.post_picture);
        }
    }

    /**
     * Without a loaded author profile the avatar view keeps its default content.
     */
    private void bindProfilePicture() {
        if (profile != null) {
            getImageModel().bind(wivProfile,
                    profile.getThumbnailUri(),
                    ProfileModel.getInstance()
                            .getProfileTypeConfigurationFromProfile(profile)
                            .getPictoConfiguration());
        }
    }

    /**
     * The text is trimmed before checking, so "  hi " is sent as "hi" and "   " is not sent at
     * all.
     */
    private void send() {
        final String text = etContent.getText().toString().trim();
        if (!text.equals("")) {
            // When posting to a list, the user must have picked a target in the header; otherwise
            // only a toast is shown.
            if (!StringTools.stringIsEmpty(targetListKey)
                    && groupHeader.getTargetProfileId() == null) {
                Toast.makeText(getActivity(),
                        Resources.StringResources.SEND_POST_NO_GROUP_SELECTED,
                        Toast.LENGTH_LONG).show();
            } else if (!StringTools.stringIsEmpty(targetListKey)) {
                // On the list path the header's selection is the target, not the targetId field
                // resolved in load.
                final Long ttargetID = groupHeader.getTargetProfileId();
                ProfileSummary ps = ProfileModel.getInstance().getProfileSummary(ttargetID);
                // The user is subscribed to the target first, and the post is only sent from that
                // task's onSuccess, so nothing is posted if subscribing fails or is cancelled.
                if (ps.getSubscriptionStatus() != SubscriptionStatus.YES) {
                    new SetFriendshipTask(ttargetID.longValue(), FriendshipRO.SubscriptionStatusRO.YES, true, SendPostFragment.this.getBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(Void arg0) {
                            new SendPostTask(profileId, ttargetID, postTypeKey, text,
                                    Util.convertBitmapToBase64(picture), url,
                                    SendPostFragment.this.getBaseActivity()).executeAsync(sendPostTaskListener);
                        }

                        @Override
                        public void onError(Exception exception) {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    new SendPostTask(profileId, ttargetID, postTypeKey, text,
                            Util.convertBitmapToBase64(picture), url,
                            SendPostFragment.this.getBaseActivity())
                            .executeAsync(sendPostTaskListener);
                }
            } else {

                // Without a list the fixed targetId is used; it can be null, in which case load
                // took the post type from the app configuration.
                new SendPostTask(profileId, targetId, postTypeKey, text,
                        Util.convertBitmapToBase64(picture), url,
                        SendPostFragment.this.getBaseActivity())
                        .executeAsync(sendPostTaskListener);
            }
        }
    }

    /**
     * Focus is requested before the soft keyboard is shown so the keyboard types into the content
     * field.
     */
    public void showKeyboard() {
        etContent.requestFocusFromTouch();
        Util.showSoftKeyboard(getBaseActivity(), etContent);
    }

    /**
     * Each shorter factory passes null for the values it omits, ending in the six-argument
     * factory.
     */
    public static SendPostFragment createFragment() {
        return createFragment(null);
    }

    public static SendPostFragment createFragment(Long targetId) {
        return createFragment(targetId, null, null);
    }

    public static SendPostFragment createFragment(Long targetId, String title,
                                                  String hintText) {
        return createFragment(targetId, title, hintText, null);
    }

    public static SendPostFragment createFragment(Long targetId, String title,
                                                  String hintText, String postTypeKey) {
        return createFragment(targetId, title, hintText, postTypeKey, null);
    }

    public static SendPostFragment createFragment(Long targetId, String title,
                                                  String hintText, String postTypeKey, String targetListKey) {
        return createFragment(null, targetId, title, hintText, postTypeKey, targetListKey);
    }

    /**
     * Null arguments are not stored in the Bundle, so containsKey in init leaves those fields at
     * their defaults. Without an explicit author, the logged-in profile id is used.
     */
    public static SendPostFragment createFragment(Long profileId,
                                                  Long targetId, String title, String hintText,
                                                  String postTypeKey, String targetListKey) {
        SendPostFragment fragment = new SendPostFragment();
        Bundle data = new Bundle();
        if (profileId != null) {
            data.putLong(EXTRA_PROFILEID, profileId);
        } else if (LoginModel.getInstance().getProfileId() != null) {
            // a guest has no profile: SendPostTask refuses the post when it is sent
            data.putLong(EXTRA_PROFILEID, Long.valueOf(LoginModel.getInstance()
                    .getProfileId()));
        }
        // Both attachment kinds are always enabled by the factory, so in bind the add bar stays
        // visible with the picture button shown.
        data.putBoolean(EXTRA_ATTACHMENT_IMAGE, true);
        data.putBoolean(EXTRA_ATTACHMENT_LINK, true);
        if (targetListKey != null) {
            data.putString(EXTRA_TARGETLISTKEY, targetListKey);
        }
        if (postTypeKey != null) {
            data.putString(POST_TYPE_KEY, postTypeKey);
        }
        if (targetId != null) {
            data.putLong(EXTRA_TARGETID, targetId);
        }
        if (hintText != null) {
            data.putString(EXTRA_HINT_TEXT, hintText);
        }
        if (title != null) {
            data.putString(EXTRA_TITLE, title);
        }
        fragment.setParameter(data);
        return fragment;
    }

    /**
     * Both arguments are passed on unchanged; title, hint and post type stay null and are resolved
     * in load.
     */
    public static SendPostFragment createFragment(Long targetId,
                                                  String targetListKey) {
        return createFragment(targetId, null, null, null, targetListKey);
    }

    public SendPostListener getSendPostListener() {
        return sendPostListener;
    }

    /**
     * Writes the static field, so this replaces the listener used by every instance.
     */
    public void setSendPostListener(SendPostListener sendPostListener) {
        SendPostFragment.sendPostListener = sendPostListener;
    }

    public interface SendPostListener {

        public void onSendSuccess();
    }
}
