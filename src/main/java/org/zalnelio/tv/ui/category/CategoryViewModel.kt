/*
 * Loads the filter groups and pages of games from the server and exposes them through LiveData.
 * Each group's options get an "ALL" entry prepended. setGameListParamData stores the chosen option
 * for each group, and getGameList sends those stored ids with the page request. Selections must
 * therefore be set before requesting the page they should filter.
 */
package org.zalnelio.tv.ui.category

import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import org.zalnelio.tv.base.viewmodel.BaseViewModel
import org.zalnelio.tv.common.Constants
import org.zalnelio.tv.entity.GameFilterOptionBean
import org.zalnelio.tv.entity.GameFilterOptionEntity
import org.zalnelio.tv.entity.GameListResponseEntity
import org.zalnelio.tv.http.api.ConditionOptApi
import org.zalnelio.tv.http.api.GameListApi
import org.zalnelio.tv.http.model.BaseResponse

class CategoryViewModel : BaseViewModel() {

    /**
     * These are the current filter ids, null until a matching option is chosen. All of them go
     * into every getGameList request.
     */
    private var mCategoryUid: String? = null

    // 平台id
    private var mEmulatorUid: String? = null

    private var mLanguageId: String? = null

    private var mPlayerId: String? = null

    private var mSortId: String? = null

    /**
     * Holds one entity per response map key, in the map's iteration order.
     */
    val mGameFilterOptionLiveData = MutableLiveData<List<GameFilterOptionEntity>>()

    val mGameLiveData = MutableLiveData<GameListResponseEntity>()

    fun getGameFilterOption() {
        EasyHttp.post(this)
            .api(ConditionOptApi())
            .request(object : OnHttpListener<BaseResponse<Map<String, MutableList<GameFilterOptionBean>>>> {
                override fun onHttpSuccess(result: BaseResponse<Map<String, MutableList<GameFilterOptionBean>>>) {
                    val data = result.data
                    val list = mutableListOf<GameFilterOptionEntity>()
                    // A null data map yields an empty list, which the header adapter will not
                    // bind. Each option list is modified in place.
                    data?.forEach { map ->
                        // 给每个筛选列表都加一个默认的"ALL"的数据
                        map.value.add(0, GameFilterOptionBean(null, null, null, null, null, name = "ALL", isSelected = true))
                        list.add(GameFilterOptionEntity(map.key, map.value))
                    }
                    mGameFilterOptionLiveData.value = list
                }

                // Failures are dropped, so no LiveData changes and observers see no update.
                override fun onHttpFail(e: Exception) {
                }

            })
    }

    fun getGameList(pageNum: Int) {
        EasyHttp.post(this)
            .api(
                GameListApi(
                    page = pageNum,
                    pageSize = Constants.PAGE_SIZE,
                    categoryUid = mCategoryUid,
                    emulatorUid = mEmulatorUid,
                    languageId = mLanguageId,
                    playerId =  mPlayerId,
                    sortId = mSortId,
                )
            )
            .request(object : OnHttpListener<BaseResponse<GameListResponseEntity>> {
                override fun onHttpSuccess(result: BaseResponse<GameListResponseEntity>) {
                    // postValue hands the result to observers on the main thread.
                    mGameLiveData.postValue(result.data)
                }

                override fun onHttpFail(e: Exception) {
                }
            })
    }

    fun setGameListParamData(type: String, bean: GameFilterOptionBean) {
        // type is the group key, and keys other than these five are ignored.
        when (type) {
            "language" -> {
                mLanguageId = bean.gameUid
            }

            "game_category" -> {
                mCategoryUid = bean.gameUid
            }

            "player" -> {
                mPlayerId = bean.gameUid
            }

            "sort" -> {
                mSortId = bean.gameUid
            }

            "emulator_type" -> {
                mEmulatorUid = bean.gameUid
            }
        }
    }
}
