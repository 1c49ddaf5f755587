package com.galrolix.framework.environment;

/**
 * Servers and switches of one deployment of the application. The server addresses are settings
 * read at each call from Java system properties, falling back to this environment's defaults:
 * <ul>
 * <li>"galrolix.ws.host": base URL of the REST web service; the relative paths of the service are
 * appended to it as they are, so it must end with '/';</li>
 * <li>"galrolix.website.url": web site (pages such as "/fbcomments" are appended to it), no
 * trailing '/';</li>
 * <li>"galrolix.xmpp.host": host of the XMPP chat server;</li>
 * <li>"galrolix.xmpp.domain": XMPP domain of the chat users' JIDs.</li>
 * </ul>
 */
public class Environment {
	public static final String WS_HOST_PROPERTY = "galrolix.ws.host";
	public static final String WEB_SITE_URL_PROPERTY = "galrolix.website.url";
	public static final String XMPP_HOST_PROPERTY = "galrolix.xmpp.host";
	public static final String XMPP_DOMAIN_PROPERTY = "galrolix.xmpp.domain";

	private final String name;
	private final String wsHost;
	private final String webSiteUrl;
	private final String xmppUrl;
	private final String xmppDomain;
	private final boolean analytics;
	private final boolean crashlytics;

	/**
	 * @param name label shown on the splash and login screens, or null to show none
	 */
	public Environment(String name, String wsHost, String webSiteUrl, String xmppUrl, String xmppDomain,
			boolean analytics, boolean crashlytics) {
		this.name = name;
		this.wsHost = wsHost;
		this.webSiteUrl = webSiteUrl;
		this.xmppUrl = xmppUrl;
		this.xmppDomain = xmppDomain;
		this.analytics = analytics;
		this.crashlytics = crashlytics;
	}

	public String getName() {
		return name;
	}

	public String getWsHost() {
		return System.getProperty(WS_HOST_PROPERTY, wsHost);
	}

	public String getWebSiteUrl() {
		return System.getProperty(WEB_SITE_URL_PROPERTY, webSiteUrl);
	}

	public String getXmppUrl() {
		return System.getProperty(XMPP_HOST_PROPERTY, xmppUrl);
	}

	public String getXmppDomain() {
		return System.getProperty(XMPP_DOMAIN_PROPERTY, xmppDomain);
	}

	public boolean analitycsEnabled() {
		return analytics;
	}

	public boolean crashlitycsEnabled() {
		return crashlytics;
	}
}
