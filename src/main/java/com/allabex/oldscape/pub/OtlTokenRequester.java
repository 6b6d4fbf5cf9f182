package com.allabex.oldscape.pub;

/**
 * Hook that OAuthApi keeps for asking for one-time login tokens; set, added and removed through
 * OAuthApi.
 */
public interface OtlTokenRequester {
}
