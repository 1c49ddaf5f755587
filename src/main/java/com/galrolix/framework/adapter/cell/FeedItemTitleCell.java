/*
 * Binds the header row of a feed entry: a title line built from the item's content and optional
 * group name, the author thumbnail, a date, a "more content" indicator and at most one action
 * picto. bind fills the date, then chooses withoutGroup or withGroup for the title, then loads the
 * thumbnail with the profile type's picto configuration, then calls setActionImage. Clicks on the
 * profile block, the content link or the group link all go through clickOnItem, which starts a
 * FeedActionTask with no listener. The delete and report pictos first ask for confirmation, then
 * run a FeedActionTask with the feed key; a successful delete refreshes the adapter and a
 * successful report shows a toast.
 */
package com.galrolix.framework.adapter.cell;

import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.NonUnderlinedClickableSpan;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class FeedItemTitleCell extends FeedItemCell {

    /**
     * Inserted between the content and the group name in withGroup; its length also offsets the
     * start of the group link span.
     */
    private static final String SEPARATOR = Resources.StringResources.FEED_SEPARATOR;

    /**
     * Field initializers run after the super constructor returns, so getCellView() already holds
     * the feed_item_title_cell layout when each view is looked up, once per cell.
     */
    private GalrolixTextView tvDisplayName = (GalrolixTextView) getCellView().findViewById(R.id.tvDisplayName);
    private ImagePictoView wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
    private ImageView ivFill = (ImageView) getCellView().findViewById(R.id.ivFill);
    private TextView tvFeedDates = (TextView) getCellView().findViewById(R.id.tvFeedDates);
    private PictoView ivAction = (PictoView) getCellView().findViewById(R.id.ivAction);
    protected ImageView ibMain = (ImageView) getCellView().findViewById(R.id.ibMain);
    private RelativeLayout rlProfile = (RelativeLayout) getCellView().findViewById(R.id.rlProfile);

    public FeedItemTitleCell(final BaseActivity mainActivity, final LayoutInflater inflater,
            final ViewGroup parent, final ImageModel imageModel, final FeedInfo feedInfo) {
        super(mainActivity, R.layout.feed_item_title_cell, inflater, parent, imageModel, feedInfo);
    }

    @Override
    public void bind(final FeedItem feedItem) {
        super.bind(feedItem);

        setDate(feedItem);

        // A null group name gives a plain title that forwards clicks to the profile block;
        // otherwise the title carries two separate links.
        if (feedItem.getGroupName() == null) {
            withoutGroup(feedItem, feedItem.getContent());
        } else {
            withGroup(feedItem, feedItem.getContent(), feedItem.getGroupName());
        }

        // The profile type of the item selects the picto configuration that imageModel uses to
        // draw the thumbnail.
        final ProfileTypeConfiguration profileTypeConf = GalrolixApp.getInstance()
                .getConfiguration().getProfileTypeConfiguration(feedItem.getProfileType());

        imageModel.bind(wivProfile, feedItem.getThumbnailUrl(),
                profileTypeConf.getPictoConfiguration());

        // Only non-rounded thumbnails receive the border drawable.
        if (!wivProfile.isRounded()) {
            wivProfile.setBackgroundResource(R.drawable.profile_border);
        }

        // Both branches set visibility, so an indicator left visible by an earlier item is hidden
        // again; GONE also removes its space from the layout.
        if (feedItem.isHasNextContent()) {
            ivFill.setVisibility(View.VISIBLE);
        } else {
            ivFill.setVisibility(View.GONE);
        }

        // Delete, report or title picto
        setActionImage(feedItem);

        // The listener is rebuilt on every bind so it captures the current feedItem; it runs the
        // item's main action with null content.
        rlProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                clickOnItem(feedItem, feedItem.getAction(), null, feedItem.getCurrentProfileId());
            }
        });

    }

    /**
     * Shows only hour and minute when the timeline is shown or dates are grouped by section, and
     * the full date string in every other case.
     */
    private void setDate(final FeedItem feedItem) {
        if (isShowTimeline()
                || getTimeType() == FeedItemAdapter.FeedDatetimeType.Section) {
            tvFeedDates.setText(DateModel.getHourMinFromDate(feedItem.getDate()));
        } else {
            tvFeedDates.setText(DateModel.getInstance().getFullStringFromDate(feedItem.getDate()));
        }
    }

    /**
     * Picks one picto in priority order: delete, then report, then the item's own title picto,
     * else the view is hidden. An item with both a delete and a report action shows only the
     * cancel picto and only runs the delete.
     */
    private void setActionImage(final FeedItem feedItem) {
        boolean show = true;
        if (feedItem.getDeleteAction() != null) {
            ivAction.applyPictoConf(new PictoConfiguration(PictoCollection.CANCEL,
                    Resources.ColorResources.PICTO_ACTION_REMOVE));
            ivAction.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // The action runs only from the dialog's positive listener; the negative
                    // listener is null.
                    Util.createConfirmDialog(getActivity(), null,
                            Resources.StringResources.DELETE_FEED,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog,
                                        final int which) {
                                    // The feed key tells the task which feed the item belongs to.
                                    final String key = feedInfo.getKey();
                                    final FeedActionTask feedActionTask = new FeedActionTask(
                                            feedItem, feedItem.getDeleteAction(),
                                            key, feedItem.getCurrentProfileId(), getActivity());

                                    // Only onSuccess does anything; start, cancel and error are
                                    // ignored, so a failed delete leaves the list as it was with
                                    // no message.
                                    feedActionTask.executeAsync(new Task.ITaskListener<Void>() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onSuccess(Void result) {
                                            // Refresh feed
                                            if (getAdapter() instanceof FeedItemAdapter) {
                                                ((FeedItemAdapter) getAdapter()).refreshData();
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                        }

                                    });
                                }
                            }, null).show();
                }
            });
        } else if (feedItem.getReportAction() != null) {
            ivAction.applyPictoConf(new PictoConfiguration(PictoCollection.EXCLAMATION,
                    Resources.ColorResources.PICTO_ACTION_REPORT));
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Util.createConfirmDialog(getActivity(), null,
                            Resources.StringResources.REPORT_FEED,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog,
                                        final int which) {
                                    final String key = feedInfo.getKey();
                                    final FeedActionTask feedActionTask = new FeedActionTask(
                                            feedItem, feedItem.getReportAction(),
                                            key, feedItem.getCurrentProfileId(), getActivity());

                                    feedActionTask.executeAsync(new Task.ITaskListener<Void>() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onSuccess(Void result) {
                                            // Display feedback
                                            Toast.makeText(getActivity(),
                                                    Resources.StringResources.REPORT_FEED_SUCCESS,
                                                    Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                        }

                                    });
                                }
                            }, null).show();
                }
            });
        } else if (feedItem.getPictoConfigurationTitle() != null) {
            // The title picto is display only: clearing the listener and clickability stops a
            // delete or report handler from an earlier bind from firing on this item.
            ivAction.applyPictoConf(feedItem.getPictoConfigurationTitle());
            ivAction.setOnClickListener(null);
            ivAction.setClickable(false);
        } else {
            show = false;
        }

        // Visibility is set on every path so a picto from a previous item never stays shown.
        if (show) {
            ivAction.setVisibility(View.VISIBLE);
        } else {
            ivAction.setVisibility(View.GONE);
        }

    }

    /**
     * Plain title; a tap is forwarded to rlProfile with performClick, so the title and the profile
     * block run the same action.
     */
    private void withoutGroup(final FeedItem feedItem, final Spannable content) {
        tvDisplayName.setText(content);
        tvDisplayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlProfile.performClick();
            }
        });
    }

    /**
     * Builds "content + SEPARATOR + groupName" with two link spans. Example: a 5-character content
     * and a 3-character separator give one span over [0,5) for the item action and one from 8 to
     * the end for the group action; characters 5 to 7 are not clickable.
     */
    private void withGroup(final FeedItem feedItem, final Spannable content, final String groupName) {
        // The text style comes from the theme attribute feed_item_title_text_special, so each
        // theme can style the combined title.
        final TextAppearanceSpan textApp = new TextAppearanceSpan(getActivity(),
                Util.getAttribueInTheme(getActivity(), R.attr.feed_item_title_text_special).resourceId);

        // String concatenation turns content into a plain String, so any spans content carried are
        // not kept; only the spans set below apply.
        final SpannableString text = new SpannableString(content + SEPARATOR + groupName);

        text.setSpan(new NonUnderlinedClickableSpan() {
            @Override
            public void onClick(final View widget) {
                clickOnItem(feedItem, feedItem.getAction(), null, feedItem.getCurrentProfileId());
            }
        }, 0, content.length(), 0);
        text.setSpan(new NonUnderlinedClickableSpan() {
            @Override
            public void onClick(final View widget) {
                clickOnItem(feedItem, feedItem.getGroupAction(), null, feedItem.getCurrentProfileId());
            }
        }, content.length() + SEPARATOR.length(), text.length(), 0);
        // The appearance span covers the whole text, separator included, and is added after the
        // link spans.
        text.setSpan(textApp, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpans and
        // neither link would respond.
        tvDisplayName.setMovementMethod(LinkMovementMethod.getInstance());
        tvDisplayName.setText(text, TextView.BufferType.SPANNABLE);
    }

    /**
     * Passes the class of the adapter's fragment to the task and runs it without a listener. Any
     * exception, including a failed cast when the adapter is not a FeedItemAdapter, is caught and
     * printed, so the click then does nothing.
     */
    private void clickOnItem(final FeedItem feedItem, final String action,
            final String content, final Long currentProfileId) {
        try {
            FeedActionTask feedActionTask = new FeedActionTask(feedItem, action,
                    content, currentProfileId, ((FeedItemAdapter) getAdapter()).getFragment()
                            .getClass(), getActivity());
            feedActionTask.executeAsync(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
