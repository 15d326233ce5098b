/*
 * Holds one service's settings (a short id, a URL, an asset URL, a long update interval and an int
 * request mode) as a mutable bean whose accessors read and assign fields with no checks;
 * IDSApplicationProperties keeps these in its services array.
 */
package com.renronor.library.engine.datamodel.dto;

public class ServiceProperties {
	private short id;
	private String url;
	private String asset_url;
	private long update_interval_time;
	private int req_mode;
	public short getId() {
		return id;
	}
	public void setId(short id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAsset_url() {
		return asset_url;
	}
	public void setAsset_url(String asset_url) {
		this.asset_url = asset_url;
	}
	public long getUpdate_interval_time() {
		return update_interval_time;
	}
	public void setUpdate_interval_time(long update_interval_time) {
		this.update_interval_time = update_interval_time;
	}
	public int getReq_mode() {
		return req_mode;
	}
	public void setReq_mode(int req_mode) {
		this.req_mode = req_mode;
	}
	
}
