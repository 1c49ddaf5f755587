package com.galrolix.framework.configuration.pass;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Display and behaviour of one pass type on the tickets screen: texts and image when there is no
 * pass, for guests and while loading, the actions offered, how many passes a provider keeps and
 * whether expired passes are hidden.
 */
public class PassTypeConfiguration {

	/**
	 * How many passes are kept per provider: only the last one added, or all.
	 */
	public enum PassMode {
		ONLY_ONE,
		MULTIPLE
	}

	/**
	 * How the tickets of this type are fetched from the server.
	 */
	public enum GetTicketTaskMode {
		GET_TICKET_LIST
	}

	private String analyticsKeyScreen;
	/**
	 * True: passes whose date is past are not listed.
	 */
	private boolean checkValidity = true;
	private PassMode passMode = PassMode.MULTIPLE;
	/**
	 * Null: passes of this type only come from deep links.
	 */
	private GetTicketTaskMode getTicketTaskMode;
	private Drawable imageNoContent;
	private String titleNoContent;
	private String titleBtNoContent;
	private String subtitleNoContent;
	private String subTitleNoContentAction;
	private View.OnClickListener onClickListener;
	private String textLoading;
	private String textGuest;
	private String textConnect;
	private View.OnClickListener guestAction;

	public String getAnalyticsKeyScreen() {
		return analyticsKeyScreen;
	}

	public void setAnalyticsKeyScreen(String analyticsKeyScreen) {
		this.analyticsKeyScreen = analyticsKeyScreen;
	}

	public boolean isCheckValidity() {
		return checkValidity;
	}

	public void setCheckValidity(boolean checkValidity) {
		this.checkValidity = checkValidity;
	}

	public PassMode getPassMode() {
		return passMode;
	}

	public void setPassMode(PassMode passMode) {
		this.passMode = passMode;
	}

	public GetTicketTaskMode getGetTicketTaskMode() {
		return getTicketTaskMode;
	}

	public void setGetTicketTaskMode(GetTicketTaskMode getTicketTaskMode) {
		this.getTicketTaskMode = getTicketTaskMode;
	}

	public Drawable getImageNoContent() {
		return imageNoContent;
	}

	public void setImageNoContent(Drawable imageNoContent) {
		this.imageNoContent = imageNoContent;
	}

	public String getTitleNoContent() {
		return titleNoContent;
	}

	public void setTitleNoContent(String titleNoContent) {
		this.titleNoContent = titleNoContent;
	}

	/**
	 * Label of the button shown when there is no pass; the button runs the on-click listener.
	 */
	public String getTitleBtNoContent() {
		return titleBtNoContent;
	}

	public void setTitleBtNoContent(String titleBtNoContent) {
		this.titleBtNoContent = titleBtNoContent;
	}

	public String getSubtitleNoContent() {
		return subtitleNoContent;
	}

	public void setSubtitleNoContent(String subtitleNoContent) {
		this.subtitleNoContent = subtitleNoContent;
	}

	/**
	 * Text of the secondary action shown when there is no pass (e.g. scanning or adding a ticket).
	 */
	public String getSubTitleNoContentAction() {
		return subTitleNoContentAction;
	}

	public void setSubTitleNoContentAction(String subTitleNoContentAction) {
		this.subTitleNoContentAction = subTitleNoContentAction;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public String getTextLoading() {
		return textLoading;
	}

	public void setTextLoading(String textLoading) {
		this.textLoading = textLoading;
	}

	/**
	 * Text shown to guests, who must sign in to get their tickets.
	 */
	public String getTextGuest() {
		return textGuest;
	}

	public void setTextGuest(String textGuest) {
		this.textGuest = textGuest;
	}

	/**
	 * Label of the guest's sign-in button, which runs the guest action.
	 */
	public String getTextConnect() {
		return textConnect;
	}

	public void setTextConnect(String textConnect) {
		this.textConnect = textConnect;
	}

	public View.OnClickListener getGuestAction() {
		return guestAction;
	}

	public void setGuestAction(View.OnClickListener guestAction) {
		this.guestAction = guestAction;
	}
}
