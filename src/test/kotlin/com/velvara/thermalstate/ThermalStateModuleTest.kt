/*
 * Checks ThermalStateModule's mapping of PowerManager thermal statuses to bands, its change events
 * while observed, and its battery report. The shadowed PowerManager drives status and power
 * saving, and sticky ACTION_BATTERY_CHANGED broadcasts stand for the battery.
 */
package com.velvara.thermalstate

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.PowerManager
import com.ralvirio.android.await
import com.ralvirio.android.host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThermalStateModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val power = shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
  private val host = host(ThermalStateModule::class.java)

  @Test
  fun `getThermalState maps each platform status to a band`() {
    // Seven platform statuses fold into four bands, and everything from SEVERE upward reads as
    // critical.
    val bands = mapOf(
      PowerManager.THERMAL_STATUS_NONE to "nominal",
      PowerManager.THERMAL_STATUS_LIGHT to "fair",
      PowerManager.THERMAL_STATUS_MODERATE to "serious",
      PowerManager.THERMAL_STATUS_SEVERE to "critical",
      PowerManager.THERMAL_STATUS_CRITICAL to "critical",
      PowerManager.THERMAL_STATUS_EMERGENCY to "critical",
      PowerManager.THERMAL_STATUS_SHUTDOWN to "critical",
    )
    for ((status, band) in bands) {
      power.setCurrentThermalStatus(status)
      // getThermalState is a plain Function, so its band is returned directly.
      assertEquals(band, host.call("ThermalState", "getThermalState"))
    }
  }

  @Test
  fun `thermalStateChange is sent only while a listener observes`() {
    val events = mutableListOf<Any?>()
    val listener = { name: String, body: Map<String, Any?>? -> events += name to body }
    // Adding the first listener starts observation, so a status change now sends an event.
    host.addListener("ThermalState", listener)
    power.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_MODERATE)
    // Removing the last listener stops observation, so the SEVERE change that follows sends
    // nothing.
    host.removeListener("ThermalState", listener)
    power.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE)
    assertEquals(listOf("thermalStateChange" to mapOf("thermalState" to "serious")), events)
  }

  private fun powerInfo() = host.call("ThermalState", "getPowerInfo").await()

  /**
   * With the scale fixed at 100, level 45 reads as 0.45.
   */
  private fun battery(level: Int, status: Int) = app.sendStickyBroadcast(
    Intent(Intent.ACTION_BATTERY_CHANGED)
      .putExtra(BatteryManager.EXTRA_LEVEL, level)
      .putExtra(BatteryManager.EXTRA_SCALE, 100)
      .putExtra(BatteryManager.EXTRA_STATUS, status),
  )

  @Test
  fun `getPowerInfo reads the battery intent and power save mode`() {
    // With no battery intent yet broadcast, the level is -1.0 and charging is false.
    assertEquals(mapOf("batteryLevel" to -1.0, "charging" to false, "lowPowerMode" to false), powerInfo())
    battery(45, BatteryManager.BATTERY_STATUS_CHARGING)
    power.setIsPowerSaveMode(true)
    assertEquals(mapOf("batteryLevel" to 0.45, "charging" to true, "lowPowerMode" to true), powerInfo())
    battery(100, BatteryManager.BATTERY_STATUS_FULL)
    // FULL counts as charging; DISCHARGING does not.
    assertEquals(true, (powerInfo() as Map<*, *>)["charging"])
    battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING)
    assertEquals(false, (powerInfo() as Map<*, *>)["charging"])
  }
}
