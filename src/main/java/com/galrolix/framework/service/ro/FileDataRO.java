package com.galrolix.framework.service.ro;

/**
 * Request body of a file or media upload: the file name, its content type and its bytes in
 * base64.
 */
public class FileDataRO {

	private String name;

	private String contentType;

	private String data;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
