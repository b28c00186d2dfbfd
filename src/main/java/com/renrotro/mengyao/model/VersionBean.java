/*
 * Serializable plain holder for the update details that VersionCheckRunnable builds from the
 * version reply and passes on inside ResponseVersionBean. It does no checks, so each field stays
 * null or zero unless set.
 */
package com.renrotro.mengyao.model;

public class VersionBean implements java.io.Serializable {
	private String version;
	private String required_version;
	private String optional_version;
	private String download;
	/**
	 * md5 and size are stored as given, and nothing here checks a download against them. Because
	 * size is an int, it cannot hold a value above Integer.MAX_VALUE.
	 */
	private String md5;
	private int size;
	private String features;

	public String getDownload() {
		return download;
	}

	public String getFeatures() {
		return features;
	}

	public String getMd5() {
		return md5;
	}

	public String getOptional_version() {
		return optional_version;
	}

	public String getRequired_version() {
		return required_version;
	}

	public int getSize() {
		return size;
	}

	public String getVersion() {
		return version;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setOptional_version(String optional_version) {
		this.optional_version = optional_version;
	}

	public void setRequired_version(String required_version) {
		this.required_version = required_version;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
