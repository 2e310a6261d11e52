/*
 * Converts one inbox item between JSON and RawUserInboxResponse.RawUserInboxItem with Moshi,
 * handing each field's value to a per-type adapter fetched once from the Moshi instance. fromJson
 * matches the object's keys against a fixed name table and collects values in locals. It then
 * builds the item either through the plain constructor or, when extra, opened or expires was
 * absent, through the reflective default-argument constructor cached in constructorRef. toJson
 * writes every property back under the same eleven names in a fixed order.
 */
package com.ixdatia.inbox.user.internal.responses

import com.ixdatia.models.IxdatiaNotification.Attachment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

internal class RawUserInboxResponse_RawUserInboxItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RawUserInboxResponse.RawUserInboxItem>() {
    /**
     * Order matters: selectName returns a position in this list, and fromJson's branches 0 to 10
     * match these positions, so reordering names without renumbering the branches would put values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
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
        "expires"
    )

    /**
     * Shared by _id, notification, type and message, and all four reject an explicit JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "_id")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "time")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    private val nullableAttachmentAdapter: JsonAdapter<Attachment?> =
        moshi.adapter(Attachment::class.java, emptySet(), "attachment")

    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
        String::class.java, Any::class.java), emptySet(), "extra")

    /**
     * Uses the primitive boolean type, so a null for opened is reported as an unexpected null
     * instead of being read as false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "opened")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
        "expires")

    /**
     * Lazily cached default-argument constructor, marked volatile so a value stored by one thread
     * is seen by others. Concurrent first calls may each look it up, and either result may be the
     * one kept.
     */
    @Volatile
    private var constructorRef: Constructor<RawUserInboxResponse.RawUserInboxItem>? = null

    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("RawUserInboxResponse.RawUserInboxItem")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): RawUserInboxResponse.RawUserInboxItem {
        var _id: String? = null
        var notification: String? = null
        var type: String? = null
        var time: Date? = null
        var title: String? = null
        var subtitle: String? = null
        var message: String? = null
        var attachment: Attachment? = null
        var extra: Map<String, Any>? = null
        var opened = false
        var expires: Date? = null
        reader.beginObject()
        // Every bit starts set. Bits 8, 9 and 10 match the parameter positions of extra, opened
        // and expires and are cleared when those keys are read. A bit still set tells the
        // default-argument constructor to use the class's own default for that parameter.
        var mask0 = -1
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                // An explicit null for a required field fails here with unexpectedNull. A key that
                // never appears fails later with missingProperty.
                0 -> _id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("_id", "_id", reader)
                1 -> notification = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("notification", "notification", reader)
                2 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                3 -> time = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("time", "time", reader)
                // title, subtitle and attachment accept null and have no mask bit, so an absent
                // key leaves them null.
                4 -> title = nullableStringAdapter.fromJson(reader)
                5 -> subtitle = nullableStringAdapter.fromJson(reader)
                6 -> message = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("message", "message", reader)
                7 -> attachment = nullableAttachmentAdapter.fromJson(reader)
                8 -> {
                    extra = mapOfStringAnyAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("extra", "extra", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    opened = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("opened", "opened", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    expires = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff8ff is all bits set except 8, 9 and 10, so this holds only when all three
        // defaultable keys were read. Example: JSON with extra but no opened or expires leaves
        // mask0 at 0xfffffeff, which takes the reflective branch with bits 9 and 10 still set.
        if (mask0 == 0xfffff8ff.toInt()) {
            // extra!! holds here because bit 8 is cleared only right after a non-null read of
            // extra.
            return RawUserInboxResponse.RawUserInboxItem(
                _id = _id ?: throw Util.missingProperty("_id", "_id", reader),
                notification = notification ?: throw Util.missingProperty("notification",
                    "notification", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                time = time ?: throw Util.missingProperty("time", "time", reader),
                title = title,
                subtitle = subtitle,
                message = message ?: throw Util.missingProperty("message", "message", reader),
                attachment = attachment,
                extra = extra!!,
                opened = opened,
                expires = expires
            )
        } else {
            // The parameter types list the eleven properties, then the Int mask and the
            // DefaultConstructorMarker that Kotlin appends to default-argument constructors. Any
            // mismatch makes getDeclaredConstructor throw NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RawUserInboxResponse.RawUserInboxItem> =
                this.constructorRef ?: RawUserInboxResponse.RawUserInboxItem::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Date::class.java, String::class.java,
                    String::class.java, String::class.java, Attachment::class.java, Map::class.java,
                    Boolean::class.javaPrimitiveType, Date::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // opened and expires are passed as false and null when absent, but the constructor
            // ignores them because their mask bits remain set.
            return localConstructor.newInstance(
                _id ?: throw Util.missingProperty("_id", "_id", reader),
                notification ?: throw Util.missingProperty("notification", "notification",
                    reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                time ?: throw Util.missingProperty("time", "time", reader),
                title,
                subtitle,
                message ?: throw Util.missingProperty("message", "message", reader),
                attachment,
                extra,
                opened,
                expires,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Writes all eleven names whatever the values. Whether a null title, subtitle, attachment or
     * expires is emitted or dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: RawUserInboxResponse.RawUserInboxItem?) {
        if (value_ == null) {
            // A nullable item has to go through nullSafe(), which handles null before this method
            // is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value_._id)
        writer.name("notification")
        stringAdapter.toJson(writer, value_.notification)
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
        writer.name("expires")
        nullableDateAdapter.toJson(writer, value_.expires)
        writer.endObject()
    }
}
