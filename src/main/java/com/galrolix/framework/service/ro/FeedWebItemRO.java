/*
 * Holds one parsed web feed item. The item points to its medias and to action strings for opening,
 * deleting and reporting it. Java serialization writes the whole object graph to the disk cache.
 */
package com.galrolix.framework.service.ro;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One item of a web feed. Serializable because feeds are cached on disk.
 */
public class FeedWebItemRO implements Serializable {

	/**
	 * Java serialization compares this value when reading a cached copy; a mismatch makes the read
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A type name outside this enum is parsed by Gson as null.
	 */
	public enum FeedWebItemTypeRO {
		ARTICLE, COMMENT, POST, PICTURE, FUNCTION, PROFILE
	}

	private FeedWebItemTypeRO type;

	/**
	 * A boxed Long, null when the answer carries no commentId.
	 */
	private Long commentId;

	private Date date;

	private String title;

	private String content;

	private String detail;

	private String detail2;

	private String thumbnailUrl;

	private String thumbnailUrl2;

	private String originalUrl;

	private String profileType;

	private String action;

	private String deleteAction;

	private String reportAction;

	/**
	 * Serializing the item also serializes this list, which works because MediaRO is itself
	 * Serializable.
	 */
	private List<MediaRO> medias;

	public FeedWebItemTypeRO getType() {
		return type;
	}

	public Long getCommentId() {
		return commentId;
	}

	public Date getDate() {
		return date;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getDetail() {
		return detail;
	}

	public String getDetail2() {
		return detail2;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getThumbnailUrl2() {
		return thumbnailUrl2;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public String getProfileType() {
		return profileType;
	}

	public String getAction() {
		return action;
	}

	public String getDeleteAction() {
		return deleteAction;
	}

	public String getReportAction() {
		return reportAction;
	}

	public List<MediaRO> getMedias() {
		return medias;
	}

}
