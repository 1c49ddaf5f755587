/*
 * Lets a post composer show, and optionally change, the group a post is sent to. bind stores the
 * fragment and image model, sets the initial target, then builds a QuickAction popup from the
 * profile list stored under a key. Tapping the header shows that popup, and a pick calls
 * setTargetProfileId, which switches between the empty hint and the group's name and avatar.
 * getTargetProfileId returns the current choice; a non-null setTargetProfileId uses the image
 * model, so it needs bind to have run first.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.quickaction3d.QuickAction;
import com.galrolix.framework.component.quickaction3d.QuickActionItem;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Util;

import java.util.List;

public class SendPostGroupHeader extends RelativeLayout {
    protected View view;
    protected TextView tvEmpty;
    protected TextView tvGroupName;
    protected RelativeLayout rlMain;
    protected ImageButton ivChange;
    protected RelativeLayout rlContent;
    protected ImagePictoView wivProfile;
    protected LayoutInflater inflater;
    private QuickAction quickActionGroupList;

    protected ProfileList profiles;

    protected List<IProfileListElement> profilesList;

    protected ProfileSummary profile;

    protected BaseFragment<?> fragment;

    protected ImageModel imageModel;

    private Long targetProfileId;

    protected Context context;

    /**
     * Only a Context constructor exists, so this view is built in code, and its layout is inflated
     * immediately.
     */
    public SendPostGroupHeader(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void init() {
        this.inflater = LayoutInflater.from(this.context);
        // With attachToRoot true, inflate returns the root, so view is this header itself.
        this.view = this.inflater.inflate(R.layout.send_post_group_header, this, true);

        this.tvEmpty = (TextView) this.view.findViewById(R.id.tvEmpty);
        this.tvGroupName = (TextView) this.view.findViewById(R.id.tvGroupName);
        this.rlMain = (RelativeLayout) this.view.findViewById(R.id.rl_send_post_group_header_main);
        this.rlContent = (RelativeLayout) this.view.findViewById(R.id.rlContent);
        this.ivChange = (ImageButton) view.findViewById(R.id.ivChange);
        this.wivProfile = (ImagePictoView) view.findViewById(R.id.wivProfile);
    }

    public void bind(BaseFragment<?> fragment, Long targetProfileID, ImageModel imageModel) {
        // Passes no list key and autoSelect false, which hides the change button and attaches no
        // header click.
        bind(fragment, targetProfileID, null, false, imageModel);
    }

    public void bind(BaseFragment<?> fragment, Long targetProfileID, String profileListKey, boolean autoSelect,
            ImageModel imageModel) {

        this.fragment = fragment;
        this.imageModel = imageModel;

        // This must come after imageModel is stored above, because a non-null id binds the avatar
        // through it.
        setTargetProfileId(targetProfileID);

        profiles = ProfileListModel.getInstance().getListFromKey(profileListKey);

        // The change affordance needs all four: autoSelect, an initial target, a list and at least
        // one item. Example: autoSelect true, target 42 and a three-item list attach the click; a
        // null target hides the button instead.
        if (!autoSelect || targetProfileID == null || profiles == null || profiles.getItems().size() <= 0) {
            this.ivChange.setVisibility(View.GONE);
        } else {
            rlMain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Util.hideSoftKeyboard(SendPostGroupHeader.this.fragment.getActivity());
                    // quickActionGroupList is read at tap time, so the popup created further down
                    // is the one shown.
                    quickActionGroupList.show(rlMain);
                }
            });
        }

        // Create the list popup
        quickActionGroupList = new QuickAction(this.fragment.getActivity(), 1);

        // On item click; set new group
        quickActionGroupList.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Action ids beyond the list are ignored. A valid pick becomes the new target,
                // which refreshes the name and avatar.
                if (profilesList != null && actionId < profilesList.size()) {
                    ProfileListItem pitem = (ProfileListItem) profilesList.get(actionId);
                    setTargetProfileId(pitem.getProfileId());
                }
            }
        });

        if (profiles != null) {
            profilesList = profiles.getElements();
            if (profilesList != null) {
                // Add data to the quick popup
                for (int i = 0; i < profilesList.size(); i++) {
                    IProfileListElement ipitem = profilesList.get(i);
                    if (ipitem instanceof ProfileListItem) {
                        ProfileListItem pitem = (ProfileListItem) ipitem;
                        QuickActionItem popupItem = new QuickActionItem(i, pitem.getDisplayName());
                        quickActionGroupList.addActionItem(popupItem);
                    }
                }
            }
        }
    }

    public Long getTargetProfileId() {
        return targetProfileId;
    }

    public void setTargetProfileId(Long id) {

        this.targetProfileId = id;

        // A null id shows the empty hint and hides the name and avatar block; any other id shows
        // the group.
        if (this.targetProfileId != null) {
            tvEmpty.setVisibility(View.GONE);
            rlContent.setVisibility(View.VISIBLE);

            // The summary for the chosen id must exist in ProfileModel, since its name and type
            // are read straight away.
            this.profile = ProfileModel.getInstance().getProfileSummary(this.targetProfileId);
            this.tvGroupName.setText(this.profile.getDisplayName());

            ProfileTypeConfiguration profileTypeConf = GalrolixApp.getInstance().getConfiguration()
                .getProfileTypeConfiguration(this.profile.getType());
            this.imageModel
                .bind(this.wivProfile, this.profile.getThumbnailUrl(), profileTypeConf.getPictoConfiguration());

        } else {
            tvEmpty.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.GONE);
        }
    }

}
