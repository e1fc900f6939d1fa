/*
 * Holds one download task's display and progress fields. The var fields, such as state, percent,
 * speed and localGameEntity, can change after creation, while identity fields like taskId and
 * gameUid stay fixed.
 */
package org.zalnelio.tv.download

import com.example.gamelibrary.entity.LocalGameEntity

data class DownloadBean(
    val taskId: Long = 0,
    var state: Int = 0,
    val gameUid: String = "",
    val gameName: String = "",
    val categoryName: String = "",
    val emulatorName: String = "",
    var currentProgress: String? = null,
    var fileSize: String? = "",
    var speed: String? = null,
    var percent: Int = 0,
    val saveUrl: String = "",
    val iconImage: String = "",
    val gameLanguage: String = "",
    var localGameEntity: LocalGameEntity? = null ,
    var playTime: Long = 0
) {

}
