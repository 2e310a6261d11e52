/*
 * Checks Moshi reading and writing of InboxResponse and its items. Every test shares one fixed
 * item JSON and the InboxItem the tests expect from it, which are embedded in a one-item response.
 * That response is read and written back, then altered to check default filling, skipping of
 * unknown keys and rejection of missing or null required values.
 */
package com.ixdatia.inbox.internal.network.push

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class InboxResponseJsonAdapterTest {
    /**
     * Dates go through the RFC 3339 adapter, which writes UTC with milliseconds, so the expected
     * strings carry .000Z.
     */
    private val moshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()
    private val adapter = moshi.adapter(InboxResponse::class.java)
    private val itemAdapter = moshi.adapter(InboxResponse.InboxItem::class.java)

    private val itemJson = """{"_id":"i1","notification":"n1","type":"push",""" +
        """"time":"2026-12-01T10:00:00.000Z","title":"Hi","subtitle":"Sub","message":"Hello",""" +
        """"extra":{"k":"v"},"opened":true,"visible":false,"expires":"2026-12-31T00:00:00.000Z"}"""
    /**
     * Dates are given as epoch milliseconds, and attachment is null, so toJson leaves that key out
     * because Moshi drops nulls by default.
     */
    private val item = InboxResponse.InboxItem(
        "i1", "n1", "push", Date(1796119200000), "Hi", "Sub", "Hello", null,
        mapOf("k" to "v"), opened = true, visible = false, expires = Date(1798675200000),
    )
    private val responseJson = """{"inboxItems":[$itemJson],"count":1,"unread":0}"""

    @Test
    fun readsResponse() {
        // The reflective adapter would read the outer object the same way, so check the registered one.
        assertEquals("GeneratedJsonAdapter(InboxResponse).nullSafe()", adapter.toString())
        assertEquals(InboxResponse(listOf(item), 1, 0), adapter.fromJson(responseJson))
    }

    @Test
    fun writesResponse() {
        assertEquals(responseJson, adapter.toJson(InboxResponse(listOf(item), 1, 0)))
    }

    @Test
    fun absentKeysTakeDefaultsAndUnknownKeysAreSkipped() {
        // The unknown skip key holds a nested object and array, which the reader must pass over
        // whole; absent title, subtitle and attachment become null.
        val json = """{"_id":"i1","skip":{"a":[1]},"notification":"n1","type":"push",""" +
            """"time":"2026-12-01T10:00:00.000Z","message":"Hello"}"""
        assertEquals(
            InboxResponse.InboxItem("i1", "n1", "push", item.time, null, null, "Hello", null),
            itemAdapter.fromJson(json),
        )
        // Replacing only the quoted expires timestamp with null checks that an explicit null reads
        // as null for a nullable property.
        val explicitNull = itemJson.replace(""""2026-12-31T00:00:00.000Z"""", "null")
        assertEquals(item.copy(expires = null), itemAdapter.fromJson(explicitNull))
    }

    @Test
    fun rejectsMissingAndNullRequiredValues() {
        val missingId = assertFailsWith<JsonDataException> {
            itemAdapter.fromJson(itemJson.replace(""""_id":"i1",""", ""))
        }
        assertEquals("Required value 'id' (JSON name '_id') missing at \$", missingId.message)
        val nullType = assertFailsWith<JsonDataException> {
            // Only the type value is the quoted string "push", so the error path points at $.type.
            itemAdapter.fromJson(itemJson.replace(""""push"""", "null"))
        }
        assertEquals("Non-null value 'type' was null at \$.type", nullType.message)
        val missingCount = assertFailsWith<JsonDataException> {
            // Removing count from the outer object reports a missing key at the root path $.
            adapter.fromJson(responseJson.replace(""""count":1,""", ""))
        }
        assertEquals("Required value 'count' missing at \$", missingCount.message)
    }
}
