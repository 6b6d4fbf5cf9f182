/*
 * Declares the contract for querying an OAuth login session (account hash, session id, token
 * expiry, authentication state) and for registering token requesters, either singly through
 * setters or by adding and removing them.
 */
package com.allabex.oldscape.pub;

public interface OAuthApi {
	long getAccountHash();

	long getSessionId();

	long getTokenExpiry();

	boolean isAuthenticated();

	void setOtlTokenRequester(OtlTokenRequester otlTokenRequester);

	void setRefreshTokenRequester(RefreshAccessTokenRequester refreshTokenRequester);

	void addRefreshTokenRequester(RefreshAccessTokenRequester requester);

	void removeRefreshTokenRequester(RefreshAccessTokenRequester requester);

	void addOtlTokenRequester(OtlTokenRequester requester);

	void removeOtlTokenRequester(OtlTokenRequester requester);

	void setClient(int client);

	boolean isOnLoginScreen();
}
