/*
 * A signed-in user: the id, name, token and token lifetime that the portal hands back and that
 * UserInfoDao stores.
 */
package com.zenretor.sdk.entries;

public class Zhibo8UserInfo {
	private String user_id;
	private String username;
	private String token;
	private String expires_in;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}
}
