/*
 * Converts the JSON object for an inbox response to and from an InboxResponse with three required
 * properties: a list of inbox items, a count and an unread number. The item list goes through a
 * list adapter obtained from Moshi, so each element uses whatever adapter Moshi holds for
 * InboxItem, while both numbers share one int adapter. Reading gathers fields in any key order
 * into nullable locals and builds the object only after the closing brace.
 */
package com.ixdatia.inbox.internal.network.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class InboxResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InboxResponse>() {
    /**
     * The index of each name here is the branch number in fromJson's when, so reordering these
     * strings means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "inboxItems",
            "count",
            "unread",
        )

    private val listOfInboxItemAdapter: JsonAdapter<List<InboxResponse.InboxItem>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                InboxResponse.InboxItem::class.java,
            ),
            emptySet(),
            "inboxItems",
        )

    /**
     * Shared by count and unread, since both are plain ints.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "count",
        )

    override fun toString(): String = "GeneratedJsonAdapter(InboxResponse)"

    override fun fromJson(reader: JsonReader): InboxResponse {
        var inboxItems: List<InboxResponse.InboxItem>? = null
        var count: Int? = null
        var unread: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Key order in the JSON does not matter, and a repeated key overwrites the earlier
            // value.
            when(reader.selectName(this.options)) {
                0 -> inboxItems = listOfInboxItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "inboxItems",
                    "inboxItems",
                    reader
                )
                1 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "count",
                    "count",
                    reader
                )
                2 -> unread = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "unread",
                    "unread",
                    reader
                )
                -1 -> {
                    // An unknown name is left unconsumed by selectName, so both the name and its
                    // value are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Absent keys are reported here with missingProperty, which is distinct from the
        // explicit-null error raised while reading.
        return InboxResponse(
            inboxItems = inboxItems ?: throw Util.missingProperty("inboxItems", "inboxItems", reader),
            count = count ?: throw Util.missingProperty("count", "count", reader),
            unread = unread ?: throw Util.missingProperty("unread", "unread", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: InboxResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("inboxItems")
        listOfInboxItemAdapter.toJson(writer, value_.inboxItems)

        writer.name("count")
        intAdapter.toJson(writer, value_.count)

        writer.name("unread")
        intAdapter.toJson(writer, value_.unread)

        writer.endObject()
    }
}
