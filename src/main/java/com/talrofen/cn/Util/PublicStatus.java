package com.talrofen.cn.Util;

/**
 * Preference keys under which the logged-in user is stored (see UserManage).
 */
public class PublicStatus {
    /** Whether the shop is open (int). */
    public static final String USER_ISOPEN = "user_isopen";
    /** Avatar URL. */
    public static final String USER_LOGO = "user_logo";
    /** Merchant id (int); nonzero means logged in. */
    public static final String MERCHANT_ID = "merchant_id";
    /** The user's email as the server returned it. */
    public static final String NAME = "name";
    /** Session token sent with every request. */
    public static final String USER_TOKEN = "user_token";
    /** Display name. */
    public static final String USER_NAME = "user_name";
    /** Last email typed at login; kept after logout. */
    public static final String EMAIL = "email";
}
