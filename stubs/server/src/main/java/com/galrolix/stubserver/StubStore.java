/*
 * Stand-in replacement of the app's REST server for runs and tests: the in-memory store (seeded
 * from seed.json) and the views that turn it into the JSON shapes of the app's RO classes.
 */
package com.galrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.galrolix.stubserver.GalrolixStubServer.GSON;
import static com.galrolix.stubserver.GalrolixStubServer.HttpError;
import static com.galrolix.stubserver.GalrolixStubServer.Req;
import static com.galrolix.stubserver.GalrolixStubServer.b;
import static com.galrolix.stubserver.GalrolixStubServer.copy;
import static com.galrolix.stubserver.GalrolixStubServer.el;
import static com.galrolix.stubserver.GalrolixStubServer.obj;
import static com.galrolix.stubserver.GalrolixStubServer.s;

class StubStore {

	static class Account {
		Long accountId, profileId;
		String email, password, type, status, token, talkId, talkPassword;
		List<JsonObject> services = new ArrayList<JsonObject>();
		Date created = new Date();
	}

	static class Session {
		String id;
		Account account;
		Date lastSync = new Date();
		JsonObject device = new JsonObject();

		long me() {
			return account.profileId;
		}
	}

	static class Friendship {
		String status;
		boolean notification;
	}

	static class Post {
		Long postId, profileId, authorId, targetId, feedId;
		String postTypeKey, title, text, url, picture;
		Date date;
	}

	/** One feed entry; key says what its likes and comments hang on ("post:3", "media:7", "feed:9"). */
	static class Feed {
		Long feedId, profileId, targetId, postId, mediaId;
		String type;
		Date date;

		String key() {
			return postId != null ? "post:" + postId : mediaId != null ? "media:" + mediaId : "feed:" + feedId;
		}
	}

	static class Comment {
		Long commentId, profileId;
		String key, text;
		Date date;
	}

	static class Media {
		Long mediaId, profileId, authorId, feedId;
		String file;
		Date created;
	}

	static class FunctionInstance {
		Long functionInstanceId, functionId, profileId;
		String name;
		Integer orderNum;
		Map<String, String> params = new LinkedHashMap<String, String>();
	}

	static class Message {
		Long from, to;
		String content;
		Date date;
	}

	static class Pass {
		String provider, passId;
		Date date;
		Long accountId;
	}

	final List<String> log;
	final JsonObject application;
	final Map<Long, JsonObject> profiles = new LinkedHashMap<Long, JsonObject>();
	final Map<Long, Date> updated = new HashMap<Long, Date>();
	final Map<Long, Map<Long, Friendship>> friendships = new HashMap<Long, Map<Long, Friendship>>();
	final Map<String, JsonObject> lists = new LinkedHashMap<String, JsonObject>();
	final Date loaded = new Date();
	final List<Account> accounts = new ArrayList<Account>();
	final Map<String, Session> sessions = new HashMap<String, Session>();
	final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
	final Map<Long, Feed> feeds = new LinkedHashMap<Long, Feed>();
	final Map<Long, Comment> comments = new LinkedHashMap<Long, Comment>();
	final Map<Long, Media> medias = new LinkedHashMap<Long, Media>();
	final Map<String, Set<Long>> likes = new HashMap<String, Set<Long>>();
	final Map<String, Set<Long>> dislikes = new HashMap<String, Set<Long>>();
	final Map<String, Set<Long>> shares = new HashMap<String, Set<Long>>();
	final List<JsonObject> reports = new ArrayList<JsonObject>();
	final List<JsonObject> recommendations = new ArrayList<JsonObject>();
	final Map<Long, Set<Long>> contacts = new HashMap<Long, Set<Long>>();
	final JsonArray catalog;
	final Map<Long, FunctionInstance> functions = new LinkedHashMap<Long, FunctionInstance>();
	final List<Message> messages = new ArrayList<Message>();
	final List<Pass> passes;
	final Map<String, GalrolixStubServer.Raw> files = new HashMap<String, GalrolixStubServer.Raw>();
	/** Links the server "mails": code -> "activate:<accountId>" or "reset:<accountId>". */
	final Map<String, String> mailLinks = new HashMap<String, String>();
	private long nextId = 1000;

	StubStore(String seedPath, List<String> log) throws IOException {
		this.log = log;
		Path path = Paths.get(seedPath);
		String text;
		if (Files.exists(path)) {
			text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
		} else {
			InputStream in = getClass().getResourceAsStream("/" + path.getFileName());
			if (in == null) throw new IOException("No seed at " + seedPath);
			text = new String(GalrolixStubServer.readAll(in), StandardCharsets.UTF_8);
		}
		JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
		application = seed.getAsJsonObject("application");
		catalog = seed.getAsJsonArray("functionCatalog");
		for (JsonElement e : seed.getAsJsonArray("profiles")) {
			JsonObject p = e.getAsJsonObject();
			profiles.put(GalrolixStubServer.l(p, "profileId"), p);
		}
		for (JsonElement e : seed.getAsJsonArray("lists")) lists.put(s(e.getAsJsonObject(), "key"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("friendships")) {
			JsonObject f = e.getAsJsonObject();
			setFriendship(GalrolixStubServer.l(f, "from"), GalrolixStubServer.l(f, "to"), s(f, "status"), false);
		}
		accounts.addAll(GSON.<List<Account>>fromJson(seed.get("accounts"), new TypeToken<List<Account>>() {}.getType()));
		for (Account a : accounts) giveTalkId(a);
		for (Post p : GSON.<List<Post>>fromJson(seed.get("posts"), new TypeToken<List<Post>>() {}.getType())) {
			addPost(p, p.picture);
		}
		messages.addAll(GSON.<List<Message>>fromJson(seed.get("messages"), new TypeToken<List<Message>>() {}.getType()));
		// Function instances of the seeded profiles, each with its id and its order on the profile.
		if (seed.has("functions")) {
			for (FunctionInstance fi : GSON.<List<FunctionInstance>>fromJson(seed.get("functions"), new TypeToken<List<FunctionInstance>>() {}.getType())) {
				fi.orderNum = functionsOf(fi.profileId).size();
				functions.put(fi.functionInstanceId, fi);
			}
		}
		passes = GSON.fromJson(seed.get("passes"), new TypeToken<List<Pass>>() {}.getType());
		// Every "files/<name>" the seed mentions is a small picture made here, coloured by its name.
		Matcher m = Pattern.compile("files/([\\w.-]+)").matcher(text);
		while (m.find()) {
			if (!files.containsKey(m.group(1))) {
				files.put(m.group(1), new GalrolixStubServer.Raw(GalrolixStubServer.png(320, 200, m.group(1).hashCode() & 0x7F7F7F), "image/png"));
			}
		}
	}

	long newId() {
		return nextId++;
	}

	void mail(String to, String subject, String body) {
		String line = "MAIL to " + to + " | " + subject + " | " + body;
		log.add(line);
		System.out.println("[stub-server] " + line);
	}

	// ---- sessions and accounts ----

	Session session(Req r) {
		Session s = r.auth == null ? null : sessions.get(r.auth);
		if (s == null) throw new HttpError(401, "Not logged in");
		return s;
	}

	/** The session when the request carries a valid one, else null (routes open to app parameters). */
	Session sessionOrNull(Req r) {
		return r.auth == null ? null : sessions.get(r.auth);
	}

	String openSession(Account a, JsonObject loginData) {
		Session s = new Session();
		s.id = UUID.randomUUID().toString();
		s.account = a;
		recordDevice(s, loginData);
		sessions.put(s.id, s);
		registerTalk(a);
		return s.id;
	}

	/**
	 * Creates or updates the user's account on the XMPP chat server (prosody, stubs/xmpp) with the
	 * password the app logs in there with: the login password of an e-mail account, else the talk
	 * password.
	 */
	void registerTalk(Account a) {
		String password = "GALROLIX".equals(a.type) ? a.password : a.talkPassword;
		try {
			Process p = new ProcessBuilder("prosodyctl", "--config", "stubs/xmpp/prosody.cfg.lua", "register", a.talkId,
					"localhost", password).redirectErrorStream(true).start();
			String out = new String(GalrolixStubServer.readAll(p.getInputStream()), StandardCharsets.UTF_8);
			if (p.waitFor() != 0) throw new IOException(out.trim());
		} catch (IOException | InterruptedException e) {
			String line = "XMPP account " + a.talkId + " not registered: " + e.getMessage();
			log.add(line);
			System.out.println("[stub-server] " + line);
		}
	}

	void recordDevice(Session s, JsonObject loginData) {
		for (String k : new String[] {"notificationId", "locale", "deviceVersion", "deviceType", "countryCode", "zoneId"}) {
			if (loginData.has(k)) s.device.add(k, loginData.get(k));
		}
	}

	Account account(String email) {
		for (Account a : accounts) {
			if (a.email != null && a.email.equalsIgnoreCase(email)) return a;
		}
		return null;
	}

	Account accountById(String id) {
		for (Account a : accounts) {
			if (String.valueOf(a.accountId).equals(id)) return a;
		}
		return null;
	}

	/** A new account with its own profile of the given type. */
	Account newAccount(String type, String status, String profileType, JsonObject profileFields) {
		Account a = new Account();
		a.accountId = newId();
		a.type = type;
		a.status = status;
		a.profileId = newId();
		JsonObject p = profileFields == null ? new JsonObject() : profileFields;
		p.addProperty("profileId", a.profileId);
		p.addProperty("type", profileType);
		profiles.put(a.profileId, p);
		applyNames(p);
		giveTalkId(a);
		touch(a.profileId);
		accounts.add(a);
		return a;
	}

	/** Each user gets a chat identity: talk id on the account and on its profile, and a password. */
	void giveTalkId(Account a) {
		a.talkId = "u" + a.profileId;
		a.talkPassword = UUID.randomUUID().toString().substring(0, 12);
		profiles.get(a.profileId).addProperty("talkId", a.talkId);
	}

	void applyNames(JsonObject p) {
		String first = s(p, "firstname"), last = s(p, "lastname"), nick = s(p, "nickname");
		if (first != null || last != null) {
			p.addProperty("displayName", ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim());
		} else if (nick != null) {
			p.addProperty("displayName", nick);
		} else if (s(p, "name") != null) {
			p.addProperty("displayName", s(p, "name"));
		}
	}

	String sendActivation(Account a) {
		String code = UUID.randomUUID().toString().replace("-", "");
		mailLinks.put(code, "activate:" + a.accountId);
		mail(a.email, "Activate your account", "mail/" + code);
		return code;
	}

	// ---- profiles ----

	JsonObject profile(long id) {
		JsonObject p = profiles.get(id);
		if (p == null) throw new HttpError(404, "No profile " + id);
		return p;
	}

	Long profileIdByKey(String key) {
		for (Map.Entry<Long, JsonObject> e : profiles.entrySet()) {
			if (key.equals(s(e.getValue(), "key"))) return e.getKey();
		}
		return null;
	}

	String name(Long id) {
		JsonObject p = id == null ? null : profiles.get(id);
		return p == null ? null : s(p, "displayName");
	}

	void touch(long profileId) {
		updated.put(profileId, new Date(Math.max(System.currentTimeMillis(), updated(profileId).getTime() + 1)));
	}

	Date updated(long profileId) {
		Date d = updated.get(profileId);
		return d != null ? d : loaded;
	}

	/** Caller may change a profile: it is theirs or they own it. */
	void checkOwner(Session me, long profileId) {
		JsonObject p = profile(profileId);
		if (profileId != me.me() && !Long.valueOf(me.me()).equals(GalrolixStubServer.l(p, "ownerId"))) {
			throw new HttpError(400, "Not your profile");
		}
	}

	Friendship friendship(long from, long to) {
		Map<Long, Friendship> m = friendships.get(from);
		return m == null ? null : m.get(to);
	}

	void setFriendship(long from, long to, String status, boolean notification) {
		if (status == null || status.equals("UNDEFINED")) {
			friendships.getOrDefault(from, new HashMap<Long, Friendship>()).remove(to);
			return;
		}
		Friendship f = new Friendship();
		f.status = status;
		f.notification = notification;
		friendships.computeIfAbsent(from, k -> new LinkedHashMap<Long, Friendship>()).put(to, f);
	}

	/** Profiles that {@code id} subscribes to with the given status. */
	List<Long> subscribed(long id, String status) {
		List<Long> ids = new ArrayList<Long>();
		Map<Long, Friendship> m = friendships.get(id);
		if (m != null) {
			for (Map.Entry<Long, Friendship> e : m.entrySet()) {
				if (e.getValue().status.equals(status) && profiles.containsKey(e.getKey())) ids.add(e.getKey());
			}
		}
		return ids;
	}

	/** Profiles subscribed to {@code id} with the given status. */
	List<Long> subscribers(long id, String status) {
		List<Long> ids = new ArrayList<Long>();
		for (Map.Entry<Long, Map<Long, Friendship>> e : friendships.entrySet()) {
			Friendship f = e.getValue().get(id);
			if (f != null && f.status.equals(status) && profiles.containsKey(e.getKey())) ids.add(e.getKey());
		}
		return ids;
	}

	List<Long> children(long id, String field) {
		List<Long> ids = new ArrayList<Long>();
		for (Map.Entry<Long, JsonObject> e : profiles.entrySet()) {
			if (Long.valueOf(id).equals(GalrolixStubServer.l(e.getValue(), field))) ids.add(e.getKey());
		}
		return ids;
	}

	int activity(long id) {
		int n = 0;
		for (Post p : posts.values()) if (p.authorId == id) n++;
		for (Comment c : comments.values()) if (c.profileId == id) n++;
		return n;
	}

	/** ProfileInfoRO: the stored fields plus what depends on the store and on the caller. */
	JsonObject summary(long id, Session me) {
		JsonObject p = profiles.get(id);
		if (p == null) return null;
		JsonObject o = copy(p);
		// Numbers read as the app shows and dials them: "+33..." from what was stored.
		if (s(p, "phone") != null) o.addProperty("formattedPhone", StubRoutes.phone(s(p, "phone"), null));
		if (s(p, "phone2") != null) o.addProperty("formattedPhone2", StubRoutes.phone(s(p, "phone2"), null));
		Friendship f = me == null ? null : friendship(me.me(), id);
		o.addProperty("subscriptionStatus", f == null ? "UNDEFINED" : f.status);
		o.addProperty("notification", f != null && f.notification);
		o.add("updated", el(updated(id)));
		o.addProperty("publicSubscribersCount", subscribers(id, "YES").size());
		o.addProperty("publicSubscribersMaybeCount", subscribers(id, "MAYBE").size());
		o.addProperty("scoring", activity(id));
		o.addProperty("mediasCount", mediasOf(id).size());
		if (me != null) {
			List<Long> common = subscribed(id, "YES");
			common.retainAll(subscribed(me.me(), "YES"));
			o.addProperty("commonUserSubscriptionsCount", common.size());
		}
		if (name(GalrolixStubServer.l(p, "parentId")) != null) o.addProperty("parentName", name(GalrolixStubServer.l(p, "parentId")));
		if (name(GalrolixStubServer.l(p, "locationProfileId")) != null) {
			o.addProperty("locationProfileName", name(GalrolixStubServer.l(p, "locationProfileId")));
		}
		Map<String, Integer> types = new LinkedHashMap<String, Integer>();
		for (Long s : subscribed(id, "YES")) types.merge(s(profiles.get(s), "type"), 1, Integer::sum);
		o.add("subscribedTypeCount", el(types));
		return o;
	}

	/** ProfileRO: the summary plus its related ids and lists, medias and functions. */
	JsonObject full(long id, Session me) {
		JsonObject o = summary(id, me);
		if (o == null) return null;
		List<Long> subscribed = subscribed(id, "YES");
		List<Long> subscribers = subscribers(id, "YES");
		List<Long> friends = new ArrayList<Long>(subscribed);
		friends.retainAll(subscribers);
		o.add("childrenIds", el(children(id, "parentId")));
		o.add("publicSubscribedIds", el(subscribed));
		o.add("publicFriendIds", el(friends));
		o.add("publicSubscribed", summaries(subscribed, me));
		o.add("publicSubscribers", summaries(subscribers, me));
		JsonArray m = new JsonArray();
		for (Media media : mediasOf(id)) m.add(mediaView(media, me));
		o.add("medias", m);
		JsonArray fl = new JsonArray();
		for (FunctionInstance fi : functionsOf(id)) {
			JsonObject def = catalogFunction(fi.functionId);
			JsonArray params = new JsonArray();
			for (Map.Entry<String, String> e : fi.params.entrySet()) params.add(obj("name", e.getKey(), "value", e.getValue()));
			if ("REST".equals(s(def, "type"))) params.add(obj("name", "functionInstanceId", "value", String.valueOf(fi.functionInstanceId)));
			fl.add(obj("name", fi.name, "type", s(def, "type"), "orderNum", fi.orderNum, "parameterList", params,
					"pictureUrl", s(def, "pictureUrl"), "thumbnailUrl", s(def, "pictureUrl")));
		}
		o.add("functionList", fl);
		return o;
	}

	JsonArray summaries(List<Long> ids, Session me) {
		JsonArray a = new JsonArray();
		for (Long id : ids) a.add(summary(id, me));
		return a;
	}

	/** MyProfileRO: my profile with the account's fields and my function instances with their settings. */
	JsonObject myProfile(Account a, Session me) {
		JsonObject o = summary(a.profileId, me);
		o.addProperty("accountType", a.type);
		o.addProperty("accountEmail", a.email);
		o.addProperty("status", a.status);
		o.add("created", el(a.created));
		o.add("accountLastAccessed", el(new Date()));
		if (!o.has("talkPublic")) o.addProperty("talkPublic", true);
		o.addProperty("admin", false);
		JsonArray fl = new JsonArray();
		for (FunctionInstance fi : functionsOf(a.profileId)) {
			JsonObject def = copy(catalogFunction(fi.functionId));
			JsonArray params = new JsonArray();
			for (JsonElement pe : def.getAsJsonArray("parameterList")) {
				JsonObject param = copy(pe.getAsJsonObject());
				param.addProperty("value", fi.params.get(s(param, "name")));
				params.add(param);
			}
			def.add("parameterList", params);
			def.addProperty("functionInstanceId", fi.functionInstanceId);
			def.addProperty("name", fi.name);
			def.addProperty("orderNum", fi.orderNum);
			def.remove("type");
			fl.add(def);
		}
		o.add("functionList", fl);
		return o;
	}

	JsonObject accountView(Account a, Session me) {
		JsonArray myProfiles = new JsonArray();
		myProfiles.add(myProfile(a, me));
		return obj("accountId", a.accountId, "email", a.email, "type", a.type, "status", a.status, "talkId", a.talkId,
				"talkPassword", a.talkPassword, "profiles", myProfiles, "services", a.services);
	}

	// ---- lists ----

	Locale locale(Session me) {
		String l = me == null ? null : s(me.device, "locale");
		return l == null ? Locale.FRENCH : new Locale(l.split("_")[0], l.contains("_") ? l.split("_")[1] : "");
	}

	Date date(Long id, String field) {
		return GalrolixStubServer.date(profiles.get(id).get(field));
	}

	/** Sorts by start date (sections = days) or by display name (sections = initials). */
	Map<String, List<Long>> group(List<Long> ids, boolean byStartDate, boolean sections, Session me) {
		List<Long> sorted = new ArrayList<Long>(ids);
		Comparator<Long> byName = Comparator.comparing(id -> String.valueOf(name(id)).toLowerCase(Locale.ROOT));
		sorted.sort(byStartDate ? Comparator.comparing((Long id) -> date(id, "startDate"), Comparator.nullsLast(Comparator.naturalOrder())).thenComparing(byName) : byName);
		SimpleDateFormat day = new SimpleDateFormat("EEEE d MMMM yyyy", locale(me));
		day.setTimeZone(TimeZone.getTimeZone(s(application, "timeZone")));
		Map<String, List<Long>> groups = new LinkedHashMap<String, List<Long>>();
		for (Long id : sorted) {
			String section = "";
			if (sections) {
				Date start = date(id, "startDate");
				String n = String.valueOf(name(id));
				section = byStartDate ? (start == null ? "" : day.format(start)) : n.substring(0, 1).toUpperCase(Locale.ROOT);
			}
			groups.computeIfAbsent(section, k -> new ArrayList<Long>()).add(id);
		}
		return groups;
	}

	/** ProfileListRO (or ProfileFullListRO when full): the sections, paged over all their items. */
	JsonObject listView(String key, Map<String, List<Long>> sections, int start, int count, Session me, boolean full) {
		JsonArray out = new JsonArray();
		int index = 0;
		Date newest = loaded;
		for (Map.Entry<String, List<Long>> section : sections.entrySet()) {
			JsonArray items = new JsonArray();
			for (Long id : section.getValue()) {
				if (profiles.containsKey(id) && index >= start && index < (long) start + count) {
					JsonObject item = full ? full(id, me) : summary(id, me);
					item.addProperty("orderNum", index);
					items.add(item);
					if (updated(id).after(newest)) newest = updated(id);
				}
				if (profiles.containsKey(id)) index++;
			}
			if (items.size() > 0) out.add(obj("name", section.getKey(), "orderNum", out.size(), "items", items));
		}
		return obj("key", key, "displayFastScroll", lists.containsKey(key) && b(lists.get(key), "displayFastScroll"),
				"updated", newest, "sections", out);
	}

	/** The sections of a seeded list, as stored. */
	Map<String, List<Long>> sectionsOf(JsonObject list) {
		Map<String, List<Long>> sections = new LinkedHashMap<String, List<Long>>();
		for (JsonElement e : list.getAsJsonArray("sections")) {
			List<Long> ids = new ArrayList<Long>();
			for (JsonElement id : e.getAsJsonObject().getAsJsonArray("profileIds")) ids.add(id.getAsLong());
			sections.put(s(e.getAsJsonObject(), "name"), ids);
		}
		return sections;
	}

	// ---- posts, feeds, comments, likes, medias ----

	Feed addFeed(String type, long actor, Long target, Long postId, Long mediaId, Date date) {
		Feed f = new Feed();
		f.feedId = newId();
		f.type = type;
		f.profileId = actor;
		f.targetId = target == null || target == actor ? null : target;
		f.postId = postId;
		f.mediaId = mediaId;
		f.date = date;
		feeds.put(f.feedId, f);
		return f;
	}

	/** Stores a post with its feed entry and, when it has a picture, the picture as a media. */
	Feed addPost(Post p, String picture) {
		if (p.postId == null) p.postId = newId();
		if (p.date == null) p.date = new Date();
		posts.put(p.postId, p);
		Feed f = addFeed("POST_SENT_" + p.postTypeKey, p.authorId, p.profileId, p.postId, null, p.date);
		p.feedId = f.feedId;
		if (picture != null) addMedia(p.profileId, p.authorId, picture, f.feedId, p.date);
		return f;
	}

	Media addMedia(long profileId, long authorId, String file, Long feedId, Date date) {
		Media m = new Media();
		m.mediaId = newId();
		m.profileId = profileId;
		m.authorId = authorId;
		m.file = file;
		m.created = date;
		m.feedId = feedId != null ? feedId : addFeed("MEDIA_ADDED", authorId, profileId, null, m.mediaId, date).feedId;
		medias.put(m.mediaId, m);
		touch(profileId);
		return m;
	}

	/** Stores base64 picture data as a file served at files/<name>; returns its relative URL. */
	String storeFile(String base64) {
		byte[] data;
		try {
			data = Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			throw new HttpError(400, "Picture is not base64");
		}
		boolean png = data.length > 1 && data[0] == (byte) 0x89 && data[1] == 'P';
		String name = newId() + (png ? ".png" : ".jpg");
		files.put(name, new GalrolixStubServer.Raw(data, png ? "image/png" : "image/jpeg"));
		return "files/" + name;
	}

	List<Media> mediasOf(Long profileId) {
		List<Media> list = new ArrayList<Media>();
		for (Media m : medias.values()) if (profileId == null || m.profileId.equals(profileId)) list.add(m);
		list.sort(Comparator.comparing((Media m) -> m.created).reversed());
		return list;
	}

	List<FunctionInstance> functionsOf(long profileId) {
		List<FunctionInstance> list = new ArrayList<FunctionInstance>();
		for (FunctionInstance fi : functions.values()) if (fi.profileId == profileId) list.add(fi);
		list.sort(Comparator.comparing((FunctionInstance fi) -> fi.orderNum));
		return list;
	}

	JsonObject catalogFunction(Long functionId) {
		for (JsonElement category : catalog) {
			for (JsonElement f : category.getAsJsonObject().getAsJsonArray("functionList")) {
				if (String.valueOf(functionId).equals(s(f.getAsJsonObject(), "functionId"))) return f.getAsJsonObject();
			}
		}
		throw new HttpError(400, "No function " + functionId);
	}

	/** What likes and comments of "{kind}/{id}" hang on, the same key whichever way it is reached. */
	String key(String kind, long id) {
		switch (kind) {
			case "post":
				if (!posts.containsKey(id)) throw new HttpError(404, "No post " + id);
				return "post:" + id;
			case "feed":
				if (!feeds.containsKey(id)) throw new HttpError(404, "No feed " + id);
				return feeds.get(id).key();
			case "media":
				if (!medias.containsKey(id)) throw new HttpError(404, "No media " + id);
				return feeds.get(medias.get(id).feedId).key();
			default:
				profile(id);
				return "album:" + id;
		}
	}

	Set<Long> set(Map<String, Set<Long>> map, String key) {
		return map.computeIfAbsent(key, k -> new HashSet<Long>());
	}

	List<Comment> commentsOn(String key) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : comments.values()) if (c.key.equals(key)) list.add(c);
		return list;
	}

	JsonObject action(String type, String url, Integer count, boolean executed) {
		return obj("type", type, "url", url, "count", count, "executed", executed);
	}

	/** The LIKE action of a key, with the URL in the add or remove form for the caller's state. */
	JsonObject likeAction(String verb, String kind, long id, String key, Session me) {
		Set<Long> set = set(verb.equals("like") ? likes : dislikes, key);
		boolean done = set.contains(me.me());
		return action(verb.toUpperCase(Locale.ROOT), "http://" + verb + (done ? "/remove/" : "/add/") + kind + "/" + id, set.size(), done);
	}

	JsonObject mediaView(Media m, Session me) {
		String kind = "media";
		JsonArray actions = new JsonArray();
		actions.add(likeAction("like", kind, m.mediaId, key(kind, m.mediaId), me));
		actions.add(action("COMMENT", "http://feed/" + m.feedId, commentsOn(key(kind, m.mediaId)).size(), false));
		actions.add(action("SHARE", "http://share/media/" + m.mediaId, null, false));
		return obj("mediaId", m.mediaId, "profileId", m.profileId, "displayName", name(m.authorId), "analyticsName", name(m.profileId),
				"url", m.file, "thumbnailUrl", m.file, "created", m.created, "owner", m.authorId == me.me(), "actions", actions);
	}

	/** FeedWebRO of one entry, with its comments when asked. */
	JsonObject feedView(Feed f, Session me, boolean withComments) {
		Post post = f.postId == null ? null : posts.get(f.postId);
		Media media = f.mediaId == null ? null : medias.get(f.mediaId);
		String key = f.key();
		String kind = key.substring(0, key.indexOf(':'));
		long id = Long.parseLong(key.substring(key.indexOf(':') + 1));
		JsonObject actor = profiles.get(f.profileId);
		String verb = post != null ? "a publié" : media != null ? "a ajouté une photo"
				: f.type.equals("SUBSCRIPTION") ? "suit " + escape(name(f.targetId))
				: f.type.equals("PROFILE_CREATED") ? "a créé " + escape(name(f.targetId)) : "a changé sa photo";
		boolean mine = f.profileId == me.me();
		JsonObject o = obj("feedId", f.feedId, "type", f.type, "date", f.date, "dateNext", f.date,
				// An article has no title row: the app shows its content as the plain author name.
				"content", post != null && "ARTICLE".equals(post.postTypeKey) ? name(f.profileId) : "<b>" + escape(name(f.profileId)) + "</b> " + verb,
				"action", "http://profile/" + f.profileId + "?",
				"thumbnailUrl", s(actor, "thumbnailUrl"), "profileType", s(actor, "type"), "analyticsName", name(f.profileId));
		if (f.targetId != null && (post != null || media != null)) {
			o.addProperty("groupName", name(f.targetId));
			o.addProperty("groupAction", "http://profile/" + f.targetId + "?");
		}
		if (mine) {
			o.addProperty("deleteAction", "http://delete/feed/" + f.feedId);
		} else if (!kind.equals("feed")) {
			o.addProperty("reportAction", "http://report/" + kind + "/" + id);
		}
		JsonArray items = new JsonArray();
		JsonArray itemMedias = new JsonArray();
		for (Media m : medias.values()) if (m.feedId.equals(f.feedId)) itemMedias.add(mediaView(m, me));
		String picture = itemMedias.size() > 0 ? s(itemMedias.get(0).getAsJsonObject(), "url") : null;
		if (post != null) {
			items.add(obj("type", "ARTICLE".equals(post.postTypeKey) ? "ARTICLE" : "POST", "title", post.title,
					"content", escape(post.text).replace("\n", "<br/>"), "date", post.date, "action", post.url,
					"thumbnailUrl", picture, "thumbnailUrl2", picture, "originalUrl", picture == null ? null : "http://picture?url=" + picture,
					"profileType", s(actor, "type"), "medias", itemMedias));
		} else if (media != null) {
			items.add(obj("type", "PICTURE", "date", media.created, "thumbnailUrl", picture,
					"originalUrl", "http://picture?url=" + picture, "medias", itemMedias));
		} else if (f.targetId != null) {
			items.add(obj("type", "PROFILE", "content", escape(name(f.targetId)), "action", "http://profile/" + f.targetId + "?",
					"thumbnailUrl", s(profiles.get(f.targetId), "thumbnailUrl"), "profileType", s(profiles.get(f.targetId), "type")));
		}
		List<Comment> feedComments = commentsOn(key);
		if (withComments) {
			for (Comment c : feedComments) {
				boolean own = c.profileId == me.me();
				// Plain text (not HTML) whose author the app cuts out of "<b>name</b> text".
				items.add(obj("type", "COMMENT", "commentId", c.commentId, "content", "<b>" + name(c.profileId) + "</b> " + c.text, "date", c.date,
						"title", name(c.profileId), "profileType", s(profiles.get(c.profileId), "type"),
						"thumbnailUrl", s(profiles.get(c.profileId), "thumbnailUrl"), "action", "http://profile/" + c.profileId + "?",
						"deleteAction", own ? "http://delete/comment/" + c.commentId : null,
						"reportAction", own ? null : "http://report/comment/" + c.commentId));
			}
		}
		o.add("items", items);
		JsonObject like = likeAction("like", kind, id, key, me);
		JsonArray actions = new JsonArray();
		actions.add(like);
		if (!kind.equals("media")) actions.add(likeAction("dislike", kind, id, key, me));
		actions.add(action("COMMENT", "http://comment/add/" + kind + "/" + id, feedComments.size(), false));
		if (!kind.equals("feed")) actions.add(action("SHARE", "http://share/" + kind + "/" + id, set(shares, key).size(), false));
		o.add("actions", actions);
		o.add("likesCount", like.get("count"));
		o.add("isProfileLike", like.get("executed"));
		o.add("likeAction", like.get("url"));
		o.addProperty("commentsCount", feedComments.size());
		o.addProperty("commentAction", "http://comment/add/" + kind + "/" + id);
		return o;
	}

	static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Removes a feed entry with its post, medias, comments and likes. */
	void deleteFeed(Feed f) {
		String key = f.key();
		feeds.remove(f.feedId);
		if (f.postId != null) posts.remove(f.postId);
		medias.values().removeIf(m -> m.feedId.equals(f.feedId));
		comments.values().removeIf(c -> c.key.equals(key));
		likes.remove(key);
		dislikes.remove(key);
	}

	List<Long> sortedIds(Set<Long> ids) {
		List<Long> list = new ArrayList<Long>(ids);
		Collections.sort(list);
		return list;
	}
}
