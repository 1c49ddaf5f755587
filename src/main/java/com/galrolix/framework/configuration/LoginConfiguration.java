/*
 * Holds login options: the subscription mode, an optional replacement LoginActivity subclass, and
 * three flags covering guest access and mandatory email. A new instance starts with DEFAULT mode,
 * guest mode allowed and entered automatically, email optional and no custom activity class.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.activity.LoginActivity;

/**
 * The login configuration
 */
public class LoginConfiguration {

    public enum TypeSubscription {
        DEFAULT, PRE, NO_GALROLIX
    }

    private TypeSubscription typeSubscription;
    private Class<? extends LoginActivity> customLoginActivityClass;
    // login as guest allowed
    private boolean allowGuestMode;
    // login as guest automatically
    private boolean autoLoginGuest;
    // email required
    private boolean mailRequired;

    /**
     * Constructor
     */
    public LoginConfiguration() {
        setTypeSubscription(TypeSubscription.DEFAULT);
        allowGuestMode = true;
        autoLoginGuest = true;
        mailRequired = false;
    }

    public TypeSubscription getTypeSubscription() {
        return typeSubscription;
    }

    /**
     * Returns null until a class has been set, which is its state after construction.
     */
    public Class<? extends LoginActivity> getCustomLoginActivityClass() {
        return this.customLoginActivityClass;
    }

    public void setCustomLoginActivityClass(Class<? extends LoginActivity> customLoginActivityClass) {
        this.customLoginActivityClass = customLoginActivityClass;
    }

    public void setTypeSubscription(TypeSubscription typeSubscription) {
        this.typeSubscription = typeSubscription;
    }

    public boolean isAllowGuestMode() {
        return allowGuestMode;
    }

    public void setAllowGuestMode(boolean allowGuestMode) {
        this.allowGuestMode = allowGuestMode;
    }

    public boolean isAutoLoginGuest() {
        return autoLoginGuest;
    }

    /**
     * Keeps guest mode in step with automatic guest login, so it overrides an earlier
     * setAllowGuestMode: setAllowGuestMode(true) followed by setAutoLoginGuest(false) leaves
     * guests disallowed. Calling setAllowGuestMode(false) alone leaves autoLoginGuest true.
     */
    public void setAutoLoginGuest(boolean autoLoginGuest) {
        this.autoLoginGuest = autoLoginGuest;
        this.allowGuestMode = autoLoginGuest;
    }

    public boolean isMailRequired() {
        return mailRequired;
    }

    public void setMailRequired(boolean mailRequired) {
        this.mailRequired = mailRequired;
    }
}
