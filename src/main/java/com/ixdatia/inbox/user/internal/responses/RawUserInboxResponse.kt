/*
 * Models a user inbox item whose property names, such as _id and notification, are its JSON keys;
 * Moshi codegen supplies its adapter.
 */
package com.ixdatia.inbox.user.internal.responses

import com.ixdatia.models.IxdatiaNotification.Attachment
import com.squareup.moshi.JsonClass
import java.util.Date

internal class RawUserInboxResponse {
    /**
     * Absent extra, opened or expires keys take these defaults.
     */
    @JsonClass(generateAdapter = true)
    internal data class RawUserInboxItem(
        val _id: String,
        val notification: String,
        val type: String,
        val time: Date,
        val title: String?,
        val subtitle: String?,
        val message: String,
        val attachment: Attachment?,
        val extra: Map<String, Any> = emptyMap(),
        val opened: Boolean = false,
        val expires: Date? = null,
    )
}
