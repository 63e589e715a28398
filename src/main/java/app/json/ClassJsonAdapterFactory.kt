package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import java.time.ZonedDateTime

/**
 * Adapters, by class, for the platform classes that the app's generated adapters ask for and
 * Moshi has none of: ZonedDateTime (SubscriptionInfo.endTime) as ISO-8601 text.
 */
class ClassJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (type == ZonedDateTime::class.java && annotations.isEmpty()) ZonedDateTimeAdapter.nullSafe() else null

    private object ZonedDateTimeAdapter : JsonAdapter<ZonedDateTime>() {
        override fun fromJson(reader: JsonReader): ZonedDateTime = ZonedDateTime.parse(reader.nextString())

        override fun toJson(writer: JsonWriter, value: ZonedDateTime?) {
            writer.value(value.toString())
        }
    }
}
