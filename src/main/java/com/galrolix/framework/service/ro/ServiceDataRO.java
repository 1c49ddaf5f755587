package com.galrolix.framework.service.ro;

/**
 * Linked social-network account: its type, the user's identifier and name there, and the
 * access token (with its secret for OAuth 1 providers).
 */
public class ServiceDataRO {

	public enum TokenTypeRO {
		FACEBOOK, TWITTER, GOOGLEPLUS, LINKEDIN
	}

	private TokenTypeRO type;

	private String identifier;

	private String name;

	private String token;

	private String secret;

	public TokenTypeRO getType() {
		return type;
	}

	public void setType(TokenTypeRO type) {
		this.type = type;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

}
