/*
 * Wraps each call the app makes to the Galrolix server in a static method that turns Java
 * arguments into one HTTP request and the reply into a typed result. Arguments go either into the
 * URL, through String.format or appended query parameters, or into a body object (an RO class, a
 * list or a plain String) passed to setEntity, and the HTTP verb follows from which of the GET,
 * POST, PUT or DELETE client classes is built. Replies are decoded into the Class or TypeToken
 * Type given to the client's constructor, with Void where the body is not used. The class keeps no
 * fields: callers pass the session id string on every call. Several lookups return null before any
 * network call when a key argument is null, empty or blank.
 */
package com.galrolix.framework.service;

import android.text.TextUtils;

import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.service.galrolix.GalrolixClientAuthException;
import com.galrolix.framework.service.galrolix.GalrolixClientDefaultException;
import com.galrolix.framework.service.galrolix.GalrolixClientException;
import com.galrolix.framework.service.galrolix.GalrolixDeleteClient;
import com.galrolix.framework.service.galrolix.GalrolixGetClient;
import com.galrolix.framework.service.galrolix.GalrolixPostClient;
import com.galrolix.framework.service.galrolix.GalrolixPutClient;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.service.ro.ActionRO;
import com.galrolix.framework.service.ro.CategoryRO;
import com.galrolix.framework.service.ro.ChangePasswordRO;
import com.galrolix.framework.service.ro.ContactRO;
import com.galrolix.framework.service.ro.ContextRO;
import com.galrolix.framework.service.ro.DateRO;
import com.galrolix.framework.service.ro.EventDataRO;
import com.galrolix.framework.service.ro.FeedDataRO;
import com.galrolix.framework.service.ro.FeedWebRO;
import com.galrolix.framework.service.ro.FileDataRO;
import com.galrolix.framework.service.ro.ForgotPasswordRO;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.service.ro.MediaRO;
import com.galrolix.framework.service.ro.MessageProfileRO;
import com.galrolix.framework.service.ro.MessageRO;
import com.galrolix.framework.service.ro.MyFunctionRO;
import com.galrolix.framework.service.ro.MyProfileDataRO;
import com.galrolix.framework.service.ro.PassRO;
import com.galrolix.framework.service.ro.PostRO;
import com.galrolix.framework.service.ro.PostTypeRO;
import com.galrolix.framework.service.ro.ProfileFullListRO;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.service.ro.ProfileListRO;
import com.galrolix.framework.service.ro.ProfileRO;
import com.galrolix.framework.service.ro.ProfileSearchResultRO;
import com.galrolix.framework.service.ro.RecommendationRO;
import com.galrolix.framework.service.ro.RequestOwnerDataRO;
import com.galrolix.framework.service.ro.SearchResultRO;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.service.ro.ShareContentRO;
import com.galrolix.framework.service.ro.SubscriptionDataRO;
import com.galrolix.framework.service.ro.SubscriptionFirstStepRO;
import com.galrolix.framework.service.ro.SyncRequestRO;
import com.galrolix.framework.utils.Resources;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Static entry points to the Galrolix REST API. Every method builds a fresh client, sets a
 * relative URL, the session id as authorization when the endpoint needs one, and an optional body,
 * then executes once. Failures follow one of two rules. Some methods pass selected statuses
 * through (400, and also 403 for logins) so callers can tell them apart. The rest turn every
 * client failure into GalrolixClientDefaultException. Nothing here retries or caches.
 */
public class GalrolixService {

    /**
     * Methode de connexion a galrolix
     *
     * @param loginDataRO LoginDataRO
     * @return String sessionId
     * @throws Exception
     */
    public static String login(LoginDataRO loginDataRO) throws Exception {
        // The reply body is decoded as a plain String and returned unchanged. No authorization is
        // set, so the server sees only the LoginDataRO body.
        GalrolixPostClient<String> client = new GalrolixPostClient<>(String.class);

        client.setUrl("v1/login");
        client.setEntity(loginDataRO);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            // Statuses 400 and 403 are rethrown as the original exception with its status code, so
            // a caller can react to each of them separately. Any other status, for example 500, or
            // any other client failure is replaced by a GalrolixClientDefaultException, which the
            // caller cannot tell apart by code.
            if (exc.getStatusCode() == 400 || exc.getStatusCode() == 403) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Same request shape and error mapping as login, but posted to the v2 guest endpoint. As with
     * login, no authorization is set, so only the LoginDataRO body reaches the server.
     */
    public static String loginGuest(LoginDataRO loginDataRO) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<>(String.class);

        client.setUrl("v2/login/guest");
        client.setEntity(loginDataRO);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400 || exc.getStatusCode() == 403) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Same pattern as loginGuest, with the v2 facebook endpoint. The provider is chosen by the URL
     * alone, and the same LoginDataRO type carries the body for every provider.
     */
    public static String loginFacebook(LoginDataRO loginDataRO) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<>(String.class);

        client.setUrl("v2/login/facebook");
        client.setEntity(loginDataRO);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400 || exc.getStatusCode() == 403) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Same pattern as loginGuest, posted to the v2 twitter endpoint; 400 and 403 pass through and
     * other failures become the default exception.
     */
    public static String loginTwitter(LoginDataRO loginDataRO) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<>(String.class);

        client.setUrl("v2/login/twitter");
        client.setEntity(loginDataRO);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400 || exc.getStatusCode() == 403) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Same pattern as loginGuest, posted to the v2 googleplus endpoint; only the path differs from
     * the other provider logins.
     */
    public static String loginGoogleplus(LoginDataRO loginDataRO) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<>(String.class);

        client.setUrl("v2/login/googleplus");
        client.setEntity(loginDataRO);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400 || exc.getStatusCode() == 403) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Same pattern as loginGuest, posted to the v2 linkedin endpoint; only the path differs from
     * the other provider logins.
     */
    public static String loginLinkedin(LoginDataRO loginDataRO) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<>(String.class);

        client.setUrl("v2/login/linkedin");
        client.setEntity(loginDataRO);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400 || exc.getStatusCode() == 403) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Service de renouvellement d'une session
     *
     * @param sessionId String
     * @param loginData LoginDataRO
     * @return String
     * @throws Exception
     */
    public static String refreshSession(String sessionId, LoginDataRO loginData) throws Exception {
        GalrolixPostClient<String> client = new GalrolixPostClient<>(String.class);

        client.setUrl("v1/login/refresh");
        client.setEntity(loginData);
        // Unlike the login methods, this call sends the current session id as authorization as
        // well as the login body, and it keeps the same 400/403 pass-through rule.
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400 || exc.getStatusCode() == 403) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Methode de deconnexion
     *
     * @param sessionId String
     * @throws Exception
     */
    public static void logout(String sessionId) throws Exception {
        // Void.class means any response body is ignored. Every client failure, including 400 or
        // 403, becomes the default exception here, so a caller cannot tell a rejected logout from
        // a network error.
        GalrolixGetClient<Void> client = new GalrolixGetClient<>(Void.class);
        client.setUrl("v1/logout");
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * @param sessionId String
     * @return Compte
     * @throws Exception
     */
    public static AccountRO getMyAccount(String sessionId) throws Exception {
        // A GET that takes no parameters other than the session, so the server picks the account
        // from the authorization alone.
        GalrolixGetClient<AccountRO> client = new GalrolixGetClient<>(AccountRO.class);
        client.setUrl("v1/account/me");
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Methode de synchronisation de repertoires
     *
     * @param profileList List<ProfileEntity>
     * @param country_code String
     * @param sessionId    String
     * @return List<ProfileRO>
     * @throws Exception
     */
    public static List<ProfileRO> synchronizeProfiles(List<ProfileEntity> profileList, String country_code, String sessionId) throws Exception {
        // An empty list returns null at once, not an empty list, and sends no request, so callers
        // must check for null. A null list fails with a NullPointerException on size() before
        // anything is sent.
        if (profileList.size() != 0) {
            SyncRequestRO syncRequestRO = new SyncRequestRO();
            syncRequestRO.setCountryCode(country_code);
            List<ContactRO> listContacts = new ArrayList<>();

            // Each entity becomes one ContactRO that carries only its phone and last-updated
            // value. List order is kept, and duplicate phones are sent as they are, without
            // merging.
            for (ProfileEntity profile : profileList) {
                ContactRO contactRO = new ContactRO();
                contactRO.setPhone(profile.getPhone());
                contactRO.setModified(profile.getLastUpdated());
                listContacts.add(contactRO);
            }

            syncRequestRO.setContactData(listContacts);

            // The anonymous TypeToken subclass records the full generic type List<ProfileRO>,
            // which a Class literal cannot express, so the client can decode the reply into a list
            // of ProfileRO rather than untyped maps. The same idiom is used wherever this class
            // expects a list.
            java.lang.reflect.Type returnType = new TypeToken<List<ProfileRO>>() {
            }.getType();
            GalrolixPostClient<List<ProfileRO>> client = new GalrolixPostClient<>(returnType);
            client.setUrl("v1/profile/sync");
            client.setAuthorization(sessionId);
            client.setEntity(syncRequestRO);
            try {
                return client.execute();
            } catch (GalrolixClientException e) {
                throw new GalrolixClientDefaultException();
            }
        } else {
            return null;
        }
    }

    public static ProfileRO getProfileFromIdServer(Long idServer, String sessionId) throws Exception {
        GalrolixGetClient<ProfileRO> client = new GalrolixGetClient<>(ProfileRO.class);
        // The id is formatted with %d, so 42 gives v1/profile/42. A null Long is written by
        // String.format as the text null rather than throwing.
        client.setUrl(String.format("v1/profile/%d", idServer));
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Methode de recuperation d'un repertoire dans le repertoire galrolix a partir de son talkId
     *
     * @param talkid    String
     * @param sessionId String
     * @return ProfileRO
     * @throws Exception
     */
    public static ProfileRO getProfileFromTalkId(String talkid, String sessionId) throws Exception {
        // A null, empty or whitespace-only talkid returns null without a request; trim() means "
        // " counts as blank.
        if (talkid == null || talkid.trim().equals("")) {
            return null;
        } else {
            GalrolixGetClient<ProfileRO> client = new GalrolixGetClient<>(ProfileRO.class);
            // The talkid is put into the query as given, with no URL encoding here, so it must not
            // contain characters such as & or spaces.
            client.setUrl(String.format("v1/profile?talkid=%s", talkid));
            client.setAuthorization(sessionId);

            try {
                return client.execute();
            } catch (GalrolixClientException e) {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Methode de recuperation d'un repertoire dans le repertoire galrolix a partir de son numero de tel
     *
     * @param phone     String
     * @param sessionId String
     * @return ProfileRO
     * @throws Exception
     */
    public static ProfileRO getProfileFromPhoneNumber(String phone, String countryCode, String sessionId)
            throws Exception {
        // Same blank rule as the talkid lookup: null or whitespace-only phone numbers return null
        // and send nothing.
        if (phone == null || phone.trim().equals("")) {
            return null;
        } else {
            GalrolixGetClient<ProfileRO> client = new GalrolixGetClient<>(ProfileRO.class);
            // Spaces are removed and '+' is written as %2b, because a literal plus in a query
            // string is read as a space. For example, "+1 555 0100" becomes "%2b15550100". The
            // countryCode is inserted as given, without encoding.
            client.setUrl(String.format("v1/profile?phone=%s&countryCode=%s", phone.replace(" ", "").replace(
                    "+", "%2b"), countryCode));
            client.setAuthorization(sessionId);

            try {
                ProfileRO response = client.execute();
                // The returned profile gets the caller's original phone string back, with spaces
                // and '+' intact, not the normalized form that was sent in the URL.
                if (response != null)
                    response.setPhone(phone);
                return response;
            } catch (GalrolixClientException exc) {
                // A 400 yields null instead of an exception, so for the caller it looks the same
                // as a blank phone; any other failure becomes the default exception.
                if (exc.getStatusCode() == 400)
                    return null;
                throw new GalrolixClientDefaultException();
            }
        }
    }

    public static Long createEvent(MyProfileDataRO profileDataRO, String sessionId) throws Exception {
        // A PUT to the collection path creates the record, and the Long in the reply is returned
        // to the caller.
        GalrolixPutClient<Long> client = new GalrolixPutClient(Long.class);
        client.setUrl("v2/profile");
        client.setAuthorization(sessionId);
        client.setEntity(profileDataRO);
        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    public static void deleteEvent(Long eventID, String sessionId) throws Exception {
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        // DELETE on the same v2/profile/{id} path that modifyEvent and updateMyProfile use with
        // POST; the verb alone selects the action.
        client.setUrl(String.format("v2/profile/%d", eventID));
        client.setAuthorization(sessionId);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    public static void modifyEvent(Long eventID, MyProfileDataRO profileDataRO, String sessionId) throws Exception {
        // A POST to the item path with the same MyProfileDataRO body type that createEvent sends
        // by PUT to the collection.
        GalrolixPostClient<Void> client = new GalrolixPostClient(Void.class);
        client.setUrl(String.format("v2/profile/%d", eventID));
        client.setAuthorization(sessionId);
        client.setEntity(profileDataRO);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    public static void inviteEvent(Long eventID, List<Long> listProfile, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // The list of profile ids itself is the body, serialized by the client, and it is PUT to
        // the friendship sub-path of the event; an empty list is still sent.
        client.setUrl(String.format("v2/profile/%d/friendship", eventID));
        client.setAuthorization(sessionId);
        client.setEntity(listProfile);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }


    /**
     * Methode d'envoi de l'etat de la recommendation
     *
     * @param recommendationRO RecommendationRO
     * @param sessionId        String
     * @throws Exception
     */
    public static void sendRecommendation(RecommendationRO recommendationRO, String sessionId) throws Exception {
        // A PUT with the recommendation object as body and no result; only 400 reaches the caller
        // unchanged.
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        client.setUrl("v1/recommendation");
        client.setAuthorization(sessionId);
        client.setEntity(recommendationRO);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    /**
     * Methode de recuperation du fil d'actualité
     *
     * @param lastSynchronizationDate Date
     * @param sessionId               String
     * @param loadComment             Boolean
     * @param isGroup                 Boolean
     * @param post                    Boolean
     * @param media                   Boolean
     * @param allZones                Boolean
     * @param subscribers             Boolean
     * @param postKeys                String[]
     * @param excludedPostKeys        String[]
     * @return List<FeedWebRO>
     * @throws Exception
     */
    public static List<FeedWebRO> getFeeds(Date lastSynchronizationDate, String sessionId, Boolean loadComment, Boolean isGroup,
                                           Boolean post, Boolean media, Boolean allZones, Boolean subscribers, String[] postKeys,
                                           String[] excludedPostKeys, Boolean excludedPublic, ActionRO.ActionTypeRO scoringType, FeedDataRO.PostDisplayModeRO postDisplayMode, Long nbResult,
                                           Boolean external) throws Exception {
        java.lang.reflect.Type returnType = new TypeToken<List<FeedWebRO>>() {
        }.getType();
        // The feed is read with a POST because the filters travel in a FeedDataRO body, not in the
        // query string.
        GalrolixPostClient<List<FeedWebRO>> client = new GalrolixPostClient<>(returnType);
        client.setUrl("v2/feed/");
        client.setAuthorization(sessionId);

        // Each argument is copied into the body one to one, with no checks, so null Boolean flags
        // are sent as null and the server decides what they mean.
        FeedDataRO feedDataRO = new FeedDataRO();
        feedDataRO.setDate(lastSynchronizationDate);
        feedDataRO.setGroup(isGroup);
        feedDataRO.setPost(post);
        feedDataRO.setMedia(media);
        feedDataRO.setAllZones(allZones);
        feedDataRO.setSubscribers(subscribers);
        // html is always set to false, whatever the caller wants; no parameter of this method can
        // change it.
        feedDataRO.setHtml(false);
        feedDataRO.setComment(loadComment);
        feedDataRO.setPostKeys(postKeys);
        feedDataRO.setExcludedPostKeys(excludedPostKeys);
        feedDataRO.setExcludedPublic(excludedPublic);
        feedDataRO.setScoringType(scoringType);
        feedDataRO.setPostDisplayMode(postDisplayMode);
        feedDataRO.setExternal(external);
        // When nbResult is null, it is not set, and the request carries whatever FeedDataRO
        // holds by default.
        if(nbResult!=null){
            feedDataRO.setNbResult(nbResult);
        }

        // The entity is attached only after all fields are set, including the optional nbResult.
        client.setEntity(feedDataRO);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static List<FeedWebRO> getFeedsProfile(
            Long profileID,
            Date lastSynchronizationDate,
            String sessionId,
            Boolean loadComment,
            Boolean isGroup,
            Boolean post,
            Boolean media,
            Boolean subscribers,
            String[] postKeys,
            String[] excludedPostKeys,
            FeedDataRO.PostDisplayModeRO postDisplayMode,
            Boolean external)
            throws Exception {
        java.lang.reflect.Type returnType = new TypeToken<List<FeedWebRO>>() {
        }.getType();
        GalrolixPostClient<List<FeedWebRO>> client = new GalrolixPostClient<>(returnType);
        // The profile id goes into the path with %d. Compared with getFeeds, the body sets no
        // allZones, excludedPublic, scoringType or nbResult, so those keep FeedDataRO's defaults.
        client.setUrl(String.format("v2/feed/profile/%d", profileID));
        client.setAuthorization(sessionId);

        FeedDataRO feedDataRO = new FeedDataRO();
        feedDataRO.setDate(lastSynchronizationDate);
        feedDataRO.setGroup(isGroup);
        feedDataRO.setPost(post);
        feedDataRO.setMedia(media);
        feedDataRO.setSubscribers(subscribers);
        feedDataRO.setHtml(false);
        feedDataRO.setComment(loadComment);
        feedDataRO.setPostKeys(postKeys);
        feedDataRO.setExcludedPostKeys(excludedPostKeys);
        feedDataRO.setPostDisplayMode(postDisplayMode);
        feedDataRO.setExternal(external);

        client.setEntity(feedDataRO);

        try {
            return client.execute();
        } catch (GalrolixClientAuthException exc) {
            throw exc;
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static FeedWebRO getFeed(Long feedID, String sessionId, Boolean loadComment, Boolean isGroup, FeedDataRO.PostDisplayModeRO postDisplayMode) throws Exception {
        // A TypeToken for the plain FeedWebRO type yields the same Type as FeedWebRO.class; it
        // only keeps the same style as the list methods.
        java.lang.reflect.Type returnType = new TypeToken<FeedWebRO>() {
        }.getType();
        GalrolixPostClient<FeedWebRO> client = new GalrolixPostClient<>(returnType);

        client.setUrl(String.format("v2/feed/%d", feedID));
        client.setAuthorization(sessionId);

        // Only group, html, comment and display mode are set; date, post keys and other filters
        // keep FeedDataRO's defaults, since a single feed id is requested.
        FeedDataRO feedDataRO = new FeedDataRO();
        feedDataRO.setGroup(isGroup);
        feedDataRO.setHtml(false);
        feedDataRO.setComment(loadComment);
        feedDataRO.setPostDisplayMode(postDisplayMode);

        client.setEntity(feedDataRO);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static List<FeedWebRO> getArticles(
            FeedDataRO feedDataRO,
            String sessionId) throws Exception {
        java.lang.reflect.Type returnType = new TypeToken<List<FeedWebRO>>() {
        }.getType();
        GalrolixPostClient<List<FeedWebRO>> client = new GalrolixPostClient<>(returnType);
        client.setUrl("v2/feed/articles");
        client.setAuthorization(sessionId);

        // The caller's FeedDataRO is sent unchanged; unlike getFeeds, html is not forced to false
        // here, so the caller's setting is used.
        client.setEntity(feedDataRO);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static List<FeedWebRO> getArticlesForProfileTypeKey(
            FeedDataRO feedDataRO,
            String profileTypeKey,
            String sessionId) throws Exception {
        java.lang.reflect.Type returnType = new TypeToken<List<FeedWebRO>>() {
        }.getType();
        GalrolixPostClient<List<FeedWebRO>> client = new GalrolixPostClient<>(returnType);
        // The profile type key becomes a path segment as given, without encoding, and the caller
        // supplies the whole FeedDataRO body.
        client.setUrl(String.format("v2/feed/articles/%s", profileTypeKey));
        client.setAuthorization(sessionId);

        client.setEntity(feedDataRO);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static Date getServerDate() throws Exception {
        GalrolixGetClient<Date> client = new GalrolixGetClient<>(Date.class);
        // No authorization is set, so the server date can be read before any login; the client
        // decodes the reply directly into a Date.
        client.setUrl("v1/date");
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static List<CategoryRO> getMyFunctionsCatalog(String sessionId) throws Exception {
        // Decoded as List<CategoryRO> through a TypeToken; any failure becomes the default
        // exception.
        java.lang.reflect.Type returnType = new TypeToken<List<CategoryRO>>() {
        }.getType();
        GalrolixGetClient<List<CategoryRO>> client = new GalrolixGetClient<>(returnType);
        client.setUrl("v1/myfunction/category");
        client.setAuthorization(sessionId);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static void addMyFunction(MyFunctionRO myFunction, long talkid, String sessionId) throws Exception {
        // A PUT creates the function under the profile, and updateMyFunction uses POST on the same
        // URL to change it. talkid is a primitive long, so it cannot be null and always formats as
        // digits.
        GalrolixPutClient<Void> client = new GalrolixPutClient<Void>(Void.class);
        client.setUrl(String.format("v1/profile/%d/myfunction", talkid));
        client.setAuthorization(sessionId);
        client.setEntity(myFunction);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    public static void updateMyFunction(MyFunctionRO myFunction, long talkid, String sessionId) throws Exception {
        // Same URL and body as addMyFunction; only the POST verb makes this an update.
        GalrolixPostClient<Void> client = new GalrolixPostClient<Void>(Void.class);
        client.setUrl(String.format("v1/profile/%d/myfunction", talkid));
        client.setAuthorization(sessionId);
        client.setEntity(myFunction);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    public static void deleteMyFunction(Long id, long talkid, String sessionId) throws Exception {
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        // The arguments are formatted in the order talkid, then id, the reverse of the parameter
        // order; talkid 7 and id 42 give v1/profile/7/myfunction/42.
        client.setUrl(String.format("v1/profile/%d/myfunction/%d", talkid, id));
        client.setAuthorization(sessionId);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static void sortMyFunctions(List<Long> ids, long talkid, String sessionId) throws Exception {
        GalrolixPostClient<Void> client = new GalrolixPostClient<Void>(Void.class);
        // Note the plural myfunctions in this path, unlike the other function calls. The id list
        // is the body, and its order is sent as given.
        client.setUrl(String.format("v1/profile/%d/myfunctions/sort", talkid));
        client.setAuthorization(sessionId);
        client.setEntity(ids);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Methode de validation d'un acces à un service
     *
     * @param serviceDataRO ServiceDataRO
     * @param sessionId String
     * @throws Exception
     */
    public static void addServiceData(ServiceDataRO serviceDataRO, String sessionId) throws Exception {
        // A PUT with no result; unlike most write calls here, a 400 is not passed through but
        // becomes the default exception.
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        client.setUrl("v1/account/service");
        client.setAuthorization(sessionId);
        client.setEntity(serviceDataRO);
        try {
            client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static String executeFunctionInstance(Long id, String sessionId) throws Exception {
        GalrolixGetClient<String> client = new GalrolixGetClient<>(String.class);
        // The id is formatted with %d, and the reply is returned as a raw String without parsing.
        client.setUrl(String.format("v1/functioninstance/execute/%d", id));
        client.setAuthorization(sessionId);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * @param query      String
     * @param location   String
     * @param startIndex Integer
     * @param nbResults  Integer
     * @param category   Integer
     * @param subCategory Integer
     * @param sessionId  String
     * @return SearchResultRO
     * @throws Exception
     */
    public static SearchResultRO searchCompanies(String query, String location, Integer startIndex,
                                                             Integer nbResults, Integer category, Integer subCategory, String sessionId) throws Exception {
        GalrolixGetClient<SearchResultRO> client = new GalrolixGetClient<>(SearchResultRO.class);
        // query and location are URL-encoded as UTF-8, so a space becomes + and & becomes %26; a
        // null query or location throws before any request. startIndex and nbResults use %d, and a
        // null Integer is written as the text null.
        String url = String
                .format("v1/company/search?query=%s&location=%s&startIndex=%d&nbResult=%d", URLEncoder.encode(
                        query, "UTF-8"), URLEncoder.encode(location, "UTF-8"), startIndex, nbResults);

        client.setUrl(url);
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static List<Long> searchContacts(List<String> phone,
                                            String sessionId) throws Exception {
        java.lang.reflect.Type returnType = new TypeToken<List<Long>>() {
        }.getType();
        // The phone numbers are sent as a JSON list body in a POST, so they need no URL encoding,
        // and the reply is a list of Long ids.
        GalrolixPostClient<List<Long>> client = new GalrolixPostClient<>(returnType);
        String url = String
                .format("v2/contact/search");

        client.setUrl(url);
        client.setAuthorization(sessionId);
        client.setEntity(phone);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static void updateMyProfile(MyProfileDataRO dataProfile, long talkId, String sessionId)
            throws Exception {
        // POST to the same v2/profile/{id} path as modifyEvent; a 400 reaches the caller
        // unchanged, anything else becomes the default exception.
        GalrolixPostClient<Void> client = new GalrolixPostClient<>(Void.class);
        client.setUrl(String.format("v2/profile/%d", talkId));
        client.setAuthorization(sessionId);
        client.setEntity(dataProfile);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static String uploadFile(FileDataRO dataFile, String sessionId)
            throws Exception {
        // Uploads the FileDataRO body and returns the String the server replies with.
        GalrolixPostClient<String> client = new GalrolixPostClient<>(String.class);
        client.setUrl("v1/file");
        client.setAuthorization(sessionId);
        client.setEntity(dataFile);
        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void invit(String phone, String sessionId)
            throws Exception {
        // The phone String itself is the body, serialized by the client, not a query parameter, so
        // no %2b rewriting is done here.
        GalrolixPutClient<Void> client = new GalrolixPutClient<>(Void.class);
        client.setUrl("v1/profile/invite");
        client.setAuthorization(sessionId);
        client.setEntity(phone);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Methode de formatage d'un numero au format international
     *
     * @param phone     String
     * @param sessionId String
     * @return String
     * @throws Exception
     */
    public static String formatPhone(String phone, String sessionId) throws Exception {
        GalrolixGetClient<String> client = new GalrolixGetClient<>(String.class);
        // Same normalization as getProfileFromPhoneNumber: spaces removed, '+' as %2b. A null
        // phone throws a NullPointerException from replace before any request.
        client.setUrl(String.format("v1/profile/format?phone=%s", phone.replace(" ", "").replace("+",
                "%2b")));
        client.setAuthorization(sessionId);
        try {
            String response = client.execute();
            // A successful reply that is null, empty or only whitespace counts as a failure and is
            // reported as the default exception, so callers never get a blank formatted number.
            if (response == null || response.trim().equals("")) {
                throw new GalrolixClientDefaultException();
            } else {
                return response;
            }
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void subscriptionActivate(SubscriptionDataRO dataSubscription, String accountId,
                                            String sessionId) throws Exception {
        GalrolixPostClient<Void> client = new GalrolixPostClient<>(Void.class);
        // The accountId is placed in the path as given via %s, and the subscription data goes in
        // the POST body.
        client.setUrl(String.format("v2/account/%s/activate", accountId));
        client.setEntity(dataSubscription);
        client.setAuthorization(sessionId);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Methode d'inscription à galrolix
     *
     * @param dataSubscription SubscriptionDataRO
     * @throws Exception
     */
    public static void subscription(SubscriptionDataRO dataSubscription) throws Exception {
        // No authorization: a new subscription is created from the body alone, and 400 passes
        // through so callers can see that status.
        GalrolixPostClient<Void> client = new GalrolixPostClient<>(Void.class);
        client.setUrl("v1/subscription");
        client.setEntity(dataSubscription);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Methode de premiere etape d'inscription à galrolix
     *
     * @param subscriptionFirstStepRO SubscriptionFirstStepRO
     * @throws Exception
     */
    public static void subscriptionStepOne(SubscriptionFirstStepRO subscriptionFirstStepRO) throws Exception {
        GalrolixPostClient<Void> client = new GalrolixPostClient<>(Void.class);
        // Like subscription, this sends no session; it posts only the first-step object to the
        // step1 path.
        client.setUrl("v1/subscription/step1");
        client.setEntity(subscriptionFirstStepRO);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void subscriptionCheckMail(String accountId, String email, String locale)
            throws Exception {
        GalrolixGetClient<Void> client = new GalrolixGetClient<>(Void.class);
        // No session is sent. accountId and locale are inserted into the URL as given, and email
        // is URL-encoded.
        client.setUrl(String.format("v2/account/%s/checkEmail?email=%s&locale=%s", accountId,
                URLEncoder.encode(email, "UTF-8"), locale));
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            // A 400 reaches the caller unchanged, and any other failure becomes the default
            // exception.
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void sendActivationEmail(String sessionId) throws Exception {
        // A PUT with neither a body nor a result; the session alone identifies the profile, and
        // every failure becomes the default exception.
        GalrolixPutClient<Void> client = new GalrolixPutClient<>(Void.class);
        client.setUrl("v1/profile/activation");
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static void forgotPassword(ForgotPasswordRO forgotPasswordRO) throws Exception {
        // No authorization, since the request carries only the ForgotPasswordRO body; a 400 passes
        // through.
        GalrolixPostClient<Void> client = new GalrolixPostClient<>(Void.class);
        client.setUrl("v1/account/forget");
        client.setEntity(forgotPasswordRO);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void changePassword(ChangePasswordRO changePasswordRO, String sessionId) throws Exception {
        // Needs the session as well as the ChangePasswordRO body; a 400 is passed through and
        // other failures become the default exception.
        GalrolixPostClient<Void> client = new GalrolixPostClient<>(Void.class);
        client.setUrl("v1/account/password");
        client.setAuthorization(sessionId);
        client.setEntity(changePasswordRO);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static FeedWebRO sendPost(PostRO postRO, long talkId, String sessionId)
            throws Exception {
        // PUT creates the post under the profile, and the created feed entry comes back decoded as
        // a FeedWebRO.
        GalrolixPutClient<FeedWebRO> client = new GalrolixPutClient(FeedWebRO.class);
        client.setUrl(String.format("v2/profile/%d/post", talkId));
        client.setAuthorization(sessionId);
        client.setEntity(postRO);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void sendCommentFeed(long feedId, String message, String sessionId)
            throws Exception {
        // The comment text String is the body of a PUT on the feed path; the album, media and post
        // variants below differ only in the path segment.
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        client.setUrl(String.format("v2/comment/feed/%d", feedId));
        client.setAuthorization(sessionId);
        client.setEntity(message);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void sendCommentPost(long postId, String message, String sessionId)
            throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as sendCommentFeed, with the post path segment; the message String is the body.
        client.setUrl(String.format("v2/comment/post/%d", postId));
        client.setAuthorization(sessionId);
        client.setEntity(message);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void sendCommentMedia(long mediaId, String message, String sessionId)
            throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as sendCommentFeed, with the media path segment; the message String is the body.
        client.setUrl(String.format("v2/comment/media/%d", mediaId));
        client.setAuthorization(sessionId);
        client.setEntity(message);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void sendCommentAlbum(long albumId, String message, String sessionId)
            throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as sendCommentFeed, with the album path segment; the message String is the body.
        client.setUrl(String.format("v2/comment/album/%d", albumId));
        client.setAuthorization(sessionId);
        client.setEntity(message);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void shareMediaFacebook(long mediaId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // A PUT on the share path for the given network; the network is chosen by the last path
        // segment, and no body is sent.
        client.setUrl(String.format("v2/media/%d/share/facebook", mediaId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void shareMediaTwitter(long mediaId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as shareMediaFacebook, with the twitter path segment.
        client.setUrl(String.format("v2/media/%d/share/twitter", mediaId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void shareMediaGoogleplus(long mediaId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as shareMediaFacebook, with the googleplus path segment.
        client.setUrl(String.format("v2/media/%d/share/googleplus", mediaId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void shareMediaLinkedin(long mediaId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as shareMediaFacebook, with the linkedin path segment.
        client.setUrl(String.format("v2/media/%d/share/linkedin", mediaId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void sharePostFacebook(long postId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        client.setUrl(String.format("v2/post/%d/share/facebook", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            // On 400 a new GalrolixClientException is built from the caught one and its status
            // code and thrown in its place, so its stack trace starts in this method; other
            // failures become the default exception.
            if (exc.getStatusCode() == 400)
                throw new GalrolixClientException(exc, exc.getStatusCode());
            throw new GalrolixClientDefaultException();
        }
    }

    public static void sharePostTwitter(long postId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as sharePostFacebook, with the twitter path segment and the same 400 wrapping.
        client.setUrl(String.format("v2/post/%d/share/twitter", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw new GalrolixClientException(exc, exc.getStatusCode());
            throw new GalrolixClientDefaultException();
        }
    }

    public static void sharePostGoogleplus(long postId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as sharePostFacebook, with the googleplus path segment and the same 400 wrapping.
        client.setUrl(String.format("v2/post/%d/share/googleplus", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw new GalrolixClientException(exc, exc.getStatusCode());
            throw new GalrolixClientDefaultException();
        }
    }

    public static void sharePostLinkedin(long postId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as sharePostFacebook, with the linkedin path segment and the same 400 wrapping.
        client.setUrl(String.format("v2/post/%d/share/linkedin", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw new GalrolixClientException(exc, exc.getStatusCode());
            throw new GalrolixClientDefaultException();
        }
    }

    public static String getSharePostEmail(long postId, String sessionId) throws Exception {
        GalrolixGetClient<String> client = new GalrolixGetClient(String.class);
        // A GET on the share path returns the content to share as a String, while the PUT methods
        // on share paths perform the share; the verb separates the two.
        client.setUrl(String.format("v2/post/%d/share/email", postId));
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static String getSharePostSMS(long postId, String sessionId) throws Exception {
        GalrolixGetClient<String> client = new GalrolixGetClient(String.class);
        // Same as getSharePostEmail, with the sms segment; the reply String is returned as is.
        client.setUrl(String.format("v2/post/%d/share/sms", postId));
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static ShareContentRO getSharePostFacebook(long postId, String sessionId)
            throws Exception {
        GalrolixGetClient<ShareContentRO> client = new GalrolixGetClient(ShareContentRO.class);
        // Same URL as sharePostFacebook, but a GET, and the reply is decoded into a ShareContentRO
        // instead of being ignored.
        client.setUrl(String.format("v2/post/%d/share/facebook", postId));
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static String getShareProfileEmail(long profileId, String sessionId) throws Exception {
        GalrolixGetClient<String> client = new GalrolixGetClient(String.class);
        // The profile counterpart of getSharePostEmail, keyed by profile id instead of post id.
        client.setUrl(String.format("v2/profile/%d/share/email", profileId));
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static ShareContentRO getShareProfileFacebook(long profileId, String sessionId)
            throws Exception {
        GalrolixGetClient<ShareContentRO> client = new GalrolixGetClient(ShareContentRO.class);
        // The GET counterpart of shareProfileFacebook on the same path, decoded into a
        // ShareContentRO.
        client.setUrl(String.format("v2/profile/%d/share/facebook", profileId));
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static String getShareProfileSMS(long profileId, String sessionId) throws Exception {
        GalrolixGetClient<String> client = new GalrolixGetClient(String.class);
        // The profile counterpart of getSharePostSMS; the reply String is returned as is.
        client.setUrl(String.format("v2/profile/%d/share/sms", profileId));
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void shareProfileFacebook(long profileId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // A PUT on the profile share path; a 400 is wrapped the same way as in the sharePost
        // methods.
        client.setUrl(String.format("v2/profile/%d/share/facebook", profileId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw new GalrolixClientException(exc, exc.getStatusCode());
            throw new GalrolixClientDefaultException();
        }
    }

    public static void shareProfileTwitter(long profileId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as shareProfileFacebook, with the twitter path segment.
        client.setUrl(String.format("v2/profile/%d/share/twitter", profileId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw new GalrolixClientException(exc, exc.getStatusCode());
            throw new GalrolixClientDefaultException();
        }
    }

    public static void shareProfileGoogleplus(long profileId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as shareProfileFacebook, with the googleplus path segment.
        client.setUrl(String.format("v2/profile/%d/share/googleplus", profileId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw new GalrolixClientException(exc, exc.getStatusCode());
            throw new GalrolixClientDefaultException();
        }
    }

    public static void shareProfileLinkedin(long profileId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as shareProfileFacebook, with the linkedin path segment.
        client.setUrl(String.format("v2/profile/%d/share/linkedin", profileId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw new GalrolixClientException(exc, exc.getStatusCode());
            throw new GalrolixClientDefaultException();
        }
    }

    public static String getShareApplicationEmail(String sessionId) throws Exception {
        GalrolixGetClient<String> client = new GalrolixGetClient(String.class);
        // Application-wide share content: no id in the path, so only the session tells the server
        // who asks.
        client.setUrl("v2/application/share/email");
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static String getShareApplicationSMS(String sessionId) throws Exception {
        GalrolixGetClient<String> client = new GalrolixGetClient(String.class);
        // Same as getShareApplicationEmail, with the sms segment.
        client.setUrl("v2/application/share/sms");
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static ShareContentRO getShareApplicationFacebook(String sessionId) throws Exception {
        GalrolixGetClient<ShareContentRO> client = new GalrolixGetClient(ShareContentRO.class);
        // GET counterpart of shareApplicationFacebook on the same path, decoded into a
        // ShareContentRO.
        client.setUrl("v2/application/share/facebook");
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    @Deprecated
    public static void shareApplicationFacebook(String sessionId) throws Exception {
        // A PUT on v2/application/share/facebook, the same path getShareApplicationFacebook reads
        // with GET; 400 is wrapped like the other share PUTs.
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        client.setUrl("v2/application/share/facebook");
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw new GalrolixClientException(exc, exc.getStatusCode());
            throw new GalrolixClientDefaultException();
        }
    }

    public static void shareApplicationTwitter(String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as shareApplicationFacebook, with the twitter path segment.
        client.setUrl("v2/application/share/twitter");
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw new GalrolixClientException(exc, exc.getStatusCode());
            throw new GalrolixClientDefaultException();
        }
    }

    public static void shareApplicationGoogleplus(String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as shareApplicationFacebook, with the googleplus path segment.
        client.setUrl("v2/application/share/googleplus");
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw new GalrolixClientException(exc, exc.getStatusCode());
            throw new GalrolixClientDefaultException();
        }
    }

    public static void shareApplicationLinkedin(String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as shareApplicationFacebook, with the linkedin path segment.
        client.setUrl("v2/application/share/linkedin");
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw new GalrolixClientException(exc, exc.getStatusCode());
            throw new GalrolixClientDefaultException();
        }
    }

    public static void likeFeedPost(long postId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // A PUT on the like sub-path records the like; cancelLikeFeedPost removes it with DELETE
        // on the same URL, for example v2/post/5/like.
        client.setUrl(String.format("v2/post/%d/like", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void likeMedia(long postId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // The parameter named postId fills the media path here, so the value passed must be a
        // media id.
        client.setUrl(String.format("v2/media/%d/like", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void likeAlbum(long postId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // The parameter named postId fills the album path, so the value passed must be an album
        // id.
        client.setUrl(String.format("v2/album/%d/like", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void dislikeFeedPost(long postId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // A PUT on the dislike sub-path; cancelDislikeFeedPost undoes it with DELETE on the same
        // URL.
        client.setUrl(String.format("v2/post/%d/dislike", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void reportPost(long postId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // A PUT with no body on the report sub-path; only 400 reaches the caller unchanged.
        client.setUrl(String.format("v2/post/%d/report", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void reportMedia(long postId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as reportPost, with the media path; the parameter named postId holds the media id.
        client.setUrl(String.format("v2/media/%d/report", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void reportComment(long postId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Same as reportPost, with the comment path; the parameter named postId holds the comment
        // id.
        client.setUrl(String.format("v2/comment/%d/report", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void likeFeed(long postId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Likes a feed entry, as distinct from the post inside it; the path uses feed rather than
        // post.
        client.setUrl(String.format("v2/feed/%d/like", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void dislikeFeed(long postId, String sessionId) throws Exception {
        GalrolixPutClient<Void> client = new GalrolixPutClient(Void.class);
        // Dislikes a feed entry; cancelDislikeFeed reverses it with DELETE on the same URL.
        client.setUrl(String.format("v2/feed/%d/dislike", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void cancelLikeFeedPost(long postId, String sessionId) throws Exception {
        // DELETE on the exact URL that likeFeedPost used with PUT, which withdraws the like.
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/post/%d/like", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void cancelDislikeFeedPost(long postId, String sessionId) throws Exception {
        // DELETE on the URL that dislikeFeedPost used with PUT.
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/post/%d/dislike", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void cancelLikeFeed(long postId, String sessionId) throws Exception {
        // DELETE on the URL that likeFeed used with PUT.
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/feed/%d/like", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void cancelLikeMedia(long postId, String sessionId) throws Exception {
        // DELETE on the URL that likeMedia used with PUT.
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/media/%d/like", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void cancelLikeAlbum(long postId, String sessionId) throws Exception {
        // DELETE on the URL that likeAlbum used with PUT.
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/album/%d/like", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void cancelDislikeFeed(long postId, String sessionId) throws Exception {
        // DELETE on the URL that dislikeFeed used with PUT.
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);
        client.setUrl(String.format("v2/feed/%d/dislike", postId));
        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Methode d'enregistrement de l'etat d'une relation d'amitié
     *
     * @param friendshipRO FriendshipRO
     * @param talkId       long
     * @param sessionId    String
     * @throws Exception
     */
    public static void setFriendship(FriendshipRO friendshipRO, long talkId, String sessionId)
            throws Exception {
        GalrolixPostClient<Void> client = new GalrolixPostClient(Void.class);

        // The friendship state for a single profile is POSTed under that profile's id on the v1
        // path.
        client.setUrl(String.format("v1/profile/%d/friendship", talkId));
        client.setAuthorization(sessionId);
        client.setEntity(friendshipRO);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void setFriendships(List<FriendshipRO> friendshipRO, String sessionId)
            throws Exception {
        GalrolixPostClient<Void> client = new GalrolixPostClient(Void.class);

        // The batch form: the whole list is one body on the v2 friendship path, so the profile ids
        // must be inside each FriendshipRO.
        client.setUrl("v2/friendship");
        client.setAuthorization(sessionId);
        client.setEntity(friendshipRO);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Methode de recherche de profils
     *
     * @return List<ProfileSearchResultRO>
     * @throws Exception
     */
    public static List<ProfileSearchResultRO> searchProfiles(String query,
                                                             String profileTypes,
                                                             Date date,
                                                             String sessionId,
                                                             Long parentId,
                                                             String parentTypeKey,
                                                             Long friendList,
                                                             Long professionalList,
                                                             Long parentFriendList,
                                                             Long parentProfessionalList,
                                                             Double latitude,
                                                             Double longitude,
                                                             Double myLatitude,
                                                             Double myLongitude,
                                                             Long distanceMax,
                                                             Integer offset,
                                                             Integer nbResult,
                                                             Boolean allzones,
                                                             Long topParent) throws Exception {
        java.lang.reflect.Type returnType = new TypeToken<List<ProfileSearchResultRO>>() {
        }.getType();
        // The reply is decoded as List<ProfileSearchResultRO>; a query string is built from the
        // optional filters below.
        GalrolixGetClient<List<ProfileSearchResultRO>> client = new GalrolixGetClient<>(returnType);

        // The query text is URL-encoded as UTF-8 before use, and a null query throws here, before
        // any request.
        query = URLEncoder.encode(query, "UTF-8");
        String urlQuery = String.format("v2/profile/search?query=%s", query);

        if (date != null) {
            // Formats the date with milliseconds and a numeric zone offset under the English
            // locale. The result is URL-encoded because the offset sign would otherwise be read as
            // a space; "UTF8" is accepted by Java as an alias of UTF-8.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.ENGLISH);

            urlQuery += String.format("&date=%s", URLEncoder.encode(simpleDateFormat
                    .format(date), "UTF8"));
        }

        // profileTypes is appended as given, without encoding, and only when it is non-null and
        // non-empty.
        if (profileTypes != null && profileTypes.length() > 0) {
            urlQuery += String.format("&profileTypeKeys=%s", profileTypes);
        }

        if (parentId != null) {
            urlQuery += String.format("&parentId=%s", parentId);
        }

        if (parentTypeKey != null && parentTypeKey.length() > 0) {
            // parentTypeKey is sent as parentProfileListKey; the parameter name differs from the
            // Java name.
            urlQuery += String.format("&parentProfileListKey=%s", parentTypeKey);
        }

        if (friendList != null) {
            // friendList is sent as subscriberId and professionalList as subscribedId, so swapping
            // the two arguments silently swaps the filters.
            urlQuery += String.format("&subscriberId=%s", friendList);
        }

        if (professionalList != null) {
            urlQuery += String.format("&subscribedId=%s", professionalList);
        }

        if (parentFriendList != null) {
            // The parent lists map the same way: parentFriendList to parentSubscriberId and
            // parentProfessionalList to parentSubscribedId.
            urlQuery += String.format("&parentSubscriberId=%s", parentFriendList);
        }

        if (parentProfessionalList != null) {
            urlQuery += String.format("&parentSubscribedId=%s", parentProfessionalList);
        }

        if (topParent != null) {
            urlQuery += String.format("&topParentId=%s", topParent);
        }

        if (latitude != null && longitude != null) {
            // Both coordinates are needed; if either is null, the pair is dropped. %s uses
            // Double.toString, so 48.85 is sent as 48.85 and a value as small as 0.0001 as 1.0E-4.
            urlQuery += String.format("&latitude=%s&longitude=%s", latitude, longitude);
        }

        if (myLatitude != null && myLongitude != null) {
            // Same both-or-neither rule for the searcher's own position, sent as myLatitude and
            // myLongitude.
            urlQuery += String.format("&myLatitude=%s&myLongitude=%s", myLatitude, myLongitude);
        }

        if (distanceMax != null) {
            urlQuery += String.format("&distanceMax=%s", distanceMax);
        }

        if (offset != null && nbResult != null) {
            // Paging is sent only when offset and nbResult are both set; they go out as startIndex
            // and nbResults, with a plural s that other methods here leave off.
            urlQuery += String.format("&startIndex=%d&nbResults=%d", offset, nbResult);
        }

        if (allzones != null) {
            // allZones is written as true or false, and it is left out when allzones is null.
            urlQuery += String.format("&allZones=%s", allzones);
        }

        // The URL is set only after every optional parameter has been appended.
        client.setUrl(urlQuery);
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static MediaRO uploadMedia(FileDataRO dataMedia, long talkId, String sessionId)
            throws Exception {
        // PUT adds the media to the profile, and the stored media comes back as a MediaRO.
        GalrolixPutClient<MediaRO> client = new GalrolixPutClient(MediaRO.class);
        client.setUrl(String.format("v1/profile/%d/media", talkId));
        client.setAuthorization(sessionId);
        client.setEntity(dataMedia);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static List<MediaRO> getMedia(String sessionId, long talkId, int startIndex, int nbResults)
            throws Exception {
        java.lang.reflect.Type returnType = new TypeToken<List<MediaRO>>() {
        }.getType();
        GalrolixGetClient<List<MediaRO>> client = new GalrolixGetClient<>(returnType);
        // Primitive ints and longs always format as numbers, so this URL cannot contain the text
        // null; paging uses startIndex and nbResults.
        client.setUrl(String.format("v2/profile/%d/media?startIndex=%d&nbResults=%d", talkId,
                startIndex, nbResults));
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static List<MediaRO> getLastMedias(String sessionId, int startIndex, int nbResults)
            throws Exception {
        java.lang.reflect.Type returnType = new TypeToken<List<MediaRO>>() {
        }.getType();
        GalrolixGetClient<List<MediaRO>> client = new GalrolixGetClient<>(returnType);
        // Recent media across the session's scope, with no profile id; the paging rules match
        // getMedia.
        client.setUrl(String.format("v2/media/last?startIndex=%d&nbResults=%d", startIndex, nbResults));
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void deleteMedia(long talkId, long mediaId, String sessionId) throws Exception {
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<>(Void.class);
        // This overload deletes through the v1 path nested under a profile, so both ids are
        // needed.
        client.setUrl(String.format("v1/profile/%d/media/%d", talkId, mediaId));
        client.setAuthorization(sessionId);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void deleteMedia(long mediaId, String sessionId) throws Exception {
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<>(Void.class);
        // This overload deletes through the flat v2 media path, with the media id alone.
        client.setUrl(String.format("v2/media/%d", mediaId));
        client.setAuthorization(sessionId);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void deleteFeed(Long postId, String sessionId) throws Exception {
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<>(Void.class);
        // DELETE on the feed item path; the parameter named postId holds the feed id.
        client.setUrl(String.format("v2/feed/%d", postId));
        client.setAuthorization(sessionId);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static void deleteComment(Long commentId, String sessionId) throws Exception {
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<>(Void.class);
        // DELETE on the comment path, keyed by commentId.
        client.setUrl(String.format("v2/comment/%d", commentId));
        client.setAuthorization(sessionId);
        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400)
                throw exc;
            throw new GalrolixClientDefaultException();
        }
    }

    public static List<ProfileFullListRO> synchronizeProfileLists(Date lastSynchronizationDate, String sessionId)
            throws Exception {
        java.lang.reflect.Type returnType = new TypeToken<List<ProfileFullListRO>>() {
        }.getType();
        GalrolixPostClient<List<ProfileFullListRO>> client = new GalrolixPostClient<List<ProfileFullListRO>>(
                returnType);
        client.setUrl("v2/list/sync");
        client.setAuthorization(sessionId);
        // With a null date the DateRO is sent with its date left unset, so the server receives no
        // lower bound.
        DateRO dateRO = new DateRO();
        if (lastSynchronizationDate != null)
            dateRO.setDate(lastSynchronizationDate);
        client.setEntity(dateRO);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static List<Long> getProfileIdsModifiedSinceLastAccess(String sessionId) throws Exception {
        java.lang.reflect.Type returnType = new TypeToken<List<Long>>() {
        }.getType();
        GalrolixGetClient<List<Long>> client = new GalrolixGetClient<>(returnType);
        // A GET with no parameters other than the session; the reply is a list of profile ids.
        client.setUrl("v2/profile/sync");
        client.setAuthorization(sessionId);
        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Methode de recuperation repertoire de favoris
     *
     * @param ownerId            Long
     * @param displaySection     Boolean
     * @param sessionId          String
     * @param typeKey            String
     * @param subscriptionStatus SubscriptionStatusRO
     * @param startIndex         Integer
     * @param nbResult           Integer
     * @return ProfileListRO
     * @throws Exception
     */
    public static ProfileListRO getProfileSubscribed(Long ownerId, Boolean displaySection, String
            typeKey, Long profileId, FriendshipRO.SubscriptionStatusRO subscriptionStatus, Integer startIndex, Integer
            nbResult, SubscriptionModel.SortField sortField, String sessionId)
            throws Exception {
        // A null ownerId returns null without a request. displaySection, subscriptionStatus,
        // startIndex and nbResult are dereferenced with toString(), so any of them being null
        // throws a NullPointerException.
        if (ownerId == null) {
            return null;
        }
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);
        String url;
        // With a null typeKey the profileTypeKey parameter is left out. For example, ownerId 12,
        // displaySection true, startIndex 0 and nbResult 20 give
        // ...subscribed?displaySections=true&subscriptionStatus=<status>&startIndex=0&nbResult=20.
        if (typeKey == null)
            url = String.format("v2/profile/%d/friendship/subscribed?displaySections=%s&subscriptionStatus=%s&startIndex=%s&nbResult=%s",
                    ownerId, displaySection.toString(), subscriptionStatus.toString(), startIndex.toString(), nbResult.toString());
        else
            url = String.format("v2/profile/%d/friendship/subscribed?displaySections=%s&profileTypeKey=%s&subscriptionStatus=%s&startIndex=%s&nbResult=%s",
                    ownerId, displaySection.toString(), typeKey, subscriptionStatus.toString(), startIndex.toString(),
                    nbResult.toString());
        // Optional extras are appended after the base query, so they must begin with &.
        if (profileId != null) {
            url += "&parentId=" + profileId;
        }
        if (sortField != null) {
            url += "&sortField=" + sortField.toString();
        }
        client.setUrl(url);
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Methode de recuperation liste de mes enfants
     *
     * @param ownerId        Long
     * @param displaySection Boolean
     * @param sessionId      String
     * @return ProfileListRO
     * @throws Exception
     */
    public static ProfileListRO getChildrenProfiles(Long ownerId, Boolean displaySection, String type,
                                                    Integer startIndex, Integer nbResult, String sessionId) throws Exception {
        // Same null rule as getProfileSubscribed; here the owner id is formatted with %s through
        // String.valueOf, so it reads the same as with %d.
        if (ownerId == null) {
            return null;
        }

        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);
        if (type == null)
            client.setUrl(String.format("v2/profile/%s/children?displaySections=%s&startIndex=%s&nbResult=%s",
                    String.valueOf(ownerId), displaySection.toString(), startIndex.toString(), nbResult.toString()));
        else
            client.setUrl(String.format("v2/profile/%s/children?displaySections=%s&profileTypeKey=%s&startIndex=%s&nbResult=%s",
                    String.valueOf(ownerId), displaySection.toString(), type, startIndex.toString(), nbResult.toString()));

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Recuperation liste profile suggeres
     * @param size Integer
     * @param limit Integer
     * @param sessionId String
     * @return ProfileListRO
     * @throws Exception
     */
    public static ProfileListRO getSuggestedProfiles(Integer size,
                                                     Integer limit, String sessionId) throws Exception {
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);
        // The parameter size is sent as startIndex and limit as nbResult; a null in either throws
        // a NullPointerException from toString().
        client.setUrl(String.format("v2/recommendation/list?startIndex=%s&nbResult=%s",
                size.toString(), limit.toString()));

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Methode de récuperation repertoire dont je suis le propriétaire
     *
     * @param ownerId        Long
     * @param displaySection Boolean
     * @param sessionId      String
     * @return ProfileListRO
     * @throws Exception
     */
    public static ProfileListRO getProfileOwned(Long ownerId, Boolean displaySection, String type,
                                                Long profileId, Integer startIndex, Integer nbResult, String sessionId) throws Exception {
        // A null ownerId returns null; displaySection, startIndex and nbResult must be non-null
        // because of toString().
        if (ownerId == null) {
            return null;
        }
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);
        String url;
        if (type == null)
            url = String.format("v2/profile/%d/owned?displaySections=%s&startIndex=%s&nbResult=%s", ownerId,
                    displaySection.toString(), startIndex.toString(), nbResult.toString());
        else
            url = String.format("v2/profile/%d/owned?displaySections=%s&profileTypeKey=%s&startIndex=%s&nbResult=%s",
                    ownerId, displaySection.toString(), type, startIndex.toString(), nbResult.toString());
        // A non-null profileId adds a parentId filter; unlike the friendship lists, there is no
        // sortField here.
        if (profileId != null) {
            url += "&parentId=" + profileId;
        }
        client.setUrl(url);
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Methode de recuperation repertoire de mes contacts
     *
     * @param ownerId            Long
     * @param displaySection     Boolean
     * @param sessionId          String
     * @param typeKey            String
     * @param subscriptionStatus SubscriptionStatusRO
     * @param startIndex         Integer
     * @param nbResult           Integer
     * @return ProfileListRO
     * @throws Exception
     */
    public static ProfileListRO getProfileSubscribers(Long ownerId, Boolean displaySection,
                                                      String typeKey, Long profileId, FriendshipRO.SubscriptionStatusRO subscriptionStatus, Integer startIndex,
                                                      Integer nbResult, SubscriptionModel.SortField sortField, String sessionId) throws Exception {
        // Mirrors getProfileSubscribed with the same null rules and optional parameters, but on
        // the subscribers path.
        if (ownerId == null) {
            return null;
        }
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);
        String url;
        if (typeKey == null)
            url = String.format("v2/profile/%d/friendship/subscribers?displaySections=%s&subscriptionStatus=%s&startIndex=%s&nbResult=%s",
                    ownerId, displaySection.toString(), subscriptionStatus.toString(), startIndex.toString(), nbResult.toString());
        else
            url = String.format("v2/profile/%d/friendship/subscribers?displaySections=%s&profileTypeKey=%s&subscriptionStatus=%s&startIndex=%s&nbResult=%s",
                    ownerId, displaySection.toString(), typeKey, subscriptionStatus.toString(), startIndex.toString(), nbResult.toString());
        if (profileId != null) {
            url += "&parentId=" + profileId;
        }
        if (sortField != null) {
            url += "&sortField=" + sortField.toString();
        }
        client.setUrl(url);
        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ProfileListRO getSearchedContacts(Integer startIndex, Integer nbResult,
                                                    Boolean full, String profileTypeKey, String sessionId) throws Exception {
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);

        // full is sent as displaySections; a null profileTypeKey omits the type filter. full,
        // startIndex and nbResult must be non-null.
        if (profileTypeKey == null)
            client.setUrl(String.format("v2/contact/profiles?displaySections=%s&startIndex=%s&nbResult=%s",
                    full.toString(), startIndex.toString(), nbResult.toString()));
        else
            client.setUrl(String.format("v2/contact/profiles?displaySections=%s&profileTypeKey=%s&startIndex=%s&nbResult=%s",
                    full.toString(), profileTypeKey, startIndex.toString(), nbResult.toString()));

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }


    /**
     * Methode de récuperation des profils avec leur score
     *
     * @param startIndex Integer
     * @param nbResult   Integer
     * @param sessionId  String
     * @return List<ProfileInfoRO>
     * @throws Exception
     */
    public static List<ProfileInfoRO> getScoringProfile(Integer startIndex, Integer nbResult, String sessionId) throws Exception {
        java.lang.reflect.Type returnType = new TypeToken<List<ProfileInfoRO>>() {
        }.getType();
        GalrolixGetClient<List<ProfileInfoRO>> client = new GalrolixGetClient<>(returnType);

        // Paging is sent only when both values are present, as startIndex and nbResults; otherwise
        // the URL ends with a bare ? and the server applies its own paging.
        if (startIndex != null && nbResult != null)
            client.setUrl(String.format("v2/profile/scoring?startIndex=%s&nbResults=%s",
                    startIndex.toString(), nbResult.toString()));
        else
            client.setUrl("v2/profile/scoring?");

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Methode de recuperation des feed likes
     *
     * @param ownerId        Long
     * @param displaySection Boolean
     * @param sessionId      String
     * @return ProfileListRO
     * @throws Exception
     */
    public static ProfileListRO getFeedLiker(Long ownerId, Boolean displaySection, String
            sessionId) throws Exception {
        // The ownerId here is the feed id whose likers are listed; a null id returns null, and a
        // null displaySection throws.
        if (ownerId == null) {
            return null;
        }
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);

        client.setUrl(String.format("v2/feed/%d/like/profiles?displaySections=%s", ownerId,
                displaySection.toString()));

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ProfileListRO getPostLiker(Long ownerId, Boolean displaySection, String
            sessionId) throws Exception {
        // Same as getFeedLiker, for the likers of a post.
        if (ownerId == null) {
            return null;
        }
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);

        client.setUrl(String.format("v2/post/%d/like/profiles?displaySections=%s", ownerId,
                displaySection.toString()));

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }


    public static ProfileListRO getMediaLiker(Long ownerId, Boolean displaySection, String
            sessionId) throws Exception {
        // Same as getFeedLiker, for the likers of a media item.
        if (ownerId == null) {
            return null;
        }
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);

        client.setUrl(String.format("v2/media/%d/like/profiles?displaySections=%s", ownerId,
                displaySection.toString()));

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ProfileListRO getAlbumLiker(Long ownerId, Boolean displaySection, String
            sessionId) throws Exception {
        // Same as getFeedLiker, for the likers of an album.
        if (ownerId == null) {
            return null;
        }
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);

        client.setUrl(String.format("v2/album/%d/like/profiles?displaySections=%s", ownerId,
                displaySection.toString()));

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ProfileListRO getFeedDisliker(Long ownerId, Boolean displaySection,
                                                String sessionId) throws Exception {
        // Same shape as getFeedLiker, on the dislike path.
        if (ownerId == null) {
            return null;
        }
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);

        client.setUrl(String.format("v2/feed/%d/dislike/profiles?displaySections=%s", ownerId,
                displaySection.toString()));

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ProfileListRO getPostDisliker(Long ownerId, Boolean displaySection,
                                                String sessionId) throws Exception {
        // Same shape as getPostLiker, on the dislike path.
        if (ownerId == null) {
            return null;
        }
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);

        client.setUrl(String.format("v2/post/%d/dislike/profiles?displaySections=%s", ownerId,
                displaySection.toString()));

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ProfileListRO getMediaDisliker(Long ownerId, Boolean displaySection,
                                                 String sessionId) throws Exception {
        // Same shape as getMediaLiker, on the dislike path.
        if (ownerId == null) {
            return null;
        }
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);

        client.setUrl(String.format("v2/media/%d/dislike/profiles?displaySections=%s", ownerId,
                displaySection.toString()));

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ProfileListRO getAlbumDisliker(Long ownerId, Boolean displaySection,
                                                 String sessionId) throws Exception {
        // Same shape as getAlbumLiker, on the dislike path.
        if (ownerId == null) {
            return null;
        }
        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);

        client.setUrl(String.format("v2/album/%d/dislike/profiles?displaySections=%s", ownerId,
                displaySection.toString()));

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static List<PostTypeRO> getPostType(Long id, String sessionId) throws Exception {
        java.lang.reflect.Type returnType = new TypeToken<List<PostTypeRO>>() {
        }.getType();
        GalrolixGetClient<List<PostTypeRO>> client = new GalrolixGetClient<>(returnType);

        // The post types a profile offers, decoded as List<PostTypeRO> through a TypeToken.
        client.setUrl(String.format("v2/profile/%d/posttypes", id));

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ProfileRO getProfileFromKey(String key, String sessionId) throws Exception {
        GalrolixGetClient<ProfileRO> client = new GalrolixGetClient<>(ProfileRO.class);

        // The key becomes a path segment as given, without encoding.
        client.setUrl(String.format("v2/profile/key/%s", key));

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static List<MessageProfileRO> getMessage(int pageIndex, String sessionId) throws Exception {
        java.lang.reflect.Type returnType = new TypeToken<List<MessageProfileRO>>() {
        }.getType();
        GalrolixGetClient<List<MessageProfileRO>> client = new GalrolixGetClient<>(returnType);

        // pageIndex is a primitive int, so it is always sent as a number.
        client.setUrl(String.format("v2/message?pageIndex=%d", pageIndex));

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static List<MessageRO> getMessageProfile(Long id, Date lastUpdate, String sessionId) throws Exception {
        java.lang.reflect.Type returnType = new TypeToken<List<MessageRO>>() {
        }.getType();
        GalrolixPostClient<List<MessageRO>> client = new GalrolixPostClient<>(returnType);

        client.setUrl(String.format("v2/message/profile/%d", id));

        client.setAuthorization(sessionId);

        // Unlike synchronizeProfileLists, the date is set even when lastUpdate is null, so the
        // body carries a null date.
        DateRO dateRO = new DateRO();
        dateRO.setDate(lastUpdate);
        client.setEntity(dateRO);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static void deleteMessageProfile(Long id, String sessionId) throws Exception {
        GalrolixDeleteClient<Void> client = new GalrolixDeleteClient<Void>(Void.class);

        // DELETE on the same v2/message/profile/{id} path that getMessageProfile reads with POST.
        client.setUrl(String.format("v2/message/profile/%d", id));

        client.setAuthorization(sessionId);

        try {
            client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ProfileListRO getEventList(EventDataRO eventDataRO, String sessionId) throws Exception {
        // The list is requested by POSTing the EventDataRO filter, and the result is decoded into
        // a ProfileListRO.
        GalrolixPostClient<ProfileListRO> client = new GalrolixPostClient(ProfileListRO.class);

        client.setUrl("v2/event/list");

        client.setAuthorization(sessionId);
        client.setEntity(eventDataRO);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ContextRO getContextRO(String sessionId) throws Exception {
        GalrolixGetClient<ContextRO> client = new GalrolixGetClient<ContextRO>(ContextRO.class);

        // Context for the logged-in session; getContextApplication fetches the same type without a
        // session.
        client.setUrl("v2/context");

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ProfileListRO getProfileListForProfileTypeKey(final String profileTypeKey, Boolean full, final String parentTypeKey, Integer startIndex, Integer nbResult, String sessionId) throws Exception {
        // A null profileTypeKey returns null; full, startIndex and nbResult must be non-null
        // because of toString().
        if (profileTypeKey == null) {
            return null;
        }

        String url = String.format("v2/profile/type/%s/list?displaySections=%s&startIndex=%s&nbResult=%s",
                profileTypeKey, full.toString(), startIndex.toString(), nbResult.toString());

        // TextUtils.isEmpty is true for null and for "", so in both cases no parent filter is
        // added.
        if (!TextUtils.isEmpty(parentTypeKey)) {
            url += String.format("&parentProfileListKey=%s", parentTypeKey);
        }

        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);

        client.setUrl(url);

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    /**
     * Function to return a ContextRO for a given application
     *
     * @param application String
     * @param locale      String
     * @return ContextRO
     * @throws Exception
     */
    public static ContextRO getContextApplication(String application, String locale) throws
            Exception {
        // Either value null or empty returns null. No authorization is set, so this works before
        // login; both values become path segments as given.
        if (TextUtils.isEmpty(application) || TextUtils.isEmpty(locale)) {
            return null;
        }

        GalrolixGetClient<ContextRO> client = new GalrolixGetClient<>(ContextRO.class);

        client.setUrl(String.format("v2/application/%s/%s", application, locale));

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ProfileListRO getProfileListFromKey(final String profileListKey, String sessionId) throws Exception {
        if (profileListKey == null) {
            return null;
        }

        // The list key becomes a path segment as given, and the session decides what the server
        // returns.
        String url = String.format("v2/list/%s", profileListKey);

        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);

        client.setUrl(url);

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static ProfileListRO getProfileListFromKey(final String profileListKey, String application, String locale, LoginDataRO.DeviceTypeRO deviceTypeRO, String deviceVersion) throws Exception {
        // The overload without a session identifies the app by query parameters instead. Null key
        // or device type returns null; the other values are inserted unencoded, and a null one
        // appears as the text null.
        if (profileListKey == null || null == deviceTypeRO) {
            return null;
        }

        // deviceTypeRO.name() sends the enum constant's declared name, not a possibly overridden
        // toString().
        String url = String.format("v2/list/%s?applicationKey=%s&locale=%s&deviceType=%s&deviceVersion=%s", profileListKey, application, locale, deviceTypeRO.name(), deviceVersion);

        GalrolixGetClient<ProfileListRO> client = new GalrolixGetClient<>(ProfileListRO.class);

        client.setUrl(url);

        try {
            return client.execute();
        } catch (GalrolixClientException e) {
            throw new GalrolixClientDefaultException();
        }
    }

    public static List<ProfileSearchResultRO> searchProfiles(String profileTypeKey, Double latitude, Double longitude, Integer nbResults, String application, String locale, LoginDataRO.DeviceTypeRO deviceTypeRO, String deviceVersion) throws
            Exception {
        // A sessionless search identified by app, locale and device, like the
        // getProfileListFromKey overload; a null type key or device type returns null.
        if (profileTypeKey == null || null == deviceTypeRO) {
            return null;
        }

        java.lang.reflect.Type returnType = new TypeToken<List<ProfileSearchResultRO>>() {
        }.getType();

        GalrolixGetClient<List<ProfileSearchResultRO>> client = new GalrolixGetClient<>(returnType);

        StringBuilder url = new StringBuilder(String.format("v2/profile/search?applicationKey=%s&locale=%s&deviceType=%s&deviceVersion=%s&profileTypeKey=%s", application, locale, deviceTypeRO.name(), deviceVersion, profileTypeKey));

        // Coordinates are added only as a pair, and nbResults only when non-null, formatted with
        // %d.
        if (latitude != null && longitude != null) {
            url.append(String.format("&latitude=%s&longitude=%s", latitude, longitude));
        }

        if (nbResults != null) {
            url.append(String.format("&nbResults=%d", nbResults));
        }

        client.setUrl(url.toString());

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    public static PassRO getPass(String id, String provider, String sessionId) throws Exception {
        // An empty or null id, or a null provider, returns null without a request. Both values are
        // URL-encoded below, so they may contain any characters.
        if (TextUtils.isEmpty(id) || null == provider) {
            return null;
        }

        GalrolixGetClient<PassRO> client = new GalrolixGetClient<>(PassRO.class);

        StringBuilder url = new StringBuilder("v2/pass?");

        url.append("provider=");
        url.append(URLEncoder.encode(provider, "UTF-8"));
        url.append("&");
        url.append("id=");
        url.append(URLEncoder.encode(id, "UTF-8"));

        // Sans session, l'application est identifiee par ses parametres
        if (null == sessionId) {
            url.append("&");
            url.append("applicationKey=");
            // StringBuilder.append(Object) uses toString() for the device type constant. The
            // application key, framework version and locale come from app-wide state and
            // resources, and none of them is URL-encoded.
            url.append(GalrolixApp.getInstance().getApplicationKey());
            url.append("&");
            url.append("deviceType=");
            url.append(LoginDataRO.DeviceTypeRO.ANDROID);
            url.append("&");
            url.append("deviceVersion=");
            url.append(GalrolixApp.getInstance().getFrameworkVersion());
            url.append("&");
            url.append("locale=");
            url.append(Resources.StringResources.LOCALE());
        }

        client.setUrl(url.toString());

        // Authorization is set only when there is a session, so the request carries either the
        // session or the app parameters added above.
        if (sessionId != null) {
            client.setAuthorization(sessionId);
        }

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    public static List<PassRO> getPassList(String provider, String sessionId) throws Exception {
        if (null == provider) {
            return null;
        }

        java.lang.reflect.Type returnType = new TypeToken<List<PassRO>>() {
        }.getType();

        GalrolixGetClient<List<PassRO>> client = new GalrolixGetClient<>(returnType);

        // The provider is concatenated into the path as given, without the encoding that getPass
        // applies.
        client.setUrl("v2/pass/" + provider);

        client.setAuthorization(sessionId);

        try {
            return client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }

    public static void requestOwnerAccess(Long id, String mail, String comment, String sessionId) throws Exception {
        // A null or zero id returns silently without a request. 0l is a long literal, so it boxes
        // to Long and equals can match; 0 would box to Integer and never be equal.
        if (id == null || id.equals(0l))
            return;

        GalrolixPutClient<Void> client = new GalrolixPutClient<>(Void.class);

        // String concatenation puts the id's digits in the path, so 42 gives
        // v2/profile/42/request.
        client.setUrl("v2/profile/" + id + "/request");
        client.setAuthorization(sessionId);

        // The mail and comment go in the PUT body, so they need no URL encoding.
        RequestOwnerDataRO requestOwnerData = new RequestOwnerDataRO(mail, comment);

        client.setEntity(requestOwnerData);

        try {
            client.execute();
        } catch (GalrolixClientException exc) {
            if (exc.getStatusCode() == 400) {
                throw exc;
            } else {
                throw new GalrolixClientDefaultException();
            }
        }
    }
}
