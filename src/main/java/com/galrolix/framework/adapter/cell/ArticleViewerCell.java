/*
 * Builds the full-page article view from a feed item: the constructor inflates the layout into
 * this RelativeLayout, looks up each child view, then calls bind for the main item and
 * bindAssociatedPost for the linked item. bind fills the title, author/date line, content, media,
 * and the comments and weblink buttons from the item and the app's article configuration. If
 * related articles are enabled, bind then starts an async GetArticlesTask whose result goes to
 * bindRelatedArticles. bindAssociatedPost loads the linked profile asynchronously and fills the
 * associated-post block in its callback, while taps hand off to feed action tasks, fragments or
 * new activities.
 */
package com.galrolix.framework.adapter.cell;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.controller.GetArticlesTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.ArticleViewerFragment;
import com.galrolix.framework.fragment.WebFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;

import java.util.List;
import java.util.Locale;

/**
 * Holds the views of one article screen; the activity and image model passed in are kept because
 * later async callbacks and click listeners use them.
 */
public class ArticleViewerCell  extends  RelativeLayout {

    /** The layout id. */
    private final static int layoutId = R.layout.article_cellview;

    /** The inflater. */
    private LayoutInflater inflater;

    /** The activity. */
    protected BaseActivity activity;

    /** The item to display. */
    protected FeedItem item;

    /** The associated item to display. */
    protected FeedItem associatedItem;

    /** The current image model. */
    protected ImageModel imageModel;

    /** The text view containing the primary text. */
    protected GalrolixTextView tvTitle;

    /** The text view containing the secondary text. */
    protected GalrolixTextView tvAuthor;

    /** The text view containing the content. */
    protected GalrolixTextView tvContent;

    /** The relative layout image. */
    protected RelativeLayout rlImg;

    /** The image view. */
    protected ImagePictoView ivImg;

    /** The video picto view. */
    protected PictoView pictoVideo;

    /** The button for the comments section. */
    protected Button btComments;

    /** The button for the weblink section. */
    protected Button btWeblink;

    /** The linear layout for the related articles. */
    protected LinearLayout llRelatedArticles;

    /** The relative layout for the associated post. */
    protected RelativeLayout rlAssociatedPost;

    /** The text view containing the asso profile display name. */
    protected TextView aDisplayName;

    /** The text view containing the asso Profile Name. */
    protected TextView aProfileName;

    /** The text view containing the asso email name. */
    protected TextView aEmail;

    /** The text view containing the asso phone. */
    protected TextView aPhone;

    /** The text view containing the asso website. */
    protected TextView aWebsite;

    /** The wrapped image view containing the asso picture. */
    protected ImagePictoView wivAssoProfile;

    /** The current type of category. */
    private String relatedArticlesCategoryProfileTypeKey;


    /**
     * Instantiates a new article viewer cell.
     *
     * @param context the context
     * @param item the item
     * @param associatedItem the associated item
     * @param imgModel the img model
     * @param typeKey the type key
     */
    public ArticleViewerCell(BaseActivity context, final FeedItem item, final FeedItem associatedItem, ImageModel imgModel, String typeKey) {

        super(context);

        inflater = LayoutInflater.from(context);
        // Inflating with this cell as root attaches the layout's children directly to it, so the
        // findViewById calls below find them; they must run after this line.
        inflater.inflate(layoutId, this);

        imageModel = imgModel;
        activity = context;
        // The type key is kept only for the related-articles query that bind starts.
        this.relatedArticlesCategoryProfileTypeKey = typeKey;

        this.tvTitle = (GalrolixTextView) findViewById(R.id.tvTitle);
        this.tvAuthor = (GalrolixTextView) findViewById(R.id.tvAuthor);
        this.tvContent = (GalrolixTextView) findViewById(R.id.tvContent);
        this.rlImg = (RelativeLayout) findViewById(R.id.rlImg);
        this.ivImg = (ImagePictoView) findViewById(R.id.ivImg);
        this.pictoVideo = (PictoView) findViewById(R.id.pictoVideo);
        this.btComments = (Button) findViewById(R.id.btComments);
        this.btWeblink = (Button) findViewById(R.id.btWeblink);

        this.llRelatedArticles = (LinearLayout) findViewById(R.id.llRelatedArticles);

        this.rlAssociatedPost = (RelativeLayout) findViewById(R.id.rlAssociatedPost);
        this.aDisplayName = (TextView) findViewById(R.id.aDisplayName);
        this.aProfileName = (TextView) findViewById(R.id.aProfileName);
        this.aEmail = (TextView) findViewById(R.id.aEmail);
        this.aPhone = (TextView) findViewById(R.id.aPhone);
        this.aWebsite = (TextView) findViewById(R.id.aWebsite);
        this.wivAssoProfile = (ImagePictoView) findViewById(R.id.wivAssoProfile);

        // A null item leaves the text and media views as the layout defines them; bind is public,
        // so a caller can fill them later.
        if  (item != null) {
            this.bind(item);
        }

        // Called even for a null associated item, because bindAssociatedPost hides the
        // associated-post block in that case.
        this.bindAssociatedPost(associatedItem);
    }

    /**
     * Bind the item to display.
     *
     * @param item the item to display.
     */
    public void bind(final FeedItem item) {

        // Resets the image view to its picto before the item's thumbnail, if any, is bound below.
        this.ivImg.displayPicto();
        this.item = item;
        this.tvTitle.setText(item.getTitle());
        String author = item.getAuthor();
        String date = DateModel.getFeedString(item.getDate(), true, true);
        String authorDate;
        // Joins author and date with " - ", falling back to whichever one is non-empty; e.g.
        // author "Desk" and date text "X" give "Desk - X", while an empty author gives just "X".
        if (author == null || author.length() == 0) {
            authorDate = date;
        } else if (date == null || date.length() == 0) {
            authorDate = author;
        } else {
            authorDate = new StringBuilder(author).append(" - ").append(date).toString();
        }

        SpannableString text = new SpannableString(authorDate);

        // The special title appearance covers only the first author.length() characters, so in
        // "Desk - X" indices 0 to 4 are styled and the separator and date keep the normal style;
        // the tap listener is set only when there is an author to tap.
        if (author != null && author.length() > 0) {

            text.setSpan(new TextAppearanceSpan(this.getContext(), Util.getAttribueInTheme(this.getContext(), R.attr.feed_item_title_text_special).resourceId), 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.tvAuthor.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    // Runs the item's author action through clickOnFeedItem with no comment
                    // content.
                    clickOnFeedItem(item, item.getAuthorAction(), null, item.getCurrentProfileId());
                }
            });
        }
        // Stored as a spannable buffer so the author span set above is kept.
        this.tvAuthor.setText(text, TextView.BufferType.SPANNABLE);
        this.tvContent.setText(item.getContent());
        // LinkMovementMethod lets link spans inside the content receive taps.
        this.tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Pictures and videos both show the thumbnail; only a video adds the play picto and routes
        // both image and picto taps to the video player, while a picture tap runs a feed action on
        // the item's original URL.
        if (item.hasPicture() || item.hasVideo()) {

            this.imageModel.bind(this.ivImg, item.getThumbnailUrl(), null);
            this.rlImg.setVisibility(View.VISIBLE);
            this.ivImg.setVisibility(View.VISIBLE);
            if (item.hasVideo()) {
                this.pictoVideo.setVisibility(View.VISIBLE);
                this.pictoVideo.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {
                        Util.openVideo(item.getDetail(), activity);
                    }
                });
                this.ivImg.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {
                        Util.openVideo(item.getDetail(), activity);
                    }
                });
            } else {
                this.pictoVideo.setVisibility(View.GONE);
                this.ivImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new FeedActionTask(item, item.getOriginalUrl(), item.getCurrentProfileId(), Util.getCurrentBaseActivity()).executeAsync(null);
                    }
                });
            }

        } else {
            // With no media, the wrapper, image and picto are all hidden so the block takes no
            // space.
            this.ivImg.setVisibility(View.GONE);
            this.pictoVideo.setVisibility(View.GONE);
            this.rlImg.setVisibility(View.GONE);
        }

        // The comments button needs a COMMENT action first, then follows the configured comment
        // type: NONE hides it, GALROLIX shows the action's count and opens the item's feed,
        // FACEBOOK opens a web page of comments for the item's action.
        if  (item.getAction(Action.ActionType.COMMENT) != null) {

            switch (GalrolixApp.getInstance().getConfiguration().getArticleConfiguration().getTypeComment()) {
                case NONE:
                    this.btComments.setVisibility(View.GONE);
                    break;
                case GALROLIX:
                    this.btComments.setVisibility(View.VISIBLE);
                    // intValue() unboxes the count, so the COMMENT action must carry a non-null
                    // count on this path.
                    this.btComments.setText(Resources.StringResources.VIEW_COMMENTS_WITH_NUMBER(item.getAction(Action.ActionType.COMMENT).getCount().intValue()));
                    this.btComments.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                // The target is a feed URL built from the item's feed id; any
                                // exception from creating or running the task is printed and the
                                // tap is otherwise ignored.
                                new FeedActionTask(item, "http://feed/"+ item.getFeedId().toString() + "?false", item.getCurrentProfileId(), Util.getCurrentBaseActivity()).execute();
                            } catch (Exception e) {
                                e.printStackTrace();  
                            }   
                        }
                    });

                    break;
                case FACEBOOK:
                    this.btComments.setVisibility(View.VISIBLE);
                    this.btComments.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Uri.encode percent-escapes the action so it travels as a single url
                            // query value to the site's fbcomments page.
                            String url = GalrolixApp.getInstance().getEnvironment().getWebSiteUrl() + "/fbcomments?url=" + Uri.encode(item.getAction());
                            WebFragment webFragmentcomment = new WebFragment();
                            webFragmentcomment.setParameter(WebFragment.createParameter(-1, "", url, "", false));
                            activity.showFragment(webFragmentcomment, true, true);                
                        }
                    });
                    break;
                // Any other configured type leaves the button's visibility and listener untouched.
                default:
                    break;
            }
        } else {
            this.btComments.setVisibility(View.GONE);
        }

        // The weblink button needs both a non-empty item action and the web-link option; it opens
        // that action inside the app.
        if  (!StringTools.stringIsEmpty(item.getAction())) {
            // Weblink
            if  (GalrolixApp.getInstance().getConfiguration().getArticleConfiguration().isWebLinkEnabled() == false) {
                this.btWeblink.setVisibility(View.GONE);
            } else {
                this.btWeblink.setVisibility(View.VISIBLE);

                this.btWeblink.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BaseActivity.openLinkInApplication(Util.getCurrentBaseActivity(), item.getAction(), true);
                    }
                });
            }
        } else {
            this.btWeblink.setVisibility(View.GONE);
        }

        // Process Related Articles
        if  (GalrolixApp.getInstance().getConfiguration().getArticleConfiguration().isRelatedArticlesEnabled() == true) {

            // The query asks for article-mode items without comments and outside a group, filtered
            // by the category type key given to the constructor; the loading indicator is hidden
            // so the fetch runs silently.
            FeedInfo feedInfo = new FeedInfo();
            feedInfo.setLoadComment(false);
            feedInfo.setIsGroup(false);
            feedInfo.setDisplayMode(FeedItemAdapter.FeedPostDisplayMode.ARTICLE);

            GetArticlesTask getArticlesTask = new GetArticlesTask(this.activity, feedInfo, this.relatedArticlesCategoryProfileTypeKey, false, false, false);
            getArticlesTask.setLoadingVisible(false);

            // Start, cancel and error are ignored, so on failure the related-articles section
            // stays as the layout shows it.
            getArticlesTask.executeAsync(new Task.ITaskListener<List<FeedItem>>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onSuccess(List<FeedItem> result) {

                    /** Remove current item! **/
                    for (FeedItem feedItem : result) {

                        // The current article is matched by equal group ids or equal feed ids;
                        // only the first match is removed, and breaking right after the removal
                        // keeps the for-each loop from stepping on the changed list.
                        if  ( (feedItem.getGroupId() != null && item.getGroupId() != null && feedItem.getGroupId().equals(item.getGroupId().longValue())) || (feedItem.getFeedId() != null && feedItem.getFeedId().equals(item.getFeedId()))) {
                            result.remove(feedItem);
                            break;
                        }
                    }

                    // The remaining list may be empty, which hides the section.
                    bindRelatedArticles(result);
                }

                @Override
                public void onError(Exception e) {

                }
            }); 
        } else {
            this.llRelatedArticles.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the related-articles list, or hides it for a null or empty list; each entry gets a
     * bullet title, e.g. group "news" and title "Storm" give "• NEWS - Storm", and entries without
     * a title are built but never added.
     */
    public void bindRelatedArticles(List<FeedItem> relatedArticles) {

        if  (relatedArticles == null || relatedArticles.size() == 0) {

            this.llRelatedArticles.setVisibility(View.GONE);
        } else {

            this.llRelatedArticles.setVisibility(View.VISIBLE);

            for (final FeedItem relateditem : relatedArticles) {

                // With a null root the row's root layout attributes are not applied; addView below
                // gives it default parameters.
                View relatedview = LayoutInflater.from(activity).inflate(R.layout.cell_related_article, null);

                // Search views
                GalrolixTextView tvArticleRelatedTitle = (GalrolixTextView) relatedview.findViewById(R.id.tvArticleRelatedTitle);
                String text = "\u2022 ";

                if (relateditem.getGroupName() != null) {
                    // Uppercasing follows the device's default locale.
                    text += relateditem.getGroupName().toUpperCase(Locale.getDefault()) + " - ";
                }

                text += relateditem.getTitle();
                tvArticleRelatedTitle.setText(text);

                tvArticleRelatedTitle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A tap opens the related article in a new activity and finishes this one,
                        // so the viewer is replaced rather than stacked.
                        ArticleViewerFragment relFrag = ArticleViewerFragment.createFragment(relateditem.getGroupId(), null, relateditem.getFeedId());
                        BaseActivity.showActivity(activity, relFrag);
                        activity.finish();
                    }
                });

                if  (relateditem.getTitle() != null && relateditem.getTitle().length() > 0) {
                    this.llRelatedArticles.addView(relatedview);
                }
            }                
        }
    }

    /**
     * Stores the associated item and fills the associated-post block: a null item hides it,
     * otherwise the block is shown at once and filled when the profile named by the item's action
     * has loaded.
     */
    private void bindAssociatedPost(FeedItem item) {

        this.associatedItem = item;
        final FeedItem associatedItem = this.associatedItem;

        if(associatedItem == null) {

            this.rlAssociatedPost.setVisibility(View.GONE);     
        } else {

            this.rlAssociatedPost.setVisibility(View.VISIBLE);

            // The profile id is taken from the associated item's action string by FeedModel.
            Long aProfileId = FeedModel.getInstance().getIdFromAction(associatedItem.getAction());

            GetProfileFromIdTask getProfileFromIdTask = new GetProfileFromIdTask(aProfileId, this.activity);
            getProfileFromIdTask.setLoadingVisible(false);
            getProfileFromIdTask.executeAsync(new Task.ITaskListener<ProfileEntity>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onSuccess(ProfileEntity result) {

                    // The loaded entity is turned into a Profile, whose id drives the tap to the
                    // profile page.
                    final Profile aProfile = ProfileModel.getInstance().getProfileFromEntity(result, false, false);

                    rlAssociatedPost.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View arg0) {
                            new ShowProfileTask(aProfile.getProfileId(), null, null, null, activity).executeAsync(null);
                        }
                    });             

                    aDisplayName.setText(aProfile.getDisplayName());
                    // Each optional field (profile name, email, phone, website) is hidden when
                    // null or empty and shown with its text otherwise, so the block lists only
                    // what the profile has.
                    if  (aProfile.getProfileName() == null || aProfile.getProfileName().length() == 0) {
                        aProfileName.setVisibility(View.GONE);
                    } else {
                        aProfileName.setVisibility(View.VISIBLE);
                        aProfileName.setText(aProfile.getProfileName());
                    }

                    if  (aProfile.getEmail() == null || aProfile.getEmail().length() == 0) {
                        aEmail.setVisibility(View.GONE);
                    } else {
                        aEmail.setVisibility(View.VISIBLE);
                        aEmail.setText(aProfile.getEmail());
                    }

                    if  (aProfile.getPhone() == null || aProfile.getPhone().length() == 0) {
                        aPhone.setVisibility(View.GONE);
                    } else {
                        aPhone.setVisibility(View.VISIBLE);
                        aPhone.setText(aProfile.getPhone());
                    }

                    if  (aProfile.getWebsite() == null || aProfile.getWebsite().length() == 0) {
                        aWebsite.setVisibility(View.GONE);
                    } else {
                        aWebsite.setVisibility(View.VISIBLE);
                        aWebsite.setText(aProfile.getWebsite());
                    }

                    // The thumbnail is loaded with the picto settings of the profile's type from
                    // the app configuration.
                    ProfileTypeConfiguration relatedTypeConf = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(aProfile.getType());
                    imageModel.bind(wivAssoProfile, aProfile.getThumbnailUrl(), relatedTypeConf.getPictoConfiguration());
                }

                @Override
                public void onError(Exception e) {
                    // A failed load is only printed; the block stays visible with whatever the
                    // layout shows.
                    e.printStackTrace();
                }
            });  
        }     
    }

    /**
     * The feed item selected by the user.
     *
     * @param feedItem the feed item.
     * @param action the action associated.
     * @param content the content typed in the comment edit text.
     * @param currentProfileId the current profile id.
     */
    private void clickOnFeedItem(final FeedItem feedItem, final String action, final String content, final Long currentProfileId) {

        // The task runs on the activity Util reports as current; construction or start failures
        // are printed and swallowed so a tap does not throw.
        try {
            new FeedActionTask(feedItem, action, content, currentProfileId, null, Util.getCurrentBaseActivity()).executeAsync(null);
        } catch (Exception e) {
            e.printStackTrace();  
        } 
    }
}
