/*
 * Runs ExampleGameActivity once and prints what happened instead of asserting. It grants network
 * permissions, sets the /gameApi answer, starts the activity, waits up to 5 s of real time for the
 * game API, prints settings and results, and then draws the window into a PNG. The qualifiers give
 * a 640x360 landscape mdpi screen, and native graphics mode makes the drawing produce real pixels.
 */
package com.example.game

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import cn.seldenia.legend.R
import cn.seldenia.legend.loong_ball.LoongBall
import cn.seldenia.legend.server.ServerStandIn
import com.example.game.network.NetConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Runs the example game against the server stand-in, prints what the SDK did and writes the
 * screen to target/example-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
class ExampleRun {
    @Test
    fun run() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        // Unlike the other tests, this one does not call startSdk; the server comes from get(),
        // and the SDK is started by LoongBall.init inside the activity.
        val server = ServerStandIn.get()
        // The answer is set before the activity is built, because the activity's creation can ask
        // for it right away.
        server.answer(
            "/gameApi", mapOf(
                "gameBackground" to mapOf("buttonConfigLs" to listOf(mapOf("id" to 2, "isOnHide" to false))),
                "gameReadSatu" to mapOf("2" to "1")
            )
        )
        val activity = Robolectric.buildActivity(ExampleGameActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 5000
        // The answer arrives on another thread, so the loop both runs main-looper tasks and
        // sleeps. After 5 s it stops without failing, and the prints show how far things got.
        while (LoongBall.configurator.gameApi == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val ball = activity.window.decorView.findViewById<View?>(R.id.loong_floating_ball)
        println("Settings read: game ${LoongBall.configurator.getGameId()}, server ${NetConfig.baseUrl}")
        println("Screen orientation asked for: ${activity.requestedOrientation} (sensor landscape is 6)")
        println("Game API fetched: ${LoongBall.configurator.gameBackground?.buttonConfigLs?.map { it.id }}")
        println("Floating ball shown: ${ball?.isShown == true}")
        println("Server requests: ${server.requests.map { it.first }}")

        val screen = activity.window.decorView
        // The bitmap takes the size of the decor view after layout.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val png = File("target/example-screen.png")
        // Quality 100 is ignored for PNG, which is lossless.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to ${png.absolutePath}")
    }
}
