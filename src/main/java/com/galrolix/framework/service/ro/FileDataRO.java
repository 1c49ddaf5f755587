package com.galrolix.framework.service.ro;

/**
 * Request body of a file or media upload: the file name, its content type and its bytes in
 * base64.
 */
public class FileDataRO {

	private String name;

	private String contentType;

	private String data;

	public void setName(String name) {
		this.name = name;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setData(String data) {
		this.data = data;
	}

}
