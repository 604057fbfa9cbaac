/*
 * A single-method listener; the sign-in result arrives as a token string.
 */
package cn.seldenia.legend.check_in.proxy;

/**
 * Told when the player has signed in.
 */
public interface AuthCallback {
    void onLoginSuccess(String token);
}
