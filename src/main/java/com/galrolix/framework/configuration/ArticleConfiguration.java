package com.galrolix.framework.configuration;

/**
 * Article viewer settings: comment system, web link button and related articles block.
 */
public class ArticleConfiguration {

	/**
	 * Comment back-end of the articles.
	 */
	public enum TypeComment {
		NONE,
		GALROLIX,
		FACEBOOK
	}

	private TypeComment typeComment = TypeComment.GALROLIX;
	private boolean webLinkEnabled = true;
	private boolean relatedArticlesEnabled = false;

	public TypeComment getTypeComment() {
		return typeComment;
	}

	public boolean isWebLinkEnabled() {
		return webLinkEnabled;
	}

	public boolean isRelatedArticlesEnabled() {
		return relatedArticlesEnabled;
	}
}
