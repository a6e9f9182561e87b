package com.cybetra.defter

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.alnolia.shared.defter.DRegister
import com.cybetra.defter.data.Repo
import kotlinx.coroutines.runBlocking
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import server.DefterServer
import java.util.UUID

/** The server stand-in, started once for the test JVM; the app finds it through `defter.server`. */
object TestServer {
    val server: DefterServer = DefterServer().start().also { System.setProperty("defter.server", it.url) }

    /** The app under test, its repo built against the stand-in. */
    fun app(): DefterApp {
        server
        val app = ApplicationProvider.getApplicationContext<Context>() as DefterApp
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        return app
    }

    fun newEmail() = "u${UUID.randomUUID().toString().take(8)}@ornek.com"

    /** Registers an account and opens it with the code the stand-in hands back. */
    fun signUp(repo: Repo, email: String = newEmail(), password: String = "parola123"): String = runBlocking {
        val started = repo.register(DRegister("Dükkan", "Ali Veli", email, "05551112233", password, true, true))
        repo.verify(started.id, started.devCode!!)
        email
    }

    /** Signs up on the stand-in before [activityRule] starts the activity; [onRepo] gets the app's repo. */
    fun signedInFirst(activityRule: TestRule, onRepo: (Repo) -> Unit): RuleChain = RuleChain.outerRule(TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() { val repo = app().repo; onRepo(repo); signUp(repo); base.evaluate() }
        }
    }).around(activityRule)
}
