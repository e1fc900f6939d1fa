/*
 * Keeps language identifiers as language-region tags, so each is written once and the same strings
 * are always compared.
 */
package org.zalnelio.tv.common

object LanguageConst {
    const val CN = "zh-CN"
    const val CN_HK = "zh-HK"
    const val CN_TW = "zh-TW"
    const val EN = "en-US"
    const val KO = "ko-KR"
    const val RU = "ru-RU"
    const val AR = "ar-SA"
    const val FR = "fr-FR"
    const val PT = "pt-PT"
    const val ES = "es-ES"
}
