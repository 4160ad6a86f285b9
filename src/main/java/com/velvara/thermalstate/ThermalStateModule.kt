/*
 * Exposes device thermal and power state to JavaScript as an Expo module named ThermalState.
 * Starting observation registers a PowerManager thermal listener, and stopping removes it; the
 * thermalListener field carries that listener between the two hooks. Each status change is mapped
 * by describe and emitted as a thermalStateChange event, while getThermalState reads the current
 * status on demand. getPowerInfo combines the last battery broadcast with power-save mode. Below
 * Android Q the thermal paths emit nothing and report "unknown".
 */
package com.velvara.thermalstate

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ThermalStateModule : Module() {

  /**
   * Kept so OnStopObserving removes the same instance it added; null while nobody observes.
   */
  private var thermalListener: PowerManager.OnThermalStatusChangedListener? = null

  private fun getPowerManager(): PowerManager? =
    appContext.reactContext?.getSystemService(Context.POWER_SERVICE) as? PowerManager

  // Maps the platform thermal status to a semantic band app code can branch on:
  //   nominal  — NONE
  //   fair     — LIGHT
  //   serious  — MODERATE
  //   critical — SEVERE / CRITICAL / EMERGENCY / SHUTDOWN collapsed into one band.
  private fun describe(status: Int): String =
    when (status) {
      PowerManager.THERMAL_STATUS_NONE       -> "nominal"
      PowerManager.THERMAL_STATUS_LIGHT      -> "fair"
      PowerManager.THERMAL_STATUS_MODERATE   -> "serious"
      PowerManager.THERMAL_STATUS_SEVERE,
      PowerManager.THERMAL_STATUS_CRITICAL,
      PowerManager.THERMAL_STATUS_EMERGENCY,
      PowerManager.THERMAL_STATUS_SHUTDOWN   -> "critical"
      else                                   -> "unknown"
    }

  override fun definition() = ModuleDefinition {
    Name("ThermalState")

    Events("thermalStateChange")

    OnStartObserving {
      // Thermal status APIs exist only from API 29, so older devices never get events.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return@OnStartObserving
      val pm = getPowerManager() ?: return@OnStartObserving
      val listener = PowerManager.OnThermalStatusChangedListener { status ->
        sendEvent("thermalStateChange", mapOf("thermalState" to describe(status)))
      }
      thermalListener = listener
      pm.addThermalStatusListener(listener)
    }

    OnStopObserving {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return@OnStopObserving
      thermalListener?.let { getPowerManager()?.removeThermalStatusListener(it) }
      // Cleared so a repeated stop finds nothing to remove.
      thermalListener = null
    }

    Function("getThermalState") {
      // Also "unknown" when no PowerManager is available.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) "unknown"
      else getPowerManager()?.let { describe(it.currentThermalStatus) } ?: "unknown"
    }

    AsyncFunction("getPowerInfo") {
      val ctx = appContext.reactContext

      // Sticky broadcast: a null receiver just returns the last battery intent.
      val intent = ctx?.registerReceiver(
        null,
        IntentFilter(Intent.ACTION_BATTERY_CHANGED),
      )
      val rawLevel = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
      val rawScale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
      // Level 45 with scale 100 gives 0.45; a missing intent, missing extras or zero scale yields
      // -1.0.
      val batteryLevel = if (rawLevel >= 0 && rawScale > 0) rawLevel.toDouble() / rawScale else -1.0

      val batteryStatus = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1

      // Full is treated as charging, so a device plugged in at 100% still reports true.
      val charging =
        batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING ||
        batteryStatus == BatteryManager.BATTERY_STATUS_FULL

      // Defaults to false when no PowerManager is available.
      val lowPowerMode = getPowerManager()?.isPowerSaveMode ?: false

      mapOf(
        "batteryLevel" to batteryLevel,
        "charging"     to charging,
        "lowPowerMode" to lowPowerMode,
      )
    }
  }
}
