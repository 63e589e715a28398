package com.evlara.tv.repository

import com.evlara.tv.repository.entity.ChannelConfig
import com.evlara.tv.repository.entity.UserInfo
import com.evlara.tv.repository.http.ApiResult
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonAdaptersTest {
    private val moshi = Moshi.Builder().build()
    private val envelope = moshi.adapter<ApiResult<UserInfo>>(
        Types.newParameterizedType(ApiResult::class.java, UserInfo::class.java))

    @Test
    fun userInfoInsideTheEnvelopeTakesDefaultsForAbsentKeys() {
        val result = envelope.fromJson("""{"data":{"id":7,"dueTime":"2030-01-02T03:04:05Z","extra":[1]},"meta":{}}""")!!
        assertEquals(7L, result.data.id)
        assertEquals("TRIER", result.data.role)
        assertEquals("2030-01-02T03:04:05Z", result.data.dueTime)
        val back = moshi.adapter(UserInfo::class.java).fromJson(moshi.adapter(UserInfo::class.java).toJson(result.data))
        assertEquals(result.data, back)
    }

    @Test
    fun envelopeWithoutDataAndExplicitNullsAreRejected() {
        assertThrows(JsonDataException::class.java) { envelope.fromJson("""{"meta":{}}""") }
        assertThrows(JsonDataException::class.java) { envelope.fromJson("""{"data":{"role":null}}""") }
    }

    @Test
    fun channelConfigServersSkipNonStringEntries() {
        val moshi = Moshi.Builder().add(com.evlara.tv.repository.entity.ServerCandidatesAdapter).build()
        val config = moshi.adapter(ChannelConfig::class.java).fromJson("""{"server":["a.example",3,null,"b.example"]}""")!!
        assertEquals(listOf("a.example", "b.example"), config.server)
    }
}
