package ping

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlara.tv.repository.entity.ChannelSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.InetAddress

/**
 * Measures the latency to the channels' gateways for the picker's rows: each gateway once per
 * picker, the result (gateway, milliseconds) delivered to results on the main thread. A gateway
 * that does not answer within the timeout gets 9999, which the rows show as the cap.
 */
class PingViewModel : ViewModel() {
    val results = MutableLiveData<Pair<String, Int>>()

    private val pinged = HashSet<String>()

    fun ping(channel: ChannelSummary) {
        val gateway = channel.gateway
        if (gateway.isEmpty() || !pinged.add(gateway)) return
        viewModelScope.launch(Dispatchers.IO) {
            val start = System.nanoTime()
            val reachable = try {
                InetAddress.getByName(gateway).isReachable(TIMEOUT_MS)
            } catch (e: Exception) {
                false
            }
            val ping = if (reachable) ((System.nanoTime() - start) / 1_000_000).toInt() else 9999
            // Set on the main thread as a message of its own (never inside the row bind that
            // asked), and set rather than posted, so that every gateway's result is delivered.
            withContext(Dispatchers.Main) {
                results.value = gateway to ping
            }
        }
    }

    companion object {
        const val TIMEOUT_MS = 3000
    }
}
