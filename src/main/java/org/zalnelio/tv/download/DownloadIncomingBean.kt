/*
 * Immutable holder of a game's identity, names, download and image URLs, size and language
 * strings.
 */
package org.zalnelio.tv.download

data class DownloadIncomingBean(
    val gameUid: String,
    val gameName: String,
    val categoryName: String,
    val emulatorName: String,
    val downloadUrl: String,
    val imageUrl: String,
    val fileSize: String,
    val gameLanguage: String
)
