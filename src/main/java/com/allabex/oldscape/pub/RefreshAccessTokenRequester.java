package com.allabex.oldscape.pub;

/**
 * Hook that OAuthApi keeps for refreshing the access token; set, added and removed through
 * OAuthApi.
 */
public interface RefreshAccessTokenRequester {
}
