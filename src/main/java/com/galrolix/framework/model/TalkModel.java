package com.galrolix.framework.model;

import android.util.Log;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.entity.MessageEntity;
import com.galrolix.framework.dao.entity.MessageType;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkMessageFile;
import com.galrolix.framework.model.vo.TalkMessageGPS;
import com.galrolix.framework.model.vo.TalkMessageRecommendation;
import com.galrolix.framework.model.vo.TalkMessageRecommendationLocale;
import com.galrolix.framework.model.vo.TalkMessageString;
import com.galrolix.framework.model.vo.TalkMessageUndefined;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.service.XmppService;
import com.galrolix.framework.service.ro.MessageProfileRO;
import com.galrolix.framework.service.ro.MessageRO;
import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A model to manage data for talk component.
 * After a contact is retrieved, he has to be shown in {@link com.galrolix.framework.model.vo.TalkProfile}.
 * After the exchange of {@link com.galrolix.framework.model.vo.TalkMessage},
 * it needs to be stored in  {@link com.galrolix.framework.dao.entity.MessageEntity} and then retrieved and displayed.
 */
public class TalkModel {

    /**
     * Shared by all callers and stays null until getInstance has created the singleton.
     */
    private static List<TalkNotification> talkNotifications;

    /**
     * Instance used by singleton pattern
     */
    private static TalkModel _instance;

    /**
     * Used to get the instance of this class
     *
     * @return the instance
     */
    public static synchronized TalkModel getInstance() {
        if (_instance == null)
            _instance = new TalkModel();

        return _instance;
    }

    /**
     * Private constructor, used to hide the default one since this class is used by singleton pattern
     */
    private TalkModel() {
        // The static list is reset here, which happens once because the constructor runs only
        // once.
        talkNotifications = new ArrayList<>();
    }

    public TalkProfile getTalkProfileFromProfileEntity(ProfileEntity profileEntity)
    {
        TalkProfile talkProfile = null;
        // A null entity gives a null profile, which getProfilesInBook filters out.
        if(profileEntity != null)
            talkProfile = convertProfileEntityToVO(profileEntity);
        return talkProfile;
    }

    /**
     * Save a received or sent message in database.
     * @param message the content of the message to be saved. It can be something in clear text or a compressed object (like VCard)
     * @param profileId the id of the profile of the contact the message belongs to
     * @param date the date of the message
     * @param sent whether the message was sent by the user (otherwise it was received)
     * @param read the read state of the message
     * @param type the type of the message
     * @return the new {@link com.galrolix.framework.dao.entity.MessageEntity} of the message to be saved
     */
    private MessageEntity saveMessageEntity(String message, Long profileId, Date date, boolean sent, boolean read, MessageType type) {

        MessageEntity newMessageEntity = new MessageEntity();

        newMessageEntity.setDate(date);
        newMessageEntity.setMessage(message);
        newMessageEntity.setSent(sent);
        newMessageEntity.setRead(read);
        ProfileEntity profileEntity = DatabaseHelper.getInstance().getProfileDao().selectById(profileId);
        // A missing profile is only logged; the message is still created with a null profile.
        if (profileEntity == null) {
            Crashlytics.log("TALKMODEL, ProfileEntity is null --> Profile id :"+profileId);
        }
        newMessageEntity.setProfile(profileEntity);

        newMessageEntity.setType(type);

        try {
            // SQL failures are logged and rethrown unchecked, so callers never see a checked
            // exception.
            DatabaseHelper.getInstance().getMessageDao().create(newMessageEntity);
        } catch (SQLException e) {
            Crashlytics.logException(e);
            throw new RuntimeException(e);
        }

        return newMessageEntity;
    }

    /**
     *
     * @return the list of {@link com.galrolix.framework.model.vo.TalkProfile} of identities that already get chatted with you.
     */
    public List<TalkProfile> getProfilesInBook() {

        List<MessageEntity> messagesSQL = DatabaseHelper.getInstance().getMessageDao().selectProfiles();
        List<TalkProfile> result = new ArrayList<>();
        TalkProfile talkProfileFromMessage;
        // Messages whose profile is null are skipped. Each conversion runs its own queries for the
        // last message and unread count.
        for (MessageEntity messageSQL:messagesSQL) {
            talkProfileFromMessage = getTalkProfileFromProfileEntity(messageSQL.getProfile());
            if (talkProfileFromMessage != null) {
                result.add(talkProfileFromMessage);
            }
        }
        // The order comes from TalkProfile's own comparison.
        Collections.sort(result);
        return result;
    }

    /**
     * Check whether two messages are equal. Equality is defined by equality of the same profile, same content of message, and difference in dates under 5 seconds.
     * @param newTalkMessage message to compare
     * @param lastTalkMessage message to be compared with
     * @param in not used
     * @return true if business rules of equality are satisfied.
     */
    public static boolean isEquals(TalkMessage newTalkMessage, TalkMessage lastTalkMessage,boolean in) {
        boolean equalsGlobal =false;
        // The pattern expects a numeric zone offset such as +0100 after the milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ",Locale.ENGLISH);
        Long d1 = null;
        Long d2 = null;
        try {
            d1 = sdf.parse(newTalkMessage.getDate()).getTime();
            d2 = sdf.parse(lastTalkMessage.getDate()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The window is inclusive and in milliseconds. For example 12:00:00.000 and 12:00:05.000
        // count as equal, while 12:00:05.001 does not. If either date fails to parse, the result
        // stays false.
        if (d1 != null && d2 != null && d2-5000 <= d1 && d1 <= d2+5000)
        {
            equalsGlobal = true;
        }

        // The content and profile checks only run once the dates are already within the window.
        if (equalsGlobal && (!newTalkMessage.getMessage().equals(lastTalkMessage.getMessage()) || newTalkMessage.getProfile().getProfileId() != lastTalkMessage.getProfile().getProfileId()))
        {
            equalsGlobal = false;
        }
        return equalsGlobal;
    }

    /**
     *
     * @param talkProfile identity of contact who you want to retrieve the messages
     * @return the list of {@link com.galrolix.framework.model.vo.TalkMessage} from the contact.
     */
    public List<TalkMessage> getMessagesFromProfile(final TalkProfile talkProfile) {
        try {
            final List<TalkMessage> talkMessages = new ArrayList<>();
            final DatabaseHelper helper = DatabaseHelper.getInstance();
            // Reading and marking as read run in one transaction, so if an update fails the whole
            // batch is rolled back and nothing is returned.
            TransactionManager.callInTransaction(helper.getConnectionSource(),
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            List<MessageEntity> messagesSQL =DatabaseHelper.getInstance().getMessageDao().selectMessageForProfile((DatabaseHelper.getInstance().getProfileDao().selectById(talkProfile.getProfileId())));
                            for (MessageEntity messageSQL:messagesSQL) {
                                // Every message returned here is marked read as a side effect;
                                // only the unread ones are written, to avoid needless updates.
                                if(!messageSQL.getRead()) {
                                    messageSQL.setRead(true);
                                    helper.getMessageDao().update(messageSQL);
                                }
                                talkMessages.add(convertMessageEntityToVO(messageSQL, talkProfile));
                            }
                            return null;
                        }
                    });
            return talkMessages;
        } catch (SQLException e) {
            Crashlytics.logException(e);
            throw new RuntimeException(e);
        }

    }

    /**
     *
     * @param profileId id of the profile whose messages are removed
     */
    public void deleteMessageFromProfile(long profileId) {
        // The id is first resolved to a profile entity, which the DAO uses to find the messages.
        DatabaseHelper.getInstance().getMessageDao().deleteMessageForProfile(
                DatabaseHelper.getInstance().getProfileDao().selectById(profileId));
    }

    /**
     * Change read state of a message to be true
     * @param talkMessage the {@link com.galrolix.framework.model.vo.TalkMessage} to be updated
     */
    public void setMessagesAsRead(TalkMessage talkMessage) {
        MessageEntity messageEntity = DatabaseHelper.getInstance().getMessageDao().selectById(talkMessage.getId());
        messageEntity.setRead(true);
        try {
            DatabaseHelper.getInstance().getMessageDao().update(messageEntity);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Get the amount of unread {@link com.galrolix.framework.model.vo.TalkMessage} for a certain contact
     * @param profileId profile id to check for
     * @return number of messages
     */
    public long getUnreadMessagesCount(Long profileId) {
        // The id is first resolved to a profile entity, which the count query is keyed on.
        return DatabaseHelper.getInstance().getMessageDao().getUnreadMessagesCountForProfile(
                DatabaseHelper.getInstance().getProfileDao().selectById(profileId));
    }

    /**
     * Get the amount of unread {@link com.galrolix.framework.model.vo.TalkMessage} for a certain contact
     * @param talkProfile identity to check for
     * @return number of messages
     */
    public long getUnreadMessagesCount(TalkProfile talkProfile) {
        return DatabaseHelper.getInstance().getMessageDao().getUnreadMessagesCountForProfile(
                DatabaseHelper.getInstance().getProfileDao().selectById(talkProfile.getProfileId()));
    }

    /**
     * @return total number of unread messages for all your contact
     */
    public long getUnreadMessagesCount() {
        return DatabaseHelper.getInstance().getMessageDao().getUnreadMessagesCount();
    }

    /**
     * Convert a {@link com.galrolix.framework.dao.entity.MessageEntity} taken from database into a {@link com.galrolix.framework.model.vo.TalkMessage}
     * @param messageSQL the messageentity to convert
     * @param talkProfile the contact the message belongs to
     * @return a talkmessage, or null if the entity or its content is empty
     */
    private TalkMessage convertMessageEntityToVO(MessageEntity messageSQL, TalkProfile talkProfile) {
        // A stored message is split by its leading tag: "[#" plus 3 to 5 lowercase letters (or
        // "vcardlocal") plus "]", then at least one character. For example "[#geo]48.8,2.3" gives a TalkMessageGPS
        // built from "48.8,2.3", and "[#abc]x" gives a TalkMessageUndefined. Text with no tag, or
        // a tag with nothing after it, becomes a TalkMessageString.
        Pattern compressedMessageB = Pattern.compile("^(\\[#(?:[a-z]{3,5}|vcardlocal)\\])(.+)");

        TalkMessage message = null;

        // Null entity, null content and blank-only content all give null, so callers must handle a
        // null last message.
        if (messageSQL != null && messageSQL.getMessage() != null && !messageSQL.getMessage().trim().equals("")  ){
            // matches() must cover the whole string, and "." does not cross line breaks, so a
            // tagged message whose body holds a line break falls through to TalkMessageString.
            Matcher mb = compressedMessageB.matcher(messageSQL.getMessage());
            if (mb.matches() && mb.groupCount() > 1) {
                if ("[#vcardlocal]".equals(mb.group(1))) {
                    message = new TalkMessageRecommendationLocale(mb.group(2));

                } else if("[#geo]".equals(mb.group(1))) {
                    message = new TalkMessageGPS(mb.group(2));

                } else if("[#file]".equals(mb.group(1))) {
                    message = new TalkMessageFile(mb.group(2));

                } else if("[#vcard]".equals(mb.group(1))) {
                    message = new TalkMessageRecommendation(mb.group(2));

                } else {
                    message = new TalkMessageUndefined(mb.group(2));
                }
            } else {
                message = new TalkMessageString(messageSQL.getMessage());
            }

            message.setId(messageSQL.getId());
            message.setSent(messageSQL.getSent());
            message.setDate(messageSQL.getDate());
            // The stored text is kept whole, tag included; only the constructor gets the part
            // after the tag.
            message.setMessage(messageSQL.getMessage());
            message.setProfile(talkProfile);

        }

        return message;
    }

    /**
     * Convert a {@link com.galrolix.framework.dao.entity.ProfileEntity} into a {@link com.galrolix.framework.model.vo.TalkProfile}
     * @param profileEntity ProfileEntity to be converted
     * @return TalkProfile related to ProfileEntity
     */
    private TalkProfile convertProfileEntityToVO(ProfileEntity profileEntity) {
        TalkProfile talkProfile=new TalkProfile();

        ProfileModel.getInstance().updateProfileSummaryFromEntity(talkProfile,profileEntity,false);

        // Null when the profile has no message or only a blank one; see convertMessageEntityToVO.
        MessageEntity messageEntity=DatabaseHelper.getInstance().getMessageDao().selectLastMessageForProfile(profileEntity);
        talkProfile.setLastMessage(convertMessageEntityToVO(messageEntity,talkProfile));
        talkProfile.setUnreadMessagesCount(getUnreadMessagesCount(talkProfile));

        return talkProfile;
    }

    /**
     * Leaves the last message and unread count unset, for callers that fill them from REST data.
     */
    private TalkProfile convertProfileEntityToVoWithoutLastMessage(ProfileEntity profileEntity)
    {
        TalkProfile talkProfile=new TalkProfile();

        ProfileModel.getInstance().updateProfileSummaryFromEntity(talkProfile,profileEntity,false);

        return talkProfile;
    }

    /**
     * Save in database a message send you by a talk contact
     * @param message the message (it can be something)
     * @param talkProfile who send you the message
     * @param date when the messge was sent
     * @return a {@link com.galrolix.framework.model.vo.TalkMessage}.
     */
    public TalkMessage saveMessageIn(String message, TalkProfile talkProfile, Date date) {
        // The type is always STRING here; the real kind is derived later from the content tag, not
        // from this field.
        MessageEntity messageEntity = saveMessageEntity(message, talkProfile.getProfileId(), date, false, false, MessageType.STRING);
        return convertMessageEntityToVO(messageEntity, talkProfile);
    }

    /**
     * Save in database a message you sent to a contact
     * @param message the message (it can be something)
     * @param to identity of the contact you sent the message
     * @return a {@link com.galrolix.framework.model.vo.TalkMessage}.
     */
    public TalkMessage saveMessageOut(String message, TalkProfile to) {
        // Outgoing messages take the current time and are stored as both sent and read.
        MessageEntity messageEntity = saveMessageEntity(message, to.getProfileId(), new Date(), true, true, MessageType.STRING);
        return convertMessageEntityToVO(messageEntity, to);
    }

    /**
     * Save in database a message thanks to REST exchange
     * @param messageRO rest object
     * @param profileId profile id
     * @return a {@link com.galrolix.framework.dao.entity.MessageEntity} saved into database
     */
    public MessageEntity getMessageEntityFromRO(MessageRO messageRO,Long profileId)
    {
        // This saves as well as converts. Messages from REST are stored as already read and with a
        // null type.
        return saveMessageEntity(messageRO.getContent(),profileId,messageRO.getDate(),messageRO.isSent(), true, null);
    }

    /**
     * Convert {@link com.galrolix.framework.service.ro.MessageProfileRO} into a {@link com.galrolix.framework.model.vo.TalkProfile}
     * @param messageList list to be converted
     * @return list of {@link com.galrolix.framework.model.vo.TalkProfile}
     */
    public List<TalkProfile> getTalkProfileFromMessageROs(List<MessageProfileRO> messageList)
    {
        List<TalkProfile> listTalkProfile = new ArrayList<>();
        for(MessageProfileRO data : messageList)
        {
            // The profile is built from the stored entity before checkEntityAndUpdate runs, so its
            // summary reflects the entity as it was before this RO's data was applied.
            TalkProfile talkProfile = convertProfileEntityToVoWithoutLastMessage(ProfileModel.getInstance().getProfileEntity(data.getProfile().getProfileId()));
            ProfileListModel.getInstance().checkEntityAndUpdate(data.getProfile(),DatabaseHelper.getInstance());
            // Each call inserts a new message row; nothing here checks whether the same message is
            // already stored.
            MessageEntity messageEntity = getMessageEntityFromRO(data, data.getProfile().getProfileId());
            TalkMessage talkMessage = convertMessageEntityToVO(messageEntity,talkProfile);
            talkProfile.setLastMessage(talkMessage);
            listTalkProfile.add(talkProfile);
        }
        return listTalkProfile;
    }

    /**
     * Convert {@link com.galrolix.framework.service.ro.MessageRO} into a {@link com.galrolix.framework.model.vo.TalkMessage}
     * @param messageList list to be converted
     * @param profileId profile identity
     * @return list of {@link com.galrolix.framework.model.vo.TalkMessage}
     */
    public List<TalkMessage> getTalkMessageFromMessageROs(List<MessageRO> messageList, Long profileId)
    {
        List<TalkMessage> listTalkMessages = new ArrayList<>();
        TalkProfile talkProfile = convertProfileEntityToVoWithoutLastMessage(ProfileModel.getInstance().getProfileEntity(profileId));
        for(MessageRO data : messageList)
        {
            MessageEntity messageEntity = getMessageEntityFromRO(data,profileId);
            TalkMessage talkMessage = convertMessageEntityToVO(messageEntity,talkProfile);
            listTalkMessages.add(talkMessage);
        }
        // The order comes from TalkMessage's own comparison, not from the order of the REST list.
        Collections.sort(listTalkMessages);
        return listTalkMessages;
    }

    /**
     * Holds a talk id and an ISO-style date string, compared with a 5 second tolerance.
     */
    public class TalkNotification {
        public String talkId;
        public String date;

        public TalkNotification(String talkId,String date)
        {
            this.talkId = talkId;
            this.date = date;
        }

        /**
         * Two notifications are equal when they have the same talk id and their dates differ by at most 5 seconds.
         */
        @Override
        public boolean equals(Object object)
        {

            boolean equals = false;

            if(object != null && object instanceof TalkNotification)
            {
                TalkNotification notif = (TalkNotification)object;
                if(notif.talkId.equals(this.talkId))
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ",Locale.ENGLISH);
                    Long d1 = null;
                    Long d2 = null;
                    try {
                        d1 = sdf.parse(notif.date).getTime();
                        d2 = sdf.parse(date).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Same 5 second inclusive window as isEquals. A date that fails to parse makes
                    // the notifications unequal, even if the talk ids match.
                    if (d1 != null && d2 != null && d2-5000 <= d1 && d1 <= d2+5000)
                    {
                        equals = true;
                    }
                }
            }
            return equals;
        }
    }

    public boolean hasTalkNotification(TalkNotification ta)
    {
        boolean has = false;
        // The lookup uses the windowed equals, so a notification for the same talk id within 5
        // seconds of a stored one counts as already present.
        for(TalkNotification notif : talkNotifications)
        {
            if(notif.equals(ta))
            {
                has = true;
                break;
            }
        }
        return has;
    }

    public void checkLoginXMPP(){
        // Connection is checked before authentication, because login needs an open connection.
        // Both checks always run, so a fresh connection is followed by a login.
        XmppService xmppService = GalrolixApp.getInstance().getXmppService();
        if(!xmppService.isConnected()){
            Log.d("Galrolix", "checkLoginXmpp : not connected");
            Log.d("Galrolix", "checkLoginXmpp : connect..");
            xmppService.connect();
            Log.d("Galrolix", "checkLoginXmpp : connect end");
        }else{
            Log.d("Galrolix", "checkLoginXmpp : connected");
        }
        if(!xmppService.isAuthenticated()){
            Log.d("Galrolix", "checkLoginXmpp : not authenticated");
            Log.d("Galrolix", "checkLoginXmpp : login..");
            // Logs in with the talk id and password held by LoginModel.
            xmppService.login(LoginModel.getInstance().getTalkId(), LoginModel.getInstance().getPassword());
            Log.d("Galrolix", "checkLoginXmpp : login end");
        }else{
            Log.d("Galrolix", "checkLoginXmpp : authenticated");
        }
    }

    /**
     * This returns the live list, so anything a caller adds here is seen by hasTalkNotification.
     */
    public static List<TalkNotification> getTalkNotifications()
    {
        return talkNotifications;
    }
}
