/*
 * Checks the generated Moshi adapter for a user inbox item against one fixed JSON string. The
 * string must read to the expected item and write back to the same text. Absent keys must take
 * their defaults while unknown keys are skipped, and missing or null required values must fail.
 */
package com.ixdatia.inbox.user.internal.responses

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class RawUserInboxItemJsonAdapterTest {
    private val adapter = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter(RawUserInboxResponse.RawUserInboxItem::class.java)

    private val json = """{"_id":"u1","notification":"n1","type":"user",""" +
        """"time":"2026-12-01T10:00:00.000Z","title":"Hi","subtitle":"Sub","message":"Hello",""" +
        """"extra":{"k":"v"},"opened":true,"expires":"2026-12-31T00:00:00.000Z"}"""
    private val item = RawUserInboxResponse.RawUserInboxItem(
        "u1", "n1", "user", Date(1796119200000), "Hi", "Sub", "Hello", null,
        mapOf("k" to "v"), opened = true, expires = Date(1798675200000),
    )

    @Test
    fun readsItem() {
        // The reflective adapter would read the same JSON, so check that the registered one serves.
        assertEquals("GeneratedJsonAdapter(RawUserInboxResponse.RawUserInboxItem).nullSafe()", adapter.toString())
        assertEquals(item, adapter.fromJson(json))
    }

    @Test
    fun writesItem() {
        // Equality with json needs keys written in constructor order and the null attachment left
        // out, which Moshi does unless serializeNulls is set.
        assertEquals(json, adapter.toJson(item))
    }

    @Test
    fun absentKeysTakeDefaultsAndUnknownKeysAreSkipped() {
        // The unknown skip array is read past; absent title, subtitle and attachment become null,
        // extra and opened take their defaults, and the explicit null suits the nullable expires.
        val minimal = """{"_id":"u1","notification":"n1","skip":[{}],"type":"user",""" +
            """"time":"2026-12-01T10:00:00.000Z","message":"Hello","expires":null}"""
        assertEquals(
            RawUserInboxResponse.RawUserInboxItem("u1", "n1", "user", item.time, null, null, "Hello", null),
            adapter.fromJson(minimal),
        )
    }

    @Test
    fun rejectsMissingAndNullRequiredValues() {
        val missing = assertFailsWith<JsonDataException> {
            adapter.fromJson(json.replace(""""notification":"n1",""", ""))
        }
        assertEquals("Required value 'notification' missing at \$", missing.message)
        val nullExtra = assertFailsWith<JsonDataException> {
            // extra has a default but is not nullable, so the default covers only an absent key
            // and an explicit null still fails.
            adapter.fromJson(json.replace("""{"k":"v"}""", "null"))
        }
        assertEquals("Non-null value 'extra' was null at \$.extra", nullExtra.message)
    }
}
