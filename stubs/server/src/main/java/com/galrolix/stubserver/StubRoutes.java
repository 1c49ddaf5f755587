/*
 * Stand-in replacement of the app's REST server for runs and tests: the route table, one handler
 * per GalrolixService route (literal paths before the ones with ids), all computed from the store.
 */
package com.galrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import static com.galrolix.stubserver.GalrolixStubServer.HttpError;
import static com.galrolix.stubserver.GalrolixStubServer.Raw;
import static com.galrolix.stubserver.GalrolixStubServer.Req;
import static com.galrolix.stubserver.GalrolixStubServer.b;
import static com.galrolix.stubserver.GalrolixStubServer.date;
import static com.galrolix.stubserver.GalrolixStubServer.el;
import static com.galrolix.stubserver.GalrolixStubServer.l;
import static com.galrolix.stubserver.GalrolixStubServer.obj;
import static com.galrolix.stubserver.GalrolixStubServer.s;
import static com.galrolix.stubserver.GalrolixStubServer.strings;
import static com.galrolix.stubserver.StubStore.Account;
import static com.galrolix.stubserver.StubStore.Comment;
import static com.galrolix.stubserver.StubStore.Feed;
import static com.galrolix.stubserver.StubStore.FunctionInstance;
import static com.galrolix.stubserver.StubStore.Media;
import static com.galrolix.stubserver.StubStore.Message;
import static com.galrolix.stubserver.StubStore.Pass;
import static com.galrolix.stubserver.StubStore.Post;
import static com.galrolix.stubserver.StubStore.Session;

final class StubRoutes {

	private static final Map<String, String> CALLING_CODES = Map.of("FR", "33", "BE", "32", "CH", "41", "GB", "44",
			"US", "1", "DE", "49", "ES", "34", "IT", "39");

	private final StubStore st;

	private StubRoutes(StubStore st) {
		this.st = st;
	}

	static void register(GalrolixStubServer srv, StubStore st) {
		new StubRoutes(st).routes(srv);
	}

	private void routes(GalrolixStubServer srv) {
		// ---- login and sessions ----
		srv.add("POST", "v1/login", r -> {
			JsonObject d = r.json();
			String user = s(d, "username"), password = s(d, "password");
			if (user == null || password == null) throw new HttpError(400, "E-mail and password are required");
			Account a = st.account(user);
			if (a == null || !"GALROLIX".equals(a.type) || !password.equals(a.password)) {
				throw new HttpError(403, "Invalid login or password");
			}
			return st.openSession(a, d);
		});
		srv.add("POST", "v2/login/(guest|facebook|twitter|googleplus|linkedin)", r -> {
			JsonObject d = r.json();
			String type = r.g(1).toUpperCase(Locale.ROOT);
			boolean guest = type.equals("GUEST");
			// Sign-in stand-ins are trusted: a token (or a guest's device name) is the user's key.
			String token = guest ? s(d, "username") : s(d, "serviceDataToken");
			if (!guest && (token == null || token.isEmpty())) throw new HttpError(400, "No " + r.g(1) + " token");
			Account a = null;
			for (Account x : st.accounts) if (token != null && type.equals(x.type) && token.equals(x.token)) a = x;
			if (a == null) {
				a = guest ? st.newAccount(type, "ACTIVATED", "GUEST", obj("nickname", "Invité"))
						: st.newAccount(type, "PENDING", "USER", new JsonObject());
				a.token = token;
				if (!guest) a.services.add(obj("type", type, "identifier", token, "token", token));
			}
			return st.openSession(a, d);
		});
		srv.add("POST", "v1/login/refresh", r -> {
			Session me = st.session(r);
			st.recordDevice(me, r.json());
			return me.id;
		});
		srv.add("GET", "v1/logout", r -> {
			st.sessions.remove(st.session(r).id);
			return null;
		});

		// ---- account and registration ----
		srv.add("GET", "v1/account/me", r -> {
			Session me = st.session(r);
			return st.accountView(me.account, me);
		});
		srv.add("PUT", "v1/account/service", r -> {
			Session me = st.session(r);
			JsonObject d = r.json();
			if (s(d, "type") == null) throw new HttpError(400, "No service type");
			me.account.services.removeIf(x -> s(d, "type").equals(s(x, "type")));
			me.account.services.add(d);
			return null;
		});
		srv.add("POST", "v1/account/password", r -> {
			Account a = st.session(r).account;
			JsonObject d = r.json();
			if (a.password != null && !a.password.equals(s(d, "oldPassword"))) throw new HttpError(400, "Wrong password");
			if (s(d, "newPassword") == null || s(d, "newPassword").trim().isEmpty()) throw new HttpError(400, "Empty password");
			a.password = s(d, "newPassword");
			return null;
		});
		srv.add("POST", "v1/account/forget", r -> {
			Account a = st.account(String.valueOf(s(r.json(), "email")));
			if (a == null || !"GALROLIX".equals(a.type)) throw new HttpError(400, "Unknown e-mail");
			String code = UUID.randomUUID().toString().replace("-", "");
			st.mailLinks.put(code, "reset:" + a.accountId);
			st.mail(a.email, "Reset your password", "mail/" + code);
			return null;
		});
		srv.add("POST", "v1/subscription/step1", r -> {
			checkNewEmail(s(r.json(), "email"), null);
			return null;
		});
		srv.add("POST", "v1/subscription", r -> {
			JsonObject d = r.json();
			checkNewEmail(s(d, "email"), null);
			if (s(d, "password") == null || s(d, "password").isEmpty()) throw new HttpError(400, "Password is required");
			Account a = st.newAccount("GALROLIX", "PENDING", "USER",
					obj("firstname", s(d, "firstname"), "lastname", s(d, "lastname"), "nickname", s(d, "nickname"), "email", s(d, "email")));
			a.email = s(d, "email");
			a.password = s(d, "password");
			st.sendActivation(a);
			return null;
		});
		srv.add("GET", "v2/account/([^/]+)/checkEmail", r -> {
			checkNewEmail(r.q("email"), r.g(1));
			return null;
		});
		srv.add("POST", "v2/account/([^/]+)/activate", r -> {
			Session me = st.session(r);
			Account a = me.account;
			if (!r.g(1).equals(String.valueOf(a.accountId))) throw new HttpError(400, "Not your account");
			JsonObject d = r.json();
			if (s(d, "email") != null) {
				checkNewEmail(s(d, "email"), r.g(1));
				a.email = s(d, "email");
			}
			if (s(d, "password") != null) a.password = s(d, "password");
			JsonObject p = st.profile(a.profileId);
			for (String k : new String[] {"firstname", "lastname", "nickname", "email"}) if (s(d, k) != null) p.addProperty(k, s(d, k));
			st.applyNames(p);
			a.status = "ACTIVATED";
			st.touch(a.profileId);
			return null;
		});
		srv.add("PUT", "v1/profile/activation", r -> {
			Account a = st.session(r).account;
			if (!a.status.startsWith("PENDING") || a.status.equals("PENDING_ADMIN") || a.email == null) {
				throw new HttpError(400, "Nothing to activate");
			}
			a.status = a.status.equals("PENDING") ? "PENDING_1_ATTEMPT" : "PENDING_2_ATTEMPTS";
			st.sendActivation(a);
			return null;
		});
		// The links of the mails the server "sends" (printed in its log): activation or new password.
		srv.add("GET", "mail/(\\w+)", r -> {
			String link = st.mailLinks.remove(r.g(1));
			if (link == null) throw new HttpError(404, "Unknown or used link");
			Account a = st.accountById(link.substring(link.indexOf(':') + 1));
			if (link.startsWith("activate:")) {
				a.status = "ACTIVATED";
				st.touch(a.profileId);
				return html("Crossover", "Your account " + a.email + " is activated.");
			}
			a.password = UUID.randomUUID().toString().substring(0, 8);
			return html("Crossover", "Your new password: " + a.password);
		});

		// ---- server date and context ----
		srv.add("GET", "v1/date", r -> new JsonPrimitive(GalrolixStubServer.fmt(new Date())));
		srv.add("GET", "v2/context", r -> {
			st.session(r);
			return obj("defaultZoneId", l(st.application, "defaultZoneId"));
		});

		// ---- share (application routes before v2/application/{app}/{locale}) ----
		srv.add("GET", "v2/application/share/(email|sms|facebook)", r -> shareContent(r, "app", 0, r.g(1)));
		srv.add("PUT", "v2/application/share/(facebook|twitter|googleplus|linkedin)", r -> share(r, "app", 0, r.g(1)));
		srv.add("GET", "v2/(post|profile)/(\\d+)/share/(email|sms|facebook)", r -> shareContent(r, r.g(1), r.id(2), r.g(3)));
		srv.add("PUT", "v2/(post|profile|media)/(\\d+)/share/(facebook|twitter|googleplus|linkedin)", r -> share(r, r.g(1), r.id(2), r.g(3)));
		srv.add("GET", "page/(post|profile)/(\\d+)", r -> page(r.g(1), r.id(2)));
		srv.add("GET", "page/app", r -> page("app", 0));
		srv.add("GET", "v2/application/([^/]+)/([^/]+)", r -> {
			if (!r.g(1).equals(s(st.application, "key"))) throw new HttpError(404, "Unknown application " + r.g(1));
			return obj("defaultZoneId", l(st.application, "defaultZoneId"));
		});

		// ---- profiles ----
		srv.add("GET", "v1/profile", r -> {
			Session me = st.session(r);
			for (Long id : st.profiles.keySet()) {
				JsonObject p = st.profiles.get(id);
				if (r.q("talkid") != null ? r.q("talkid").equals(s(p, "talkId"))
						: phone(r.q("phone"), r.q("countryCode")) != null && phone(r.q("phone"), r.q("countryCode")).equals(phone(s(p, "phone"), r.q("countryCode")))) {
					return st.full(id, me);
				}
			}
			if (r.q("talkid") != null) return JsonNull.INSTANCE;
			throw new HttpError(400, "No profile with this phone");
		});
		srv.add("GET", "v1/profile/format", r -> {
			Session me = st.session(r);
			String phone = phone(r.q("phone"), s(me.device, "countryCode"));
			if (phone == null) throw new HttpError(400, "Not a phone number");
			return phone;
		});
		srv.add("PUT", "v1/profile/invite", r -> {
			Session me = st.session(r);
			String phone = phone(r.body.trim(), s(me.device, "countryCode"));
			if (phone == null) throw new HttpError(400, "Not a phone number");
			st.mail("SMS " + phone, "Invitation", st.name(me.me()) + " vous invite sur " + s(st.application, "name"));
			return null;
		});
		srv.add("POST", "v1/profile/sync", r -> {
			Session me = st.session(r);
			JsonObject d = r.json();
			List<String> phones = new ArrayList<String>();
			JsonElement contactData = d.get("contactData");
			if (contactData != null && contactData.isJsonArray()) {
				for (JsonElement c : contactData.getAsJsonArray()) phones.add(s(c.getAsJsonObject(), "phone"));
			}
			JsonArray out = new JsonArray();
			for (Long id : matchPhones(me, phones, s(d, "countryCode"))) out.add(st.full(id, me));
			return out;
		});
		srv.add("POST", "v2/contact/search", r -> {
			Session me = st.session(r);
			List<String> phones = new ArrayList<String>();
			for (JsonElement e : r.array()) phones.add(e.getAsString());
			return el(matchPhones(me, phones, s(me.device, "countryCode")));
		});
		srv.add("GET", "v2/contact/profiles", r -> {
			Session me = st.session(r);
			return page(r, me, new ArrayList<Long>(st.contacts.getOrDefault(me.me(), new HashSet<Long>())), null, 20);
		});
		srv.add("GET", "v1/profile/(\\d+)", r -> {
			Session me = st.session(r);
			JsonObject p = st.full(r.id(1), me);
			return p == null ? JsonNull.INSTANCE : p;
		});
		srv.add("GET", "v2/profile/key/([^/]+)", r -> {
			Session me = st.session(r);
			Long id = st.profileIdByKey(r.g(1));
			return id == null ? JsonNull.INSTANCE : st.full(id, me);
		});
		srv.add("GET", "v2/profile/sync", r -> {
			Session me = st.session(r);
			List<Long> ids = new ArrayList<Long>();
			for (Long id : st.profiles.keySet()) if (st.updated(id).after(me.lastSync)) ids.add(id);
			me.lastSync = new Date();
			return el(ids);
		});
		srv.add("GET", "v2/profile/search", r -> search(r, appOrSession(r)));
		srv.add("GET", "v2/profile/scoring", r -> {
			Session me = st.session(r);
			List<Long> ids = ofType("USER");
			ids.sort(Comparator.comparing((Long id) -> -st.activity(id)));
			return st.summaries(slice(ids, r.qi("startIndex", 0), r.qi("nbResults", 20)), me);
		});
		srv.add("GET", "v1/company/search", r -> {
			Session me = st.session(r);
			String query = lower(r.q("query")), location = lower(r.q("location"));
			List<Long> ids = new ArrayList<Long>();
			for (Long id : st.profiles.keySet()) {
				JsonObject p = st.profiles.get(id);
				String city = p.has("location") ? lower(s(p.getAsJsonObject("location"), "city")) : "";
				if (("PARTNER".equals(s(p, "type")) || "COMPANY".equals(s(p, "type")))
						&& (query == null || lower(s(p, "displayName")).contains(query))
						&& (location == null || city.contains(location))) {
					ids.add(id);
				}
			}
			return obj("total", ids.size(), "results", st.summaries(slice(ids, r.qi("startIndex", 0), r.qi("nbResult", 20)), me));
		});
		srv.add("GET", "v2/profile/type/([^/]+)/list", r -> {
			Session me = st.session(r);
			List<Long> ids = ofType(r.g(1));
			if (r.q("parentProfileListKey") != null) ids.retainAll(listIds(r.q("parentProfileListKey"), true));
			return page(r, me, ids, null, 20);
		});
		srv.add("PUT", "v2/profile", r -> {
			Session me = st.session(r);
			long id = st.newId();
			JsonObject p = obj("profileId", id, "type", "EVENT", "ownerId", me.me());
			st.profiles.put(id, p);
			apply(p, r.json());
			st.touch(id);
			st.addFeed("PROFILE_CREATED", me.me(), id, null, null, new Date());
			return new JsonPrimitive(id);
		});
		srv.add("POST", "v2/profile/(\\d+)", r -> {
			Session me = st.session(r);
			long id = r.id(1);
			st.checkOwner(me, id);
			JsonObject d = r.json();
			apply(st.profile(id), d);
			st.touch(id);
			if (s(d, "picture") != null && id == me.me()) st.addFeed("PROFILE_PICTURE_MODIFIED", id, null, null, null, new Date());
			return null;
		});
		srv.add("DELETE", "v2/profile/(\\d+)", r -> {
			Session me = st.session(r);
			long id = r.id(1);
			if (!Long.valueOf(me.me()).equals(l(st.profile(id), "ownerId"))) throw new HttpError(400, "Not your event");
			st.profiles.remove(id);
			st.friendships.remove(id);
			for (Map<Long, StubStore.Friendship> m : st.friendships.values()) m.remove(id);
			for (Feed f : new ArrayList<Feed>(st.feeds.values())) {
				if (f.profileId == id || Long.valueOf(id).equals(f.targetId)) st.deleteFeed(f);
			}
			return null;
		});
		srv.add("PUT", "v2/profile/(\\d+)/friendship", r -> {
			st.session(r);
			long event = r.id(1);
			st.profile(event);
			for (JsonElement e : r.array()) {
				StubStore.Friendship f = st.friendship(e.getAsLong(), event);
				if (st.profiles.containsKey(e.getAsLong()) && (f == null || !f.status.equals("YES"))) {
					st.setFriendship(e.getAsLong(), event, "MAYBE", true);
					st.touch(e.getAsLong());
				}
			}
			st.touch(event);
			return null;
		});
		srv.add("PUT", "v2/profile/(\\d+)/request", r -> {
			Session me = st.session(r);
			JsonObject d = r.json();
			st.profile(r.id(1));
			st.mail("admin", "Owner access to " + st.name(r.id(1)),
					st.name(me.me()) + " <" + s(d, "mail") + ">: " + s(d, "comment"));
			return null;
		});
		srv.add("GET", "v2/profile/(\\d+)/posttypes", r -> {
			st.session(r);
			long id = r.id(1);
			String type = s(st.profile(id), "type");
			Set<String> keys = new LinkedHashSet<String>();
			keys.add("USER".equals(type) ? "STATUS" : "EVENT".equals(type) || "RESOURCE".equals(type) ? "DISCUSSION" : "NEWS");
			for (Post p : st.posts.values()) if (p.profileId == id) keys.add(p.postTypeKey);
			JsonArray out = new JsonArray();
			for (String k : keys) out.add(obj("key", k, "name", k.charAt(0) + k.substring(1).toLowerCase(Locale.ROOT)));
			return out;
		});
		srv.add("GET", "v2/profile/(\\d+)/(children|owned)", r -> {
			Session me = st.session(r);
			st.profile(r.id(1));
			return page(r, me, st.children(r.id(1), r.g(2).equals("children") ? "parentId" : "ownerId"), null, 20);
		});
		srv.add("GET", "v2/profile/(\\d+)/friendship/(subscribed|subscribers)", r -> {
			Session me = st.session(r);
			long id = r.id(1);
			st.profile(id);
			String status = r.q("subscriptionStatus") == null ? "YES" : r.q("subscriptionStatus");
			return page(r, me, r.g(2).equals("subscribed") ? st.subscribed(id, status) : st.subscribers(id, status), null, 20);
		});
		srv.add("POST", "v1/profile/(\\d+)/friendship", r -> {
			Session me = st.session(r);
			follow(me, r.id(1), r.json());
			return null;
		});
		srv.add("POST", "v2/friendship", r -> {
			Session me = st.session(r);
			for (JsonElement e : r.array()) follow(me, l(e.getAsJsonObject(), "profileId"), e.getAsJsonObject());
			return null;
		});
		srv.add("PUT", "v1/recommendation", r -> {
			Session me = st.session(r);
			JsonObject d = r.json();
			if (l(d, "profileId") != null) st.profile(l(d, "profileId"));
			else if (phone(s(d, "phone"), s(me.device, "countryCode")) != null) st.mail("SMS " + s(d, "phone"), "Recommendation", st.name(me.me()) + " vous recommande " + s(st.application, "name"));
			else throw new HttpError(400, "Nothing to recommend");
			d.addProperty("from", me.me());
			st.recommendations.add(d);
			return null;
		});
		srv.add("GET", "v2/recommendation/list", r -> {
			Session me = st.session(r);
			// Profiles others recommended, then the ones followed by the profiles I follow.
			Set<Long> ids = new LinkedHashSet<Long>();
			for (JsonObject rec : st.recommendations) if (l(rec, "profileId") != null && l(rec, "from") != me.me()) ids.add(l(rec, "profileId"));
			for (Long followed : st.subscribed(me.me(), "YES")) ids.addAll(st.subscribed(followed, "YES"));
			ids.remove(me.me());
			ids.removeAll(st.subscribed(me.me(), "YES"));
			return page(r, me, new ArrayList<Long>(ids), null, 20);
		});

		// ---- lists and events ----
		srv.add("POST", "v2/list/sync", r -> {
			Session me = st.session(r);
			Date since = date(r.json().get("date"));
			JsonArray out = new JsonArray();
			for (JsonObject list : st.lists.values()) {
				if (b(list, "sync")) {
					JsonObject view = st.listView(s(list, "key"), st.sectionsOf(list), 0, Integer.MAX_VALUE, me, true);
					if (since == null || date(view.get("updated")).after(since)) out.add(view);
				}
			}
			return out;
		});
		srv.add("GET", "v2/list/([^/]+)", r -> {
			Session me = appOrSession(r);
			JsonObject list = st.lists.get(r.g(1));
			if (list == null) throw new HttpError(404, "No list " + r.g(1));
			return st.listView(r.g(1), st.sectionsOf(list), 0, Integer.MAX_VALUE, me, false);
		});
		srv.add("POST", "v2/event/list", r -> events(st.session(r), r.json()));

		// ---- feeds, posts, comments, likes, reports ----
		srv.add("POST", "v2/feed/", r -> feeds(r, f -> true));
		srv.add("POST", "v2/feed/articles(?:/([^/]+))?", r -> feeds(r, f -> {
			Post p = f.postId == null ? null : st.posts.get(f.postId);
			JsonObject on = p == null ? null : st.profiles.get(p.profileId);
			return p != null && "ARTICLE".equals(p.postTypeKey)
					&& (r.g(1) == null || r.g(1).equals(s(on, "key")) || r.g(1).equals(s(on, "type")));
		}));
		srv.add("POST", "v2/feed/profile/(\\d+)", r -> feeds(r, f -> f.profileId == r.id(1) || Long.valueOf(r.id(1)).equals(f.targetId)));
		srv.add("POST", "v2/feed/(\\d+)", r -> {
			Session me = st.session(r);
			Feed f = st.feeds.get(r.id(1));
			if (f == null) throw new HttpError(404, "No feed " + r.id(1));
			return st.feedView(f, me, b(r.json(), "comment"));
		});
		srv.add("PUT", "v2/profile/(\\d+)/post", r -> {
			Session me = st.session(r);
			st.profile(r.id(1));
			JsonObject d = r.json();
			if ((s(d, "text") == null || s(d, "text").trim().isEmpty()) && s(d, "picture") == null) throw new HttpError(400, "Empty post");
			Post p = new Post();
			p.profileId = r.id(1);
			p.authorId = me.me();
			p.targetId = l(d, "targetId");
			p.text = s(d, "text");
			p.url = s(d, "url");
			p.postTypeKey = s(d, "postTypeKey") == null ? "STATUS" : s(d, "postTypeKey");
			Feed f = st.addPost(p, s(d, "picture") == null ? null : st.storeFile(s(d, "picture")));
			st.touch(r.id(1));
			return st.feedView(f, me, false);
		});
		srv.add("PUT", "v2/comment/(feed|post|media|album)/(\\d+)", r -> {
			Session me = st.session(r);
			String key = st.key(r.g(1), r.id(2));
			if (r.body.trim().isEmpty()) throw new HttpError(400, "Empty comment");
			Comment c = new Comment();
			c.commentId = st.newId();
			c.key = key;
			c.profileId = me.me();
			c.text = r.body.trim();
			c.date = new Date();
			st.comments.put(c.commentId, c);
			return null;
		});
		srv.add("DELETE", "v2/comment/(\\d+)", r -> {
			Session me = st.session(r);
			Comment c = st.comments.get(r.id(1));
			if (c == null) throw new HttpError(404, "No comment " + r.id(1));
			if (c.profileId != me.me()) throw new HttpError(400, "Not your comment");
			st.comments.remove(c.commentId);
			return null;
		});
		srv.add("DELETE", "v2/feed/(\\d+)", r -> {
			Session me = st.session(r);
			Feed f = st.feeds.get(r.id(1));
			if (f == null) throw new HttpError(404, "No feed " + r.id(1));
			if (f.profileId != me.me()) throw new HttpError(400, "Not your post");
			st.deleteFeed(f);
			return null;
		});
		for (String method : new String[] {"PUT", "DELETE"}) {
			srv.add(method, "v2/(post|feed|media|album)/(\\d+)/(like|dislike)", r -> {
				Session me = st.session(r);
				String key = st.key(r.g(1), r.id(2));
				boolean like = r.g(3).equals("like");
				if (r.method.equals("PUT")) {
					st.set(like ? st.likes : st.dislikes, key).add(me.me());
					st.set(like ? st.dislikes : st.likes, key).remove(me.me());
				} else {
					st.set(like ? st.likes : st.dislikes, key).remove(me.me());
				}
				return null;
			});
		}
		srv.add("GET", "v2/(feed|post|media|album)/(\\d+)/(like|dislike)/profiles", r -> {
			Session me = st.session(r);
			String key = st.key(r.g(1), r.id(2));
			return page(r, me, st.sortedIds(st.set(r.g(3).equals("like") ? st.likes : st.dislikes, key)), null, Integer.MAX_VALUE);
		});
		srv.add("PUT", "v2/(post|media|comment)/(\\d+)/report", r -> {
			Session me = st.session(r);
			if (r.g(1).equals("comment") && !st.comments.containsKey(r.id(2))) throw new HttpError(404, "No comment " + r.id(2));
			if (!r.g(1).equals("comment")) st.key(r.g(1), r.id(2));
			st.reports.add(obj("kind", r.g(1), "id", r.id(2), "by", me.me(), "date", new Date()));
			st.mail("admin", "Report", r.g(1) + " " + r.id(2) + " reported by " + st.name(me.me()));
			return null;
		});

		// ---- medias and files ----
		srv.add("PUT", "v1/profile/(\\d+)/media", r -> {
			Session me = st.session(r);
			st.profile(r.id(1));
			Media m = st.addMedia(r.id(1), me.me(), st.storeFile(fileData(r)), null, new Date());
			return st.mediaView(m, me);
		});
		srv.add("POST", "v1/file", r -> {
			st.session(r);
			return st.storeFile(fileData(r));
		});
		srv.add("GET", "v2/profile/(\\d+)/media", r -> medias(r, r.id(1)));
		srv.add("GET", "v2/media/last", r -> medias(r, null));
		srv.add("DELETE", "v1/profile/(\\d+)/media/(\\d+)", r -> deleteMedia(st.session(r), r.id(2)));
		srv.add("DELETE", "v2/media/(\\d+)", r -> deleteMedia(st.session(r), r.id(1)));
		srv.add("GET", "files/([\\w.-]+)", r -> {
			Raw file = st.files.get(r.g(1));
			if (file == null) throw new HttpError(404, "No file " + r.g(1));
			return file;
		});

		// ---- functions ----
		srv.add("GET", "v1/myfunction/category", r -> {
			st.session(r);
			return st.catalog;
		});
		srv.add("PUT", "v1/profile/(\\d+)/myfunction", r -> {
			Session me = st.session(r);
			long id = r.id(1);
			st.checkOwner(me, id);
			JsonObject d = r.json();
			JsonObject def = st.catalogFunction(l(d, "functionId"));
			FunctionInstance fi = new FunctionInstance();
			fi.functionInstanceId = st.newId();
			fi.functionId = l(d, "functionId");
			fi.profileId = id;
			fi.name = s(d, "name") != null ? s(d, "name") : s(def, "name");
			fi.orderNum = st.functionsOf(id).size();
			setParams(fi, d);
			st.functions.put(fi.functionInstanceId, fi);
			st.touch(id);
			return null;
		});
		srv.add("POST", "v1/profile/(\\d+)/myfunction", r -> {
			Session me = st.session(r);
			st.checkOwner(me, r.id(1));
			JsonObject d = r.json();
			FunctionInstance fi = instance(r.id(1), l(d, "functionInstanceId"));
			if (s(d, "name") != null) fi.name = s(d, "name");
			setParams(fi, d);
			st.touch(r.id(1));
			return null;
		});
		srv.add("DELETE", "v1/profile/(\\d+)/myfunction/(\\d+)", r -> {
			Session me = st.session(r);
			st.checkOwner(me, r.id(1));
			st.functions.remove(instance(r.id(1), r.id(2)).functionInstanceId);
			st.touch(r.id(1));
			return null;
		});
		srv.add("POST", "v1/profile/(\\d+)/myfunctions/sort", r -> {
			Session me = st.session(r);
			st.checkOwner(me, r.id(1));
			int order = 0;
			for (JsonElement e : r.array()) instance(r.id(1), e.getAsLong()).orderNum = order++;
			st.touch(r.id(1));
			return null;
		});
		srv.add("GET", "v1/functioninstance/execute/(\\d+)", r -> {
			Session me = st.session(r);
			FunctionInstance fi = st.functions.get(r.id(1));
			if (fi == null) throw new HttpError(404, "No function instance " + r.id(1));
			st.mail("profile " + fi.profileId, "Function " + fi.name, "executed by " + st.name(me.me()) + " with " + fi.params);
			return fi.name + " : OK";
		});

		// ---- messages and passes ----
		srv.add("GET", "v2/message", r -> {
			Session me = st.session(r);
			Map<Long, Message> last = new LinkedHashMap<Long, Message>();
			for (Message m : st.messages) {
				Long partner = m.from == me.me() ? m.to : m.to == me.me() ? m.from : null;
				if (partner != null && (!last.containsKey(partner) || last.get(partner).date.before(m.date))) last.put(partner, m);
			}
			List<Message> list = new ArrayList<Message>(last.values());
			list.sort(Comparator.comparing((Message m) -> m.date).reversed());
			JsonArray out = new JsonArray();
			int size = 20;
			for (Message m : slice(list, r.qi("pageIndex", 0) * size, size)) {
				out.add(obj("content", m.content, "date", m.date, "sent", m.from == me.me(),
						"profile", st.summary(m.from == me.me() ? m.to : m.from, me)));
			}
			return out;
		});
		srv.add("POST", "v2/message/profile/(\\d+)", r -> {
			Session me = st.session(r);
			Date since = date(r.json().get("date"));
			JsonArray out = new JsonArray();
			for (Message m : between(me.me(), r.id(1))) {
				if (since == null || m.date.after(since)) out.add(obj("content", m.content, "date", m.date, "sent", m.from == me.me()));
			}
			return out;
		});
		srv.add("DELETE", "v2/message/profile/(\\d+)", r -> {
			Session me = st.session(r);
			st.messages.removeAll(between(me.me(), r.id(1)));
			return null;
		});
		srv.add("GET", "v2/pass", r -> {
			Session me = appOrSession(r);
			for (Pass p : st.passes) {
				if (p.provider.equalsIgnoreCase(String.valueOf(r.q("provider"))) && p.passId.equals(r.q("id"))) {
					if (me != null) p.accountId = me.account.accountId;
					return obj("provider", p.provider, "passId", p.passId, "date", p.date);
				}
			}
			throw new HttpError(400, "Unknown pass");
		});
		srv.add("GET", "v2/pass/([^/]+)", r -> {
			Session me = st.session(r);
			JsonArray out = new JsonArray();
			for (Pass p : st.passes) {
				if (p.provider.equalsIgnoreCase(r.g(1)) && me.account.accountId.equals(p.accountId)) {
					out.add(obj("provider", p.provider, "passId", p.passId, "date", p.date));
				}
			}
			return out;
		});
	}

	// ---- helpers of the handlers ----

	/** The caller's session, or none when the request names the application instead (guest routes). */
	private Session appOrSession(Req r) {
		Session me = st.sessionOrNull(r);
		if (me == null && !s(st.application, "key").equals(r.q("applicationKey"))) throw new HttpError(401, "Not logged in");
		return me;
	}

	private void checkNewEmail(String email, String accountId) {
		if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new HttpError(400, "Invalid e-mail");
		Account other = st.account(email);
		if (other != null && !String.valueOf(other.accountId).equals(accountId)) throw new HttpError(400, "E-mail already used");
	}

	/** Applies a MyProfileDataRO: set fields are copied, a picture becomes a served file. */
	private void apply(JsonObject p, JsonObject d) {
		for (Map.Entry<String, JsonElement> e : d.entrySet()) {
			String k = e.getKey();
			if (e.getValue().isJsonNull() || k.equals("profileId") || k.equals("type") || k.equals("ownerId")) continue;
			if (k.equals("picture")) {
				String url = st.storeFile(e.getValue().getAsString());
				p.addProperty("pictureUrl", url);
				p.addProperty("thumbnailUrl", url);
			} else if (k.equals("deletePicture")) {
				if (e.getValue().getAsBoolean() && !d.has("picture")) {
					p.remove("pictureUrl");
					p.remove("thumbnailUrl");
				}
			} else {
				p.add(k, e.getValue());
			}
		}
		if (s(p, "phone") != null) p.addProperty("formattedPhone", phone(s(p, "phone"), null));
		if (s(p, "phone2") != null) p.addProperty("formattedPhone2", phone(s(p, "phone2"), null));
		st.applyNames(p);
	}

	/** "+33612345678" from "06 12 34 56 78", "0033612345678" or "+33 6 12 34 56 78"; null when no digits. */
	static String phone(String raw, String country) {
		if (raw == null) return null;
		String d = raw.replaceAll("[^0-9+]", "");
		if (d.replace("+", "").isEmpty()) return null;
		if (d.startsWith("00")) d = "+" + d.substring(2);
		if (d.startsWith("0")) d = "+" + CALLING_CODES.getOrDefault(country == null ? "FR" : country.toUpperCase(Locale.ROOT), "33") + d.substring(1);
		return d.startsWith("+") ? d : "+" + d;
	}

	/** Profiles whose phone is one of the given ones; they become the caller's contacts. */
	private List<Long> matchPhones(Session me, List<String> phones, String country) {
		Set<String> wanted = new HashSet<String>();
		for (String p : phones) wanted.add(phone(p, country));
		List<Long> ids = new ArrayList<Long>();
		for (Long id : st.profiles.keySet()) {
			if (id != me.me() && wanted.contains(phone(s(st.profiles.get(id), "phone"), country))) ids.add(id);
		}
		st.contacts.computeIfAbsent(me.me(), k -> new LinkedHashSet<Long>()).addAll(ids);
		return ids;
	}

	private List<Long> ofType(String type) {
		List<Long> ids = new ArrayList<Long>();
		for (Long id : st.profiles.keySet()) if (type.equalsIgnoreCase(s(st.profiles.get(id), "type"))) ids.add(id);
		return ids;
	}

	private List<Long> listIds(String key, boolean mustExist) {
		List<Long> ids = new ArrayList<Long>();
		JsonObject list = st.lists.get(key);
		if (list == null && mustExist) throw new HttpError(404, "No list " + key);
		if (list != null) for (List<Long> section : st.sectionsOf(list).values()) ids.addAll(section);
		return ids;
	}

	static <T> List<T> slice(List<T> list, int start, int count) {
		long end = Math.min(list.size(), (long) start + count);
		return start >= end ? new ArrayList<T>() : new ArrayList<T>(list.subList(start, (int) end));
	}

	static String lower(String s) {
		return s == null ? null : s.toLowerCase(Locale.ROOT);
	}

	/** A ProfileListRO from ids, filtered by the usual query parameters, sorted and paged. */
	private JsonObject page(Req r, Session me, List<Long> ids, String key, int defaultCount) {
		List<Long> kept = new ArrayList<Long>();
		for (Long id : ids) {
			JsonObject p = st.profiles.get(id);
			if (p != null && (r.q("profileTypeKey") == null || r.q("profileTypeKey").equalsIgnoreCase(s(p, "type")))
					&& (r.ql("parentId") == null || r.ql("parentId").equals(l(p, "parentId")))) {
				kept.add(id);
			}
		}
		return st.listView(key, st.group(kept, "START_DATE".equals(r.q("sortField")), r.qb("displaySections"), me),
				r.qi("startIndex", 0), r.qi("nbResult", defaultCount), me, false);
	}

	private Object search(Req r, Session me) {
		String query = lower(r.q("query"));
		Set<String> types = new HashSet<String>();
		for (String t : (r.q("profileTypeKeys") != null ? r.q("profileTypeKeys") : String.valueOf(r.q("profileTypeKey"))).split(",")) {
			if (!t.equals("null")) types.add(t.toUpperCase(Locale.ROOT));
		}
		List<Long> inList = r.q("parentProfileListKey") == null ? null : listIds(r.q("parentProfileListKey"), false);
		Double lat = r.qd("latitude") != null ? r.qd("latitude") : r.qd("myLatitude");
		Double lng = r.qd("longitude") != null ? r.qd("longitude") : r.qd("myLongitude");
		Long distanceMax = r.ql("distanceMax");
		Date from = r.q("date") == null ? null : date(new JsonPrimitive(r.q("date")));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (Long id : st.profiles.keySet()) {
			JsonObject p = st.profiles.get(id);
			Long parent = l(p, "parentId");
			Date end = p.has("endDate") ? date(p.get("endDate")) : date(p.get("startDate"));
			if ((query != null && !lower(String.valueOf(s(p, "displayName"))).contains(query) && !lower(String.valueOf(s(p, "name"))).contains(query))
					|| (!types.isEmpty() && !types.contains(s(p, "type"))) || "GUEST".equals(s(p, "type"))
					|| (r.ql("parentId") != null && !r.ql("parentId").equals(parent))
					|| (inList != null && !inList.contains(parent))
					|| (r.ql("topParentId") != null && !hasAncestor(id, r.ql("topParentId")))
					|| !linked(r.q("subscriberId"), id, false) || !linked(r.q("subscribedId"), id, true)
					|| !linked(r.q("parentSubscriberId"), parent, false) || !linked(r.q("parentSubscribedId"), parent, true)
					|| (from != null && end != null && end.before(from))) {
				continue;
			}
			JsonObject item = st.summary(id, me);
			// An event is as far as its place.
			JsonObject place = p.has("location") ? p : st.profiles.get(l(p, "locationProfileId"));
			JsonObject location = place != null && place.has("location") ? place.getAsJsonObject("location") : null;
			if (lat != null && lng != null && location != null && location.has("latitude")) {
				item.addProperty("distance", metres(lat, lng, location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble()));
			}
			if (distanceMax != null && (!item.has("distance") || item.get("distance").getAsLong() > distanceMax)) continue;
			found.add(item);
		}
		found.sort(Comparator.comparing((JsonObject o) -> o.has("distance") ? o.get("distance").getAsLong() : Long.MAX_VALUE)
				.thenComparing(o -> lower(String.valueOf(s(o, "displayName")))));
		JsonArray out = new JsonArray();
		for (JsonObject o : slice(found, r.qi("startIndex", 0), r.qi("nbResults", 50))) out.add(o);
		return out;
	}

	private boolean hasAncestor(Long id, Long ancestor) {
		for (Long p = l(st.profiles.get(id), "parentId"); p != null && st.profiles.containsKey(p); p = l(st.profiles.get(p), "parentId")) {
			if (p.equals(ancestor)) return true;
		}
		return false;
	}

	/** True when no ids are given, or when one of them follows {@code id} (or, reversed, is followed by it). */
	private boolean linked(String ids, Long id, boolean reversed) {
		if (ids == null) return true;
		if (id == null) return false;
		for (String other : ids.split(",")) {
			long o = Long.parseLong(other.trim());
			StubStore.Friendship f = reversed ? st.friendship(id, o) : st.friendship(o, id);
			if (f != null && f.status.equals("YES")) return true;
		}
		return false;
	}

	static long metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/** EventDataRO: events of a type under a parent, by before / after / current / day, grouped per day. */
	private Object events(Session me, JsonObject d) {
		String type = s(d, "profileTypeKey") == null ? "EVENT" : s(d, "profileTypeKey");
		Long parent = l(d, "parentId");
		if (s(d, "parentProfileKey") != null) {
			parent = st.profileIdByKey(s(d, "parentProfileKey"));
			if (parent == null) parent = -1L;
		}
		Date before = date(d.get("before")), after = date(d.get("after")), current = date(d.get("current")), day = date(d.get("day"));
		List<Long> ids = new ArrayList<Long>();
		for (Long id : st.profiles.keySet()) {
			JsonObject p = st.profiles.get(id);
			Date start = date(p.get("startDate"));
			Date end = p.has("endDate") ? date(p.get("endDate")) : start;
			StubStore.Friendship f = st.friendship(me.me(), id);
			boolean dated = before != null || after != null || current != null || day != null;
			if (!type.equalsIgnoreCase(s(p, "type")) || (parent != null && !parent.equals(l(p, "parentId")))
					|| (b(d, "noParent") && l(p, "parentId") != null)
					|| (b(d, "myEvents") && (f == null || f.status.equals("NO")))
					|| (dated && start == null)
					|| (after != null && end.before(after)) || (before != null && !end.before(before))
					|| (current != null && (start.after(current) || end.before(current)))
					|| (day != null && (start.before(day) || !start.before(new Date(day.getTime() + 24L * 3600 * 1000))))) {
				continue;
			}
			ids.add(id);
		}
		return st.listView(null, st.group(ids, true, b(d, "displaySections"), me),
				l(d, "startIndex") == null ? 0 : l(d, "startIndex").intValue(), l(d, "nbResult") == null ? 20 : l(d, "nbResult").intValue(), me, false);
	}

	/** FeedDataRO: feed entries in scope, filtered, newest first (or by score), before the date cursor. */
	private Object feeds(Req r, Predicate<Feed> scope) {
		Session me = st.session(r);
		JsonObject d = r.json();
		Date cursor = date(d.get("date"));
		Set<String> keys = new HashSet<String>(strings(d, "postKeys"));
		if (s(d, "postKey") != null) keys.add(s(d, "postKey"));
		Set<String> excluded = new HashSet<String>(strings(d, "excludedPostKeys"));
		if (s(d, "excludedPostKey") != null) excluded.add(s(d, "excludedPostKey"));
		boolean post = b(d, "post"), media = b(d, "media");
		Long group = s(d, "groupKey") == null ? null : st.profileIdByKey(s(d, "groupKey"));
		Set<Long> followed = new HashSet<Long>(st.subscribed(me.me(), "YES"));
		List<Feed> list = new ArrayList<Feed>();
		for (Feed f : st.feeds.values()) {
			Post p = f.postId == null ? null : st.posts.get(f.postId);
			String postKey = p == null ? null : p.postTypeKey;
			if (scope.test(f) && (cursor == null || f.date.before(cursor))
					&& (!(post || media) || (post && p != null) || (media && f.mediaId != null))
					&& (keys.isEmpty() || keys.contains(postKey)) && !(postKey != null && excluded.contains(postKey))
					&& (!b(d, "subscribers") || followed.contains(f.profileId) || followed.contains(f.targetId) || Long.valueOf(me.me()).equals(f.targetId))
					&& (s(d, "groupKey") == null || Objects.equals(group, f.targetId) || Objects.equals(group, f.profileId))) {
				list.add(f);
			}
		}
		Comparator<Feed> newest = Comparator.comparing((Feed f) -> f.date).reversed();
		String scoring = s(d, "scoringType");
		list.sort(scoring == null ? newest : Comparator.comparing((Feed f) -> -score(f.key(), scoring)).thenComparing(newest));
		JsonArray out = new JsonArray();
		for (Feed f : slice(list, l(d, "startIndex") == null ? 0 : l(d, "startIndex").intValue(), l(d, "nbResult") == null ? 20 : l(d, "nbResult").intValue())) {
			out.add(st.feedView(f, me, b(d, "comment")));
		}
		return out;
	}

	private int score(String key, String scoring) {
		switch (scoring) {
			case "LIKE": return st.set(st.likes, key).size();
			case "DISLIKE": return st.set(st.dislikes, key).size();
			case "SHARE": return st.set(st.shares, key).size();
			default: return st.commentsOn(key).size();
		}
	}

	private void follow(Session me, Long id, JsonObject d) {
		if (id == null) throw new HttpError(400, "No profile id");
		st.profile(id);
		String status = s(d, "subscriptionStatus");
		if (status == null) status = b(d, "subscribed") ? "YES" : s(d, "subscribed") != null ? "NO" : "UNDEFINED";
		StubStore.Friendship before = st.friendship(me.me(), id);
		st.setFriendship(me.me(), id, status, b(d, "notification"));
		if (status.equals("YES") && (before == null || !before.status.equals("YES"))) st.addFeed("SUBSCRIPTION", me.me(), id, null, null, new Date());
		st.touch(id);
		st.touch(me.me());
	}

	private String fileData(Req r) {
		String data = s(r.json(), "data");
		if (data == null || data.isEmpty()) throw new HttpError(400, "No file data");
		return data;
	}

	private Object medias(Req r, Long profileId) {
		Session me = st.session(r);
		if (profileId != null) st.profile(profileId);
		JsonArray out = new JsonArray();
		for (Media m : slice(st.mediasOf(profileId), r.qi("startIndex", 0), r.qi("nbResults", 20))) out.add(st.mediaView(m, me));
		return out;
	}

	private Object deleteMedia(Session me, long mediaId) {
		Media m = st.medias.get(mediaId);
		if (m == null) throw new HttpError(404, "No media " + mediaId);
		if (m.authorId != me.me()) st.checkOwner(me, m.profileId);
		Feed f = st.feeds.get(m.feedId);
		if (f != null && Long.valueOf(mediaId).equals(f.mediaId)) st.deleteFeed(f);
		st.medias.remove(mediaId);
		st.touch(m.profileId);
		return null;
	}

	private FunctionInstance instance(long profileId, Long functionInstanceId) {
		FunctionInstance fi = st.functions.get(functionInstanceId);
		if (fi == null || fi.profileId != profileId) throw new HttpError(400, "No function instance " + functionInstanceId);
		return fi;
	}

	private void setParams(FunctionInstance fi, JsonObject d) {
		JsonElement list = d.get("parameterList");
		if (list != null && list.isJsonArray()) {
			for (JsonElement e : list.getAsJsonArray()) fi.params.put(s(e.getAsJsonObject(), "name"), s(e.getAsJsonObject(), "value"));
		}
	}

	private List<Message> between(long a, long b) {
		List<Message> list = new ArrayList<Message>();
		for (Message m : st.messages) if ((m.from == a && m.to == b) || (m.from == b && m.to == a)) list.add(m);
		list.sort(Comparator.comparing((Message m) -> m.date));
		return list;
	}

	/** Title, text, picture and link of what is shared: a post, a profile or the application. */
	private String[] shared(String kind, long id) {
		if (kind.equals("post")) {
			Post p = st.posts.get(id);
			if (p == null) throw new HttpError(404, "No post " + id);
			String picture = null;
			for (Media m : st.medias.values()) if (m.feedId.equals(p.feedId)) picture = m.file;
			return new String[] {p.title != null ? p.title : st.name(p.authorId), p.text, picture, "page/post/" + id};
		}
		if (kind.equals("profile")) {
			JsonObject p = st.profile(id);
			return new String[] {s(p, "displayName"), s(p, "description"), s(p, "pictureUrl") != null ? s(p, "pictureUrl") : s(p, "thumbnailUrl"), "page/profile/" + id};
		}
		return new String[] {s(st.application, "name"), s(st.application, "shareText"), s(st.application, "pictureUrl"), "page/app"};
	}

	private Object shareContent(Req r, String kind, long id, String channel) {
		st.session(r);
		String[] c = shared(kind, id);
		String text = c[1] == null ? "" : c[1];
		switch (channel) {
			case "email": return c[0] + "\n\n" + text + "\n\n" + r.base + c[3];
			case "sms": return c[0] + " " + r.base + c[3];
			default: return obj("url", c[3], "title", c[0], "caption", s(st.application, "name"),
					"description", text.length() > 200 ? text.substring(0, 200) + "…" : text, "pictureUrl", c[2]);
		}
	}

	/** Sharing on a network needs that network linked to the account (400 otherwise, as the app expects). */
	private Object share(Req r, String kind, long id, String network) {
		Session me = st.session(r);
		boolean linked = false;
		for (JsonObject service : me.account.services) linked |= network.equalsIgnoreCase(s(service, "type"));
		if (!linked) throw new HttpError(400, "No " + network + " account linked");
		String key = kind.equals("app") ? "app" : kind.equals("profile") ? "profile:" + st.profile(id).get("profileId").getAsLong() : st.key(kind, id);
		st.set(st.shares, key).add(me.me());
		st.mail(network, "Share " + key, "by " + st.name(me.me()));
		return null;
	}

	/** The web page behind a shared link. */
	private Raw page(String kind, long id) {
		String[] c = shared(kind, id);
		return html(c[0], (c[2] == null ? "" : "<img src=\"/" + c[2] + "\"/>") + "<p>" + StubStore.escape(c[1]).replace("\n", "<br/>") + "</p>");
	}

	static Raw html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + StubStore.escape(title) + "</title></head><body><h1>"
				+ StubStore.escape(title) + "</h1>" + body + "</body></html>";
		return new Raw(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
	}
}
