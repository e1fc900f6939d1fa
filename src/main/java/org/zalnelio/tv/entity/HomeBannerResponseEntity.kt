/*
 * Wraps the banner list with its count; unlike the game and topic pages, it has no has_next flag.
 */
package org.zalnelio.tv.entity

data class HomeBannerResponseEntity(
    val count: Int,
    val list: List<HomeBannerDataBean>
)
