/*
 * Write-only holder: there are no getters, so only serialization reads these fields.
 */
package com.galrolix.framework.service.ro;

/**
 * Request body of the password change.
 */
public class ChangePasswordRO {

	private String oldPassword;

	private String newPassword;

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

}
