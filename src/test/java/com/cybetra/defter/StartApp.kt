package com.cybetra.defter

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.alnolia.shared.defter.DRegister
import com.alnolia.shared.defter.DVerify
import com.cybetra.defter.data.Api
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.DefterServer
import java.io.File

/**
 * The start step (scripts/start.sh; no test name, so the normal test run leaves it out): the
 * server stand-in on a loopback port, then MainActivity under Robolectric from the project's own
 * manifest. Prints the texts of the first screen and saves it as target/start-1.png; then signs in
 * on that screen with an account made at the stand-in, and does the same for home (start-2.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun start() {
        val server = DefterServer().start()
        System.setProperty("defter.server", server.url)
        println("Server stand-in: ${server.url}")
        // As Android does when the process starts (Robolectric does not): create the content
        // providers the manifest declares, such as androidx.startup's, which starts WorkManager.
        val app = ApplicationProvider.getApplicationContext<DefterApp>()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
            .providers?.forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
            }
        ActivityScenario.launch(MainActivity::class.java).use {
            show(1)
            val email = "ornek@ornek.com"
            runBlocking {
                val api = Api()
                val s = api.register(DRegister("Örnek Dükkân", "Ayşe Yılmaz", email, "05321234567", "parola123", true, true))
                api.verify(DVerify(s.id, s.devCode!!, "start", "start"))
            }
            compose.onNodeWithText("E-posta").performTextInput(email)
            compose.onNodeWithText("Şifre").performTextInput("parola123")
            compose.onNodeWithText("Giriş yap").performScrollTo().performClick()
            compose.waitUntil(20_000) { compose.onAllNodesWithText("Ana Sayfa").fetchSemanticsNodes().isNotEmpty() }
            show(2)
        }
        server.stop()
    }

    private fun show(n: Int) {
        compose.waitForIdle()
        val roots = compose.onAllNodes(isRoot(), useUnmergedTree = true)
        println("--- Screen $n ---")
        roots.fetchSemanticsNodes().forEach { root -> texts(root).forEach(::println) }
        val png = File("target/start-$n.png").absoluteFile
        png.outputStream().use { roots[0].captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $png")
    }

    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.EditableText)?.text.let { if (it.isNullOrEmpty()) emptyList() else listOf("[$it]") } +
            n.children.flatMap { texts(it) }
}
