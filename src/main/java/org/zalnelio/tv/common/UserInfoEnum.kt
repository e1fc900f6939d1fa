/*
 * Names kinds of user data, such as login token, profile fields, language and game history.
 */
package org.zalnelio.tv.common

enum class UserInfoEnum {
    TOKEN, IS_LOGIN, EMAIL, AVATAR, PHONE, USER_NAME, USER_ID, LANGUAGE, INTERNATIONAL_TEXT, USER_COUNTRY_CODE, USER_ADDRESS, GAME_SEARCH_HISTORY, ADVERTISE_INFO,CSRF_TOKEN,GAMES_PLAYED,

    IMPORT_GAME
}
