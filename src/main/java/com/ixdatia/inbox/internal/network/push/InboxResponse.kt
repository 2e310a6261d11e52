/*
 * Models one inbox response: the item list plus count and unread totals, with each class read and
 * written by a Moshi generated adapter.
 */
package com.ixdatia.inbox.internal.network.push

import com.ixdatia.models.IxdatiaNotification
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
internal data class InboxResponse(
    val inboxItems: List<InboxItem>,
    val count: Int,
    val unread: Int,
) {
    /**
     * Absent extra, opened, visible and expires keys take these defaults; an explicit null is
     * accepted only for the nullable properties.
     */
    @JsonClass(generateAdapter = true)
    internal data class InboxItem(
        val id: String,
        val notificationId: String,
        val type: String,
        val time: Date,
        val title: String?,
        val subtitle: String?,
        val message: String,
        val attachment: IxdatiaNotification.Attachment?,
        val extra: Map<String, Any> = emptyMap(),
        val opened: Boolean = false,
        val visible: Boolean = true,
        val expires: Date? = null,
    )
}
