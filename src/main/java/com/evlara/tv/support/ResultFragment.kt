/*
 * Turns an activity result into a coroutine value. launchForResult stores a fresh
 * CompletableDeferred and starts the intent with request code 1. onActivityResult completes that
 * deferred with the result code and data when code 1 returns.
 */
package com.evlara.tv.support

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import common.ActivityResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class ResultFragment : Fragment() {
    var resultChannel = CompletableDeferred<ActivityResult>()
        private set

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            resultChannel.complete(ActivityResult(resultCode, data))
        }
    }

    override fun K(savedInstanceState: Bundle?) {
        super.K(savedInstanceState)
        l0()
    }

    fun launchForResult(intent: Intent): Deferred<ActivityResult> {
        // A new deferred per launch means a returning result completes only the most recent
        // caller's value.
        resultChannel = CompletableDeferred()
        startActivityForResult(intent, 1)
        return resultChannel
    }
}
