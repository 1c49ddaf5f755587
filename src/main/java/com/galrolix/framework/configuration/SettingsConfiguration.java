package com.galrolix.framework.configuration;

/**
 * Blocks shown on the settings screen: terms of use, about logo and about description. All are
 * shown until switched off.
 */
public class SettingsConfiguration {

	private boolean CGU = true;
	private boolean aboutLogo = true;
	private boolean aboutDescription = true;

	public boolean isCGU() {
		return CGU;
	}

	public void setCGU(boolean cGU) {
		CGU = cGU;
	}

	public boolean isAboutLogo() {
		return aboutLogo;
	}

	public void setAboutLogo(boolean aboutLogo) {
		this.aboutLogo = aboutLogo;
	}

	public void setAboutDescription(boolean aboutDescription) {
		this.aboutDescription = aboutDescription;
	}
}
