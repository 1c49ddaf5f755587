package com.galrolix.framework.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.SplashScreenActivity;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileFromTalkId;
import com.galrolix.framework.controller.RefreshSessionTask;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.ArticleViewerFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.FeedGroupFragment;
import com.galrolix.framework.fragment.FeedsFragment;
import com.galrolix.framework.fragment.TalkFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Objects;

/**
 * <pre>
 * Classe de reception des notifications depuis le service GCM de Google. Réception des notifications, et instanciation de l'activité
 * { <link>{@link SplashScreenActivity}</link> }, ou reception de messages TALK
 * </pre>
 *
 *
 */
public class GCMIntentServiceBase extends GCMBaseIntentService
{

	// #region TAGS

	/**
	 * Tag GCM recevant les notifications d'activation de compte.
	 */
	private static final String	ACTIVATION			= "activation";
	/**
	 * Tag GCM recevant les notifications d'abonnement à un artiste.
	 */
	private static final String	SUBSCRIPTION		= "subscription";
	/**
	 * Tag GCM recevant les notifications des nouveaux messages depuis les artistes.
	 */
	private static final String	TALK_MESSAGE		= "talkMessage";
	/**
	 * Tag GCM recevant les notifications de nouvelle actus depuis artiste
	 */
	private static final String	POST_MESSAGE		= "postMessage";

	/**
	 * Tag envoyé pour specifier le type de message
	 */
	private static final String	TYPE				= "type";
	/**
	 * Tag envoyé pour specifier le contenu du message de la notification
	 */
	private static final String	MESSAGE				= "message";

	private static final String	DATE						= "date";
	/**
	 * Tag envoyé pour specifier le talkId de l'expéditeur
	 */
	private static final String	TALK_ID					= "username";
	/**
	 * Tag envoyé pour récuperer l'id du posteur de l'actu
	 */
	private static final String	PROFILEID				= "profileId";

	private static final String	FEED_ID					= "feedId";

	private static final String	FEED_TYPE				= "feedType";

	private static final String	TAG						= "GCMIntentServiceBase";

	private static final String	TAG_FEED						= "NOTIF_OPEN_FEED_FRAGMENT";

	// #endregion

	// #region IDS

	/**
	 * ID de la notification GCM pour les notifications de nouvelle actu postée par un artiste
	 */
	private static final int	NotificationPost		= 127;
	/**
	 * ID de la notification GCM pour les notifications d'abonnement à un artiste
	 */
	private static final int	NotificationSubscription= 125;

	// #endregion

	// #region CONSTRUCTORS

	/**
	 * Constructeur vide, transmet l'identifiant GCM de la configuration.
	 */
	public GCMIntentServiceBase()
	{
		// The sender id comes from the app configuration and is read when the service is created.
		super(GalrolixApp.getInstance().getConfiguration().getGcmId());
	}

	// #endregion

	// #region GCM EVENTS

	/**
	 * Evènement GCM -> on a recu l'id du téléphone depuis les serveurs GCM.
	 *
	 * @see com.google.android.gcm.GCMBaseIntentService#onRegistered(android.content.Context, java.lang.String)
	 */
	@Override
	protected void onRegistered(Context context, String regId)
	{
		Log.d(TAG, "Device registered: regId = " + regId);

        // The session is refreshed only when the id differs from the stored one, so the server
        // learns a new id once.
        if ((regId == null && LoginModel.getInstance().getNotificationId() != null) ||
                (regId != null && LoginModel.getInstance().getNotificationId() == null) ||
				!regId.equals(LoginModel.getInstance().getNotificationId()))
        {
			LoginModel.getInstance().setNotificationId(regId);

			new RefreshSessionTask(this).executeAsync(null);
        }
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.google.android.gcm.GCMBaseIntentService#onUnregistered(android.content.Context, java.lang.String)
	 */
	@Override
	protected void onUnregistered(Context context, String regId)
	{
	}

	/**
	 * Evènement GCM -> réception de la notification.
	 *
	 * @see com.google.android.gcm.GCMBaseIntentService#onMessage(android.content.Context, android.content.Intent)
	 */
	@Override
	protected void onMessage(Context context, Intent intent)
	{
		Intent notificationIntent = null;
		// Random id in 0..9999 so separate notifications rarely replace each other. Talk messages
		// override it with a fixed id.
		int notificationId = (int) (Math.random() * 10000);
		String title = null;
		String message = intent.getStringExtra(MESSAGE);
		int icon = 0;
		String type = intent.getStringExtra(TYPE);
		boolean showNotification = true;
		// On regarde le type de notification, puis on créer l'intent selon le type de notification.
		if (type != null)
        {
			// Notification du type ACTIVATION -> création de l'intent SplashScreenActivity
			if (type.equals(ACTIVATION))
			{
				Log.d(TAG, "Received Notification ACTIVATION");
				
				// With the app open, the account is rechecked in place instead of posting a
				// notification.
				if(GalrolixApp.getInstance().isApplicationOpened()){
					try{
						CheckMyAccountTask checkAccount = new CheckMyAccountTask(Util.getCurrentBaseActivity());
						checkAccount.execute();
					}catch (Exception e){
						e.printStackTrace();
					}
				}else{
					notificationIntent = new Intent(context, SplashScreenActivity.class);
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					notificationIntent.putExtra("notification_activation", true);
					icon = R.drawable.logo_notification_small;
					title = message;

					Util.showNotification(Util.createNotification(notificationIntent, notificationId, icon, title, message), notificationId);
				}
			}
            // Notification du type TALK -> message Talk dépuis un artiste -> lancement de l'intent BaseActivity et lancement du fragment Talk
            else if (type.equals(TALK_MESSAGE))
            {
                Log.d(TAG, "talkMessage");
                icon = R.drawable.logo_notification_small;
                // Fixed id, so each new talk notification replaces the previous one instead of
                // stacking.
                notificationId = 152;

                String talkId = intent.getStringExtra(TALK_ID);
				String dateStr = intent.getStringExtra(DATE);
                if (TextUtils.isEmpty(talkId))
                    notificationIntent = getIntentFeed();
                else
                {
                	try
					{
						// A talk notification is identified by the sender's talk id and the date.
						// Seen pairs are kept in TalkModel to drop repeats of the same message.
						TalkModel.TalkNotification talkNotification = Objects.requireNonNull(TalkModel.getInstance()).new TalkNotification(talkId, dateStr);

						if (TalkModel.getInstance().hasTalkNotification(talkNotification))
							showNotification = false;
						else
							showNotification = true;

						if (showNotification)
						{
							// Added to the seen list only once the sender's profile resolves. If
							// it doesn't, no intent is built and nothing is shown.
							ProfileEntity profile = new GetProfileFromTalkId(context, talkId).execute();

							if (profile != null)
							{
								notificationIntent = getIntentTalkMessage(profile.getId());
								TalkModel.getTalkNotifications().add(talkNotification);
							}
						}

						// Also suppressed while that conversation is already open on screen.
						showNotification &= !talkId.equals(GalrolixApp.getInstance().getOpenedTalkId());
					}
					catch (Exception e)
					{
						// Any failure leaves the intent null, so no notification follows.
						e.printStackTrace();
					}

				}
            }
			// Notification de nouvelle publication
			else if (type.equals(POST_MESSAGE))
			{
				// Title / content notifiaction actu
				title = Resources.StringResources.NOTIFICATION_NEW_NEWS;
				// Icône de la notification
				icon = R.drawable.slide_menu_news;
				Long profileId = null;

				if(intent.hasExtra(FEED_ID)) {
					Log.i(TAG_FEED, "Notification push de feed reçu");
					String feedIdStr = intent.getStringExtra(FEED_ID);
					Long feedId = Long.valueOf(feedIdStr);
					Log.i(TAG_FEED, "feedId --> " + feedId);
					// Feed ids already notified are skipped. The id is recorded later by
					// getIntentPostMessage, so this check must run first.
					if (FeedModel.getInstance().hasNotificationFeedId(feedId))
						showNotification = false;
					else
						showNotification = true;
					Log.i(TAG_FEED, "showNotification --> " + showNotification);
					if (showNotification)
                    {
						String feedType = intent.getStringExtra(FEED_TYPE);
						Log.i(TAG_FEED, "feedType --> " + feedType);
						notificationIntent = getIntentPostMessage(feedId, feedType);
					}
				}else{
					// Without a profile id, the notification opens the first configured fragment
					// instead.
					if(intent.hasExtra(PROFILEID))
						profileId = Long.valueOf(intent.getStringExtra(PROFILEID));
					if(profileId==null){
						notificationIntent = getIntentFeed();
					}else
						notificationIntent = getIntentProfile(profileId);
				}
			}
			// Notification SUBSCRIPTION -> nouveau follower dépuis artiste -> intent du profil
			else if (type.equals(SUBSCRIPTION))
			{
				title = Resources.StringResources.NOTIFICATION_NEW_FOLLOWER;
				// Icône de la notification
				icon = R.drawable.logo_notification_small;
				Long profileId = null;
				if(intent.hasExtra(PROFILEID))
					profileId = Long.valueOf(intent.getStringExtra(PROFILEID));
				// No profile id means no intent, so nothing is shown for this subscription.
				if(profileId!=null)
					notificationIntent = getIntentProfile(profileId);
			}
        }

		// Each branch that wants a notification must set a message, an intent and a non-zero icon.
		// Unknown types leave the icon at 0 and show nothing. Icon and title are then replaced by
		// the common ones, so branch titles never reach the notification.
		if (showNotification && message != null && notificationIntent != null && icon != 0 && notificationId > -1)
        {
			icon = R.drawable.logo_notification_small;
			title = Resources.StringResources.APPLICATION_NAME;
			Log.i(TAG_FEED, "Show Notification");
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Util.showNotification(Util.createNotification(notificationIntent, notificationId, icon, title, message), notificationId);
        }

	}

	// #endregion

	// #region INTENTS CREATORS

	/**
	 * Crée un intent sur l'activité de notification et le premier fragment choisi dans la configuration.
	 *
	 * @return intent vers le premier fragment configuré
	 */
	protected Intent getIntentFeed()
	{
		BaseFragment<?> instance = null;
		try
        {
			Class<? extends BaseFragment<?>> feedFragmentClass = GalrolixApp.getInstance().getConfiguration().getFirstFragment();
			Log.d(TAG, String.format("Instanciate fragment class %s", feedFragmentClass.toString()));
			// The configured class needs an accessible no-argument constructor; otherwise
			// FeedsFragment is used.
			instance = feedFragmentClass.newInstance();
		} catch (InstantiationException e)
        {
			instance = new FeedsFragment();
			e.printStackTrace();
		} catch (IllegalAccessException e)
        {
			instance = new FeedsFragment();
			e.printStackTrace();
		}

        return BaseActivity.getIntent(Util.getAppContext(), GalrolixApp.getBaseActivityClassForNotification(), instance, true, true, true);
	}

	/**
	 * Crée l'intent avec fragment {@link TalkFragment} pour le profil spécifié.
	 *
	 * @param profileId
	 *            l'id du profil de l'artiste
	 * @return
	 */
	protected Intent getIntentTalkMessage(Long profileId)
	{
		return BaseActivity.getIntent(Util.getAppContext(), BaseActivity.class, TalkFragment.createFragment(profileId), true, true, true);
	}

	/**
	 * Fonction créant l'intent pour affichage dans un fragment d'un feed
	 *
	 * @param profileId
	 *            l'id du profil
	 * @return {@link Intent}
	 */
	protected Intent getIntentProfileFeed(Long profileId)
	{
		return BaseActivity.getIntent(Util.getAppContext(), GalrolixApp.getBaseActivityClassForNotification(),
				FeedGroupFragment.createFragment(profileId), true, true, true);
	}

	protected Intent getIntentProfile(Long profileId)
	{
		BaseFragment<Object> instance = null;
		try
		{
			// execute() returns the entity, so this waits for the lookup. The profile's type picks
			// the fragment class.
			ProfileEntity profileEntity = new GetProfileFromIdTask(profileId, null).execute();
			Class<? extends BaseFragment<Object>> profileFragmentClass = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profileEntity.getType()).
					getProfileFragment();
			Log.d(TAG, String.format("Instanciate fragment class %s", profileFragmentClass.toString()));
			instance = profileFragmentClass.newInstance();
		}
		catch (Exception e)
		{
			// Any failure, including an unresolved profile or type, yields null and the
			// notification is dropped.
			e.printStackTrace();
			return null;
		}
		instance.setParameter(profileId);
		return BaseActivity.getIntent(Util.getAppContext(), GalrolixApp.getBaseActivityClassForNotification(), instance, GalrolixApp.getInstance().getConfiguration().isSlideMenuEnabled(), true, true);
	}

	/**
	 * Fonction créant l'intent pour affichage dans un fragment d'un feed
	 *
	 * @param feedId
	 *            l'id du feed
	 * @return {@link Intent}
	 */
	protected Intent getIntentPostMessage(Long feedId, String feedType)
	{
		Intent intent;
		// -1 yields no intent, so no notification is shown.
		if(feedId==-1)
			intent = null;
		else
		{
			BaseFragment<?> fragment;
			// Article feed types open the article viewer; every other type opens the feed
			// fragment.
			if (GalrolixApp.getInstance().getConfiguration().getFeedConfiguration().getArticleFeedTypes().contains(feedType))
				fragment = ArticleViewerFragment.createFragment(feedId);
			else
				fragment = FeedFragment.createFragment(feedId, false);

			// Recorded here so that onMessage suppresses a later push for the same feed.
			FeedModel.getNotificationsFeedId().add(feedId);
			intent = BaseActivity.getIntent(Util.getAppContext(), BaseActivity.class, fragment, false, false, false);
		}
		return intent;
	}

	// #endregion

	// #region ERREURS GCM

	/**
	 * * Si des erreurs GCM apparaissent, ceci s'execute
	 *
	 * @see com.google.android.gcm.GCMBaseIntentService#onError(android.content.Context, java.lang.String)
	 */
	@Override
	protected void onError(Context context, String errorId)
	{
		Log.e(TAG, String.format("Error with id=%s", errorId));
	}

	// #endregion
}
