/*
 * Stores the signed-in user's profile, session tokens, preferences and a recently played games
 * list as key/value entries through SPUtils. Each of these is exposed as a companion property
 * whose getter and setter read and write one key. The played list is kept as a single JSON string.
 * On each add, setGamesPlayedList decodes it, updates it, trims it and re-encodes it, using
 * hasGame and isSameGame to spot a game that is already present.
 */
package org.zalnelio.tv.utils

import com.example.gamelibrary.entity.LocalGameEntity
import com.example.gamelibrary.utils.SPUtils
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import org.zalnelio.tv.download.DownloadBean

class UserInfoUtils {
    companion object {
        /**
         * Each property reads its key on every get and writes it on every set; nothing is cached
         * in this class.
         */
        var isLogin: Boolean
            get() = SPUtils.decodeBoolean("IS_LOGIN")
            set(isLogin) {
                SPUtils.encode("IS_LOGIN", isLogin)
            }

        var token: String
            get() = SPUtils.decodeString("TOKEN")
            set(token) {
                SPUtils.encode("TOKEN", token)
            }

        var userName: String
            get() = SPUtils.decodeString("USER_NAME")
            set(username) {
                SPUtils.encode("USER_NAME", username)
            }

        var phone: String
            get() = SPUtils.decodeString("PHONE")
            set(phone) {
                SPUtils.encode("PHONE", phone)
            }

        var userId: Int
            get() = SPUtils.decodeInt("USER_ID")
            set(userId) {
                SPUtils.encode("USER_ID", userId)
            }

        var email: String
            get() = SPUtils.decodeString("EMAIL")
            set(email) {
                SPUtils.encode("EMAIL", email)
            }

        var avatar: String
            get() = SPUtils.decodeString("AVATAR")
            set(avatar) {
                SPUtils.encode("AVATAR", avatar)
            }

        var language: String
            get() {
                val language = SPUtils.decodeString("LANGUAGE")!!
                // An empty stored language falls back to "en-US", so callers always get a language
                // tag.
                return if (language.isNotEmpty()) language else "en-US"
            }
            set(language) {
                SPUtils.encode("LANGUAGE", language)
            }

        var countryCode: String
            get() = SPUtils.decodeString("USER_COUNTRY_CODE")
            set(code) {
                SPUtils.encode("USER_COUNTRY_CODE", code)
            }

        var address: String
            get() = SPUtils.decodeString("USER_ADDRESS")
            set(address) {
                SPUtils.encode("USER_ADDRESS", address)
            }

        var searchGameHistory: String
            get() = SPUtils.decodeString("GAME_SEARCH_HISTORY")
            set(content) {
                SPUtils.encode("GAME_SEARCH_HISTORY", content)
            }

        var advertiseInfo: String
            get() = SPUtils.decodeString("ADVERTISE_INFO")
            set(advertiseInfo) {
                SPUtils.encode("ADVERTISE_INFO", advertiseInfo)
            }

        var csrfToken: String
            get() = SPUtils.decodeString("CSRF_TOKEN")
            set(csrfToken) {
                SPUtils.encode("CSRF_TOKEN", csrfToken)
            }

        /**
         * Decoded fresh from the stored JSON on each access and may be null, so callers must
         * handle null; entries are ordered oldest playTime first, as written by
         * setGamesPlayedList.
         */
        val gamesPlayedList: List<DownloadBean>?
            get() {
                val json = SPUtils.decodeString("GAMES_PLAYED")
                val type: java.lang.reflect.Type = object : TypeToken<List<DownloadBean>>() {}.type
                return GsonFactory.getSingletonGson().fromJson(json, type)
            }

        fun addGamesPlayedToList(bean: DownloadBean) {
            setGamesPlayedList(bean)
        }

        fun addGamesPlayedToList(entity: LocalGameEntity) {
            // Wraps a local game so that, when gameUid is empty, it can be matched by its ROM MD5.
            setGamesPlayedList(DownloadBean(localGameEntity = entity))
        }

        private fun setGamesPlayedList(bean: DownloadBean) {
            val json = SPUtils.decodeString("GAMES_PLAYED")
            val type: java.lang.reflect.Type = object : TypeToken<MutableList<DownloadBean>>() {}.type
            var list: MutableList<DownloadBean>? = GsonFactory.getSingletonGson().fromJson(json, type)

            // A null decode result is treated as an empty history.
            if (list == null) {
                list = mutableListOf<DownloadBean>()
            }

            // The time is stamped before matching so that a replayed game moves to the newest end
            // after sorting.
            bean.playTime = System.currentTimeMillis()
            if (hasGame(list, bean)) {
                // hasGame has already confirmed a match, so this loop stops at the first matching
                // index.
                var index = 0
                val iterator: Iterator<DownloadBean> = list.iterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1
                        break
                    }
                    val game = iterator.next()
                    if (isSameGame(game, bean)) {
                        break
                    }
                    index++
                }

                // Replacing keeps the list size unchanged, so replaying a game never evicts
                // another one.
                list.set(index, bean)
            } else {
                list.add(bean)
            }
            // Sorting ascending puts the oldest playTime at index 0, which the trim below relies
            // on.
            list = list.sortedBy { it.playTime }.toMutableList()

            // Keep only the 10 most recently played games
            if (list.size > 10) {
                // Each call adds at most one entry, so removing one oldest item keeps a list of at
                // most 10 at that size; for example, 10 stored plus a new game gives 11, and after
                // sorting the first is dropped.
                list.removeFirst()
            }
            SPUtils.encode("GAMES_PLAYED", GsonFactory.getSingletonGson().toJson(list))
        }

        //历史播放游戏列表中是否包含某个游戏
        private fun hasGame(list: MutableList<DownloadBean>, bean: DownloadBean): Boolean {
            //如果本地存在的游戏列表不为空
            if (list.isNotEmpty()) {
                //遍历历史游戏列表中的游戏，当找到相同id的游戏，则该游戏在历史游戏列表中
                for (item in list) {
                    if (isSameGame(item, bean)) return true
                }
                //如果遍历完没有相同id的游戏返回false
            }
            //历史游戏列表为空，返回false
            return false
        }

        //比较历史游戏中的待查找元素与要查询的目标元素
        private fun isSameGame(beanOfList: DownloadBean, needSaveBean: DownloadBean): Boolean {
            //当历史游戏中待查找对象id与现在要保存的目标对象id相同时，返回true则表示他们是同一个游戏，此时需要进行替换
            if (beanOfList.gameUid.isNotEmpty() && needSaveBean.gameUid.isNotEmpty()) {
                // When both gameUids are non-empty, the uid alone decides, even if the ROM hashes
                // differ.
                return beanOfList.gameUid == needSaveBean.gameUid
            } else if (beanOfList.localGameEntity != null && needSaveBean.localGameEntity != null) {
                // This branch is reached only when either uid is empty; both beans then need a
                // local entity, otherwise they count as different games.
                return beanOfList.localGameEntity!!.romMd5 == needSaveBean.localGameEntity!!.romMd5
            }
            return false
        }

        fun clearUserInfo() {
            // Only the login flag and token are reset; profile fields, preferences and the played
            // list stay stored.
            isLogin = false
            token = ""
        }
    }
}
