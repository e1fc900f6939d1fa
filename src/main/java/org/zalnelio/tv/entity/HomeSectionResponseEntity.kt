/*
 * Top-level home response whose content list holds the sections in the order Gson reads them.
 */
package org.zalnelio.tv.entity

data class HomeSectionResponseEntity(
    val content: List<HomeSectionContentBean>
)
