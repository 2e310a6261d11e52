import com.ixdatia.inbox.internal.network.push.InboxResponse
import com.ixdatia.inbox.user.internal.responses.RawUserInboxResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date

/**
 * Reads a push inbox response (or, with the argument "user", a user inbox item) from standard
 * input, prints the object read and writes it back as JSON.
 */
fun main(args: Array<String>) {
    val moshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()
    val model = if (args.firstOrNull() == "user") {
        RawUserInboxResponse.RawUserInboxItem::class.java
    } else {
        InboxResponse::class.java
    }
    val adapter = moshi.adapter<Any>(model)
    val value = adapter.fromJson(System.`in`.bufferedReader().readText())
    println(value)
    println(adapter.toJson(value))
}
