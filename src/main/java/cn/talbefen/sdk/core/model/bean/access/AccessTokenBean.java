/*
 * Holds an access token and a channel id, reachable both as public fields and through plain
 * getters and setters.
 */
package cn.talbefen.sdk.core.model.bean.access;

public class AccessTokenBean {

	public String accessToken;
	public String channelId;

	public String getAccessToken() {
		return accessToken;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
}
