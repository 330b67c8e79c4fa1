/*
 * Mirrors every log call to logcat and, once init has stored the application context, appends a
 * timestamped line to a text file under the app's files directory. Crash stacks go to a separate
 * file and are then handed to the previous handler. Before init, file output is skipped, readAll
 * returns a placeholder and installCrashHandler does nothing, so init must come first. readAll
 * joins both files for display, and clearLogs deletes them.
 */
package com.mellebex.app.util

import android.content.Context
import android.util.Log

import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 轻量文件日志（不依赖任何三方）。
 *
 * - 写入 `files/logs/app.log`（运行日志）与 `files/logs/crash.log`（未捕获异常）。
 * - 单文件超过 256K 字符自动截断保留尾部，避免占满手机存储。
 * - [installCrashHandler] 安装全局未捕获异常处理器，把崩溃堆栈落盘到 crash.log。
 * - 关键问题请用 [onError]：既写日志又 `android.util.Log.e` 打到 logcat。
 */
object AppLog {
    private const val LOG_DIR = "logs"
    private const val APP_LOG = "app.log"
    private const val CRASH_LOG = "crash.log"
    /**
     * This is compared with String length, so the cap counts chars (262144).
     */
    private const val MAX_CHARS = 256 * 1024
    private const val MAIN_TAG = "AppLog"

    /**
     * Null until init. It is volatile so that threads which log see the context once it has been
     * set.
     */
    @Volatile
    private var appContext: Context? = null
    /**
     * SimpleDateFormat is not thread-safe, so every use of it locks on fmt.
     */
    private val fmt = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US)

    fun init(context: Context) {
        // Only the first call takes effect; contexts passed to later calls are ignored.
        if (appContext != null) return
        appContext = context.applicationContext
        runCatching { dir().mkdirs() }
        i(MAIN_TAG, "AppLog initialized")
    }

    fun d(tag: String, msg: String) = write('D', tag, msg, null)
    fun i(tag: String, msg: String) = write('I', tag, msg, null)
    fun w(tag: String, msg: String, tr: Throwable? = null) = write('W', tag, msg, tr)
    fun e(tag: String, msg: String, tr: Throwable? = null) = write('E', tag, msg, tr)

    /** 关键问题：写日志 + logcat。 */
    fun onError(tag: String, msg: String, tr: Throwable?) {
        e(tag, msg, tr)
        Log.e(tag, msg, tr)
    }

    /**
     * The logcat output happens before the context check, so it works even before init. A level
     * char other than D, I, W or E reaches only the file.
     */
    private fun write(level: Char, tag: String, msg: String, tr: Throwable?) {
        // 同步到系统 logcat
        when (level) {
            'D' -> Log.d(tag, msg)
            'I' -> Log.i(tag, msg)
            'W' -> if (tr != null) Log.w(tag, msg, tr) else Log.w(tag, msg)
            'E' -> if (tr != null) Log.e(tag, msg, tr) else Log.e(tag, msg)
        }
        appContext ?: return
        // Any I/O failure is swallowed, so logging never throws into the caller.
        runCatching {
            val sb = StringBuilder()
                .append(level).append(' ').append(synchronized(fmt) { fmt.format(Date()) })
                .append(' ').append(Thread.currentThread().name)
                .append(" /").append(tag).append(": ").append(msg)
            if (tr != null) sb.append('\n').append(throwableText(tr))
            appendFile(File(dir(), APP_LOG), sb.toString())
        }
    }

    /**
     * 安装全局未捕获异常处理器：把崩溃堆栈落盘到 crash.log，再交给原有处理器（不影响正常崩溃流程）。
     * 需在 [init] 之后调用。
     */
    fun installCrashHandler() {
        if (appContext == null) return
        runCatching {
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            // The crash line is written synchronously on the crashing thread before the handler
            // delegates, so the stack is on disk before the process ends.
            Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
                runCatching {
                    val sb = StringBuilder()
                        .append("=== CRASH ").append(synchronized(fmt) { fmt.format(Date()) }).append('\n')
                        .append("thread=").append(thread.name).append('\n')
                        .append(throwableText(ex))
                    appendFile(File(dir(), CRASH_LOG), sb.toString())
                }
                // 交给原有处理器；没有时手动结束进程。
                previous?.uncaughtException(thread, ex) ?: android.os.Process.killProcess(android.os.Process.myPid())
            }
        }
    }

    /** 读取最近日志（崩溃日志在前，运行日志在后）。 */
    fun readAll(): String {
        if (appContext == null) return "(日志未初始化)"
        return runCatching {
            val crash = readText(File(dir(), CRASH_LOG))
            val ops = readText(File(dir(), APP_LOG))
            buildString {
                if (crash.isNotBlank()) append("========== 崩溃日志 (crash.log) ==========\n").append(crash.trim()).append("\n\n")
                append("========== 运行日志 (app.log) ==========\n")
                append(if (ops.isNotBlank()) ops.trim() else "(暂无运行日志)")
            }
        }.getOrElse { "读取日志失败: ${it.message}" }
    }

    fun clearLogs() {
        runCatching {
            File(dir(), APP_LOG).delete()
            File(dir(), CRASH_LOG).delete()
        }
    }

    /**
     * The !! throws before init. Callers either check appContext first or wrap the call in
     * runCatching, as clearLogs does.
     */
    private fun dir(): File = File(appContext!!.filesDir, LOG_DIR)

    private fun throwableText(t: Throwable): String {
        val sw = StringWriter()
        t.printStackTrace(PrintWriter(sw))
        return sw.toString()
    }

    /**
     * Keeps at most the first MAX_CHARS chars; appendFile already holds each file to that length.
     */
    private fun readText(f: File): String = if (f.exists()) f.readText().take(MAX_CHARS) else ""

    /** 追加一行；超过上限就只保留尾部（最新内容）。 */
    @Synchronized
    private fun appendFile(f: File, line: String) {
        val current = if (f.exists()) f.readText() else ""
        val next = current + line + "\n"
        f.writeText(if (next.length > MAX_CHARS) next.takeLast(MAX_CHARS) else next)
    }
}
