/*
 * Keeps the user id, token and device uuid as strings in KKPreference. A missing key reads as an
 * empty string, and an empty string is what marks a value as absent. For example, user id "42"
 * with token "" counts as logged out.
 */
package cn.seldenia.legend.htool.htool_model

import cn.seldenia.legend.htool.helpers.KKPreference

/**
 * The signed-in user and this device's id, kept in the SDK's preferences.
 */
object AuthInfo {
    private const val UUID = "auth_uuid"
    private const val USER_ID = "auth_user_id"
    private const val TOKEN = "auth_token"

    private fun read(key: String) = KKPreference.getInstance().getCustomAppProfile(key).orEmpty()

    private fun write(key: String, value: String) = KKPreference.getInstance().addCustomAppProfile(key, value)

    @JvmStatic
    fun getUuid() = read(UUID)

    @JvmStatic
    fun setUuid(uuid: String) = write(UUID, uuid)

    @JvmStatic
    fun getUserid() = read(USER_ID)

    @JvmStatic
    fun setUserid(userId: String) = write(USER_ID, userId)

    @JvmStatic
    fun getToken() = read(TOKEN)

    @JvmStatic
    fun setToken(token: String) = write(TOKEN, token)

    /** Logged out while either the user id or the token is missing. */
    @JvmStatic
    fun isLoginOut() = getUserid().isEmpty() || getToken().isEmpty()

    @JvmStatic
    fun clear() {
        // Logging out empties the user id and token but keeps the uuid.
        write(USER_ID, "")
        write(TOKEN, "")
    }
}
