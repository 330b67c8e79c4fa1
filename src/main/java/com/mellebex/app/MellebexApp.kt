/*
 * Each WorkManager configuration request builds a new Configuration whose only non-default setting
 * is the default process name.
 */
package com.mellebex.app

import android.app.Application
import androidx.work.Configuration

/**
 * 应用入口。手写 manifest 不合并 WorkManager 自带的启动项，
 * 所以由 Application 提供配置，WorkManager 首次使用时按需初始化。
 * 默认进程名写明为包名：宿主没给出进程名时，WorkManager 也在本进程里执行任务。
 */
class MellebexApp : Application(), Configuration.Provider {
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().setDefaultProcessName(packageName).build()
}
