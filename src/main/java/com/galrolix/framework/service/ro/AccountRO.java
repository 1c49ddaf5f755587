package com.galrolix.framework.service.ro;

import java.util.List;

/**
 * Account of the signed-in user, as answered by GET v1/account/me. The first profile of
 * profiles is the user's own profile; services are the linked social-network accounts.
 */
public class AccountRO {

	/**
	 * How the account signs in: GALROLIX for an e-mail and password account, a provider name for an
	 * account created through that social network, GUEST for a guest session.
	 */
	public enum AccountTypeRO {
		GALROLIX, FACEBOOK, TWITTER, GOOGLEPLUS, LINKEDIN, GUEST
	}

	/**
	 * Activation state; the PENDING states lead to the sign-up screens, PENDING_ADMIN waits for an
	 * administrator.
	 */
	public enum AccountStatusRO {
		PENDING, PENDING_1_ATTEMPT, PENDING_2_ATTEMPTS, ACTIVATED, PENDING_ADMIN
	}

	private Long accountId;

	private String email;

	private AccountTypeRO type;

	private AccountStatusRO status;

	private String talkId;

	private String talkPassword;

	private List<MyProfileRO> profiles;

	private List<ServiceDataRO> services;

	public Long getAccountId() {
		return accountId;
	}

	public String getEmail() {
		return email;
	}

	public AccountTypeRO getType() {
		return type;
	}

	public AccountStatusRO getStatus() {
		return status;
	}

	public String getTalkId() {
		return talkId;
	}

	public String getTalkPassword() {
		return talkPassword;
	}

	public List<MyProfileRO> getProfiles() {
		return profiles;
	}

	public List<ServiceDataRO> getServices() {
		return services;
	}

}
