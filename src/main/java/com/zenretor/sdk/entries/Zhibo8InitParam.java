/*
 * Carries the values used for initialization: a game id, a server area and server id, a sign
 * string and a time string. The fields are public and also have plain getters and setters, so
 * either form of access reads and writes the same value. Implementing Serializable lets an
 * instance be written out whole, for example into an Android Intent extra.
 */
package com.zenretor.sdk.entries;

import java.io.Serializable;

/**
 * 初始化参数
 * 
 */
public class Zhibo8InitParam implements Serializable {
	/**
	 * The fixed serialVersionUID keeps instances that were already serialized readable while the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 3771861279414211962L;
	public int gameid;
	public String server_area;
	public int server_id;
	public String sign;
	public String time;

	/* gameid getter&setter */
	public int getGameid() {
		return this.gameid;
	}

	public void setGameid(int gameid) {
		this.gameid = gameid;
	}

	/* server_area getter&setter */
	public String getServer_area() {
		return this.server_area;
	}

	public void setServer_area(String server_area) {
		this.server_area = server_area;
	}

	/* server_id getter&setter */
	public int getServer_id() {
		return this.server_id;
	}

	public void setServer_id(int server_id) {
		this.server_id = server_id;
	}

	/* sign getter&setter */
	public String getSign() {
		return this.sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/* time getter&setter */
	public String getTime() {
		return this.time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		// The int fields default to 0 and the strings to null until they are set, and they print
		// that way here.
		return "Zhibo8InitParam [gameid=" + gameid + ", server_area=" + server_area + ", server_id=" + server_id + ", sign=" + sign + ", time=" + time + "]";
	}

}
