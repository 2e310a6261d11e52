/*
 * Converts the JSON object for one inbox item to and from an InboxItem, mapping the keys "_id" and
 * "notification" onto id and notificationId and every other key onto the property of the same
 * name. Four properties have class defaults (extra, opened, visible, expires), and fromJson
 * records in a bit mask which of them arrived. When all four arrived it calls the primary
 * constructor. Otherwise it calls a reflectively found constructor that takes the mask, so the
 * class fills in its own defaults. toJson names all twelve keys in a fixed order.
 */
package com.ixdatia.inbox.internal.network.push

import com.ixdatia.models.IxdatiaNotification
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

internal class InboxResponse_InboxItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InboxResponse.InboxItem>() {
    /**
     * Position in this list is the branch number in fromJson. Positions 8 to 11 also match mask
     * bits 8 to 11 and the constructor's parameter order, so all three must stay in step.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "_id",
            "notification",
            "type",
            "time",
            "title",
            "subtitle",
            "message",
            "attachment",
            "extra",
            "opened",
            "visible",
            "expires",
        )

    /**
     * Shared by id, notificationId, type and message; fromJson turns a JSON null for any of them
     * into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(
            Date::class.java,
            emptySet(),
            "time",
        )

    /**
     * fromJson keeps a null this returns for title or subtitle instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    private val nullableAttachmentAdapter: JsonAdapter<IxdatiaNotification.Attachment?> =
        moshi.adapter(
            IxdatiaNotification.Attachment::class.java,
            emptySet(),
            "attachment",
        )

    /**
     * Values are typed Any, so extra holds arbitrary JSON content without a fixed shape.
     */
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java,
            ),
            emptySet(),
            "extra",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "opened",
        )

    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(
            Date::class.java,
            emptySet(),
            "expires",
        )

    /**
     * Lazily cached default-filling constructor, volatile so a lookup on one thread is visible to
     * others; two racing calls may both look it up, which only repeats the work.
     */
    @Volatile
    private var constructorRef: Constructor<InboxResponse.InboxItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(InboxResponse.InboxItem)"

    override fun fromJson(reader: JsonReader): InboxResponse.InboxItem {
        var id: String? = null
        var notificationId: String? = null
        var type: String? = null
        var time: Date? = null
        var title: String? = null
        var subtitle: String? = null
        var message: String? = null
        var attachment: IxdatiaNotification.Attachment? = null
        var extra: Map<String, Any>? = null
        // opened and visible start false only as placeholders: if the key is absent, its mask bit
        // stays set and the class default replaces this value.
        var opened = false
        var visible = false
        var expires: Date? = null
        // Each cleared bit marks a property with a default value that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "_id",
                    reader
                )
                1 -> notificationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "notificationId",
                    "notification",
                    reader
                )
                2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader
                )
                3 -> time = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "time",
                    "time",
                    reader
                )
                // title and subtitle have no mask bit, so an absent key and an explicit null both
                // leave them null.
                4 -> title = nullableStringAdapter.fromJson(reader)
                5 -> subtitle = nullableStringAdapter.fromJson(reader)
                6 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "message",
                    "message",
                    reader
                )
                7 -> attachment = nullableAttachmentAdapter.fromJson(reader)
                8 -> {
                    extra = mapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "extra",
                        "extra",
                        reader
                    )
                    // Bit 8 is cleared only after a non-null map was read, which is why the
                    // primary-constructor branch can cast extra to a non-null map.
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    opened = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "opened",
                        "opened",
                        reader
                    )
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    visible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "visible",
                        "visible",
                        reader
                    )
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    expires = nullableDateAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // overrides the class default while an absent key keeps it.
                    mask0 = mask0 and (1 shl 11).inv()
                }
                -1 -> {
                    // Same alignment step as for unknown names above: skip the name, then its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: with extra, opened, visible and expires all present, -1 loses bits 8 through 11
        // and equals 0xfffff0ff. If expires were missing, bit 11 stays set, the value is
        // 0xfffff8ff, and the reflective path below runs.
        if (mask0 == 0xfffff0ff.toInt()) {
            // All properties with defaults were present, so the primary constructor can be used.
            return InboxResponse.InboxItem(
                id = id ?: throw Util.missingProperty("id", "_id", reader),
                notificationId = notificationId ?: throw Util.missingProperty("notificationId", "notification", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                time = time ?: throw Util.missingProperty("time", "time", reader),
                title = title,
                subtitle = subtitle,
                message = message ?: throw Util.missingProperty("message", "message", reader),
                attachment = attachment,
                extra = extra as Map<String, Any>,
                opened = opened,
                visible = visible,
                expires = expires,
            )
        }

        // The twelve property types are followed by an int mask and a marker type, matching the
        // constructor Kotlin emits for classes with default parameters, where a set bit tells it
        // to use the default at that position.
        val localConstructor: Constructor<InboxResponse.InboxItem> =
            this.constructorRef ?: InboxResponse.InboxItem::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Date::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                IxdatiaNotification.Attachment::class.java,
                Map::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Date::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }

        // Required values are still checked for presence before the call, and the trailing null
        // fills the marker slot.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "_id", reader),
            notificationId ?: throw Util.missingProperty("notificationId", "notification", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            time ?: throw Util.missingProperty("time", "time", reader),
            title,
            subtitle,
            message ?: throw Util.missingProperty("message", "message", reader),
            attachment,
            extra,
            opened,
            visible,
            expires,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: InboxResponse.InboxItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        // Key names mirror those fromJson reads, so "_id" and "notification" stand for id and
        // notificationId here too.
        writer.name("_id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("notification")
        stringAdapter.toJson(writer, value_.notificationId)

        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("time")
        dateAdapter.toJson(writer, value_.time)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)

        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)

        writer.name("message")
        stringAdapter.toJson(writer, value_.message)

        writer.name("attachment")
        nullableAttachmentAdapter.toJson(writer, value_.attachment)

        writer.name("extra")
        mapOfStringAnyAdapter.toJson(writer, value_.extra)

        writer.name("opened")
        booleanAdapter.toJson(writer, value_.opened)

        writer.name("visible")
        booleanAdapter.toJson(writer, value_.visible)

        writer.name("expires")
        // A null expires is passed to the nullable date adapter rather than being rejected.
        nullableDateAdapter.toJson(writer, value_.expires)

        writer.endObject()
    }
}
