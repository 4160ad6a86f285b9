// Stand-in for expo-modules-core's Module: the base class of every native module. ModuleHost sets
// its appContext and routes its events.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
  lateinit var appContext: AppContext

  internal var eventSink: ((String, Map<String, Any?>?) -> Unit)? = null

  abstract fun definition(): ModuleDefinitionData

  fun sendEvent(name: String, body: Map<String, Any?>? = null) {
    eventSink?.invoke(name, body)
  }
}
