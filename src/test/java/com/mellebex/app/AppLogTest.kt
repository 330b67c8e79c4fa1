/*
 * Installs AppLog's crash handler and writes one ordinary log line, then pushes an exception
 * through the handler. It checks that readAll lists the crash after a "crash.log" marker and ahead
 * of that earlier line.
 */
package com.mellebex.app

import com.mellebex.app.util.AppLog
import org.junit.Assert.assertTrue
import org.junit.Test

class AppLogTest : AppTest() {

    @Test
    fun crashIsWrittenToCrashLogAndReadBeforeTheRunLog() {
        val original = Thread.getDefaultUncaughtExceptionHandler()
        try {
            // Replaces AppTest's recording handler, so a crash passed on by AppLog does not fail
            // the test in stopBackend.
            Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
            AppLog.init(app)
            AppLog.installCrashHandler()
            AppLog.i("AppLogTest", "run line")
            Thread.getDefaultUncaughtExceptionHandler()!!
                .uncaughtException(Thread.currentThread(), IllegalStateException("boom in test"))
            val all = AppLog.readAll()
            val crash = all.indexOf("boom in test")
            assertTrue(all, crash in 0 until all.indexOf("run line"))
            assertTrue(all.indexOf("crash.log") < crash)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original)
        }
    }
}
