/*
 * Turns JSON objects into ChannelSummary and back with Moshi. fromJson reads keys in any order,
 * skips unknown ones, and records in a bitmask which defaulted fields arrived. With all ten
 * present it calls the plain constructor; otherwise it uses the Kotlin defaults constructor,
 * looked up once by reflection and cached. toJson writes all eleven fields in a fixed order.
 * Non-null fields reject a JSON null with an error, and only id must be present.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ChannelSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelSummary>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "mainName",
      "subName", "countryCode", "countryFlag", "gateway", "rank", "signalLevel", "type", "ping")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mainName")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "ping")

  @Volatile
  private var constructorRef: Constructor<ChannelSummary>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ChannelSummary)"

  override fun fromJson(reader: JsonReader): ChannelSummary {
    var id: Int? = null
    var name: String? = null
    var mainName: String? = null
    var subName: String? = null
    var countryCode: String? = null
    var countryFlag: String? = null
    var gateway: String? = null
    // rank and signalLevel start at 0 rather than null so the !! reads below cannot fail; when the
    // key is absent its mask bit stays set and the constructor default is used instead.
    var rank: Int? = 0
    var signalLevel: Int? = 0
    var type: String? = null
    var ping: Int? = null
    // Starts with every bit set; bit n stands for constructor parameter n (name is 1, ping is 10)
    // and is cleared when that key is read, so a set bit means use the default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // id has no default and no mask bit; a JSON null throws here, while a missing key throws
        // only at construction.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          // Clears bit 1; a repeated key just overwrites the value and clears the same bit again.
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          mainName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          subName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          countryCode = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("countryCode", "countryCode", reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          countryFlag = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("countryFlag", "countryFlag", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          gateway = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("gateway", "gateway", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          signalLevel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signalLevel",
              "signalLevel", reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          ping = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffbff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffff801 is the mask with bits 1 to 10 all cleared, meaning every defaulted field was
    // present, so the casts and !! all see read values (mainName, subName and ping may still be
    // null).
    if (mask == 0xfffff801.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return ChannelSummary(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name as String,
        mainName = mainName,
        subName = subName,
        countryCode = countryCode as String,
        countryFlag = countryFlag as String,
        gateway = gateway as String,
        rank = rank!!,
        signalLevel = signalLevel!!,
        type = type as String,
        ping = ping
      )
    } else {
      // Example: JSON with only id and name leaves mask 0xfffffffd, so this branch runs and the
      // constructor, given the mask and a null marker, fills mainName through ping from their
      // defaults, ignoring the nulls passed for them.
      val localConstructor: Constructor<ChannelSummary> = this.constructorRef ?:
          ChannelSummary::class.java.getDeclaredConstructor(Int::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.java, Int::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        name,
        mainName,
        subName,
        countryCode,
        countryFlag,
        gateway,
        rank,
        signalLevel,
        type,
        ping,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ChannelSummary?) {
    // A null ChannelSummary is refused; callers wanting null output need the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("mainName")
    nullableStringAdapter.toJson(writer, value_.mainName)
    writer.name("subName")
    nullableStringAdapter.toJson(writer, value_.subName)
    writer.name("countryCode")
    stringAdapter.toJson(writer, value_.countryCode)
    writer.name("countryFlag")
    stringAdapter.toJson(writer, value_.countryFlag)
    writer.name("gateway")
    stringAdapter.toJson(writer, value_.gateway)
    writer.name("rank")
    intAdapter.toJson(writer, value_.rank)
    writer.name("signalLevel")
    intAdapter.toJson(writer, value_.signalLevel)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("ping")
    nullableIntAdapter.toJson(writer, value_.ping)
    writer.endObject()
  }
}
