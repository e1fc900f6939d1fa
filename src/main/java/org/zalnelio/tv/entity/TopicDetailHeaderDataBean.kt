/*
 * Plain class holding a topic header's name, description and image URL; not a data class, so
 * equality is by reference.
 */
package org.zalnelio.tv.entity

class TopicDetailHeaderDataBean
constructor(
    val name: String,
    val desc: String,
    val imageUrl: String
)
