package com.evlara.tv.app.ui.route

import android.content.Intent
import android.os.Bundle
import com.evlara.tv.app.ui.main.MainActivity
import androidx.appcompat.app.AppCompatActivity

class TvRouteActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Open the main screen only when this activity starts a new task
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // Finishes in every case, so this routing screen never stays in the back stack.
        finish()
    }
}
