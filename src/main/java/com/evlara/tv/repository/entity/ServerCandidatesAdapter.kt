/*
 * Reads and writes string lists tagged with the ServerCandidates qualifier as JSON arrays. Reading
 * keeps only string elements, so ["a", 1, null, "b"] yields ["a", "b"], and writing emits every
 * string in order.
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * 服务器候选列表的适配器。
 * @property fromJson 从JSON解析候选列表
 * @property toJson 转换为JSON格式
 *
 * 功能：
 * 1. 解析候选列表中的字符串数组
 * 2. 跳过非字符串元素
 * 3. 实现序列化与反序列化
 */
object ServerCandidatesAdapter {
    @FromJson
    @ServerCandidates
    fun fromJson(reader: JsonReader): List<String> = buildList {
        reader.beginArray()
        while (reader.hasNext()) {
            // Any element that is not a string, including nested arrays and objects, is consumed
            // whole so the reader stays aligned on the next element.
            when (reader.peek()) {
                JsonReader.Token.STRING -> add(reader.nextString())
                else -> reader.skipValue()
            }
        }
        reader.endArray()
    }

    @ToJson
    fun toJson(writer: JsonWriter, @ServerCandidates candidates: List<String>) {
        writer.beginArray()
        candidates.forEach(writer::value)
        writer.endArray()
    }
}
