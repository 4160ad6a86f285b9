// Stand-in for the host side of the Expo modules runtime, which in the app lives in React Native:
// it creates the modules on an Android context and runs OnCreate, calls a function by module and
// function name with JavaScript's values, hands sendEvent events to listeners (OnStartObserving
// with the first, OnStopObserving after the last), and runs OnDestroy on teardown.
package expo.modules.kotlin

import android.content.Context
import android.os.Bundle
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList

typealias EventListener = (name: String, body: Map<String, Any?>?) -> Unit

/** How a rejected promise reaches JavaScript: an error with a code. */
class PromiseRejection(val code: String, message: String?, cause: Throwable?) : Exception(message, cause)

class ModuleHost(context: Context, vararg moduleClasses: Class<out Module>) {
  private val modules = LinkedHashMap<String, Module>()
  private val definitions = LinkedHashMap<String, ModuleDefinitionData>()
  private val listeners = mutableMapOf<String, CopyOnWriteArrayList<EventListener>>()

  init {
    val appContext = AppContext(context)
    for (moduleClass in moduleClasses) {
      val module = moduleClass.getDeclaredConstructor().newInstance()
      module.appContext = appContext
      val definition = module.definition()
      val moduleListeners = CopyOnWriteArrayList<EventListener>()
      module.eventSink = { name, body -> moduleListeners.forEach { it(name, body) } }
      listeners[definition.name] = moduleListeners
      modules[definition.name] = module
      definitions[definition.name] = definition
    }
    definitions.values.forEach { it.onCreate?.invoke() }
  }

  /** The module registered under a JavaScript name, as the runtime's registry holds it. */
  fun module(name: String): Module = modules.getValue(name)

  /**
   * Calls a module function as JavaScript does. A Function returns its value; an AsyncFunction
   * returns a future that its value, or its promise, completes (a thrown error rejects it).
   */
  fun call(module: String, function: String, vararg args: Any?): Any? {
    val definition = definitions.getValue(module).functions.getValue(function)
    val types = definition.parameterTypes
    val takesPromise = types.lastOrNull()?.classifier == Promise::class
    val values = arrayOfNulls<Any?>(types.size)
    for (i in 0 until types.size - if (takesPromise) 1 else 0) {
      values[i] = fromJs(args.getOrNull(i), types[i].classifier)
    }
    if (!definition.async) return toJs(definition.body(values))
    val result = CompletableFuture<Any?>()
    if (takesPromise) {
      values[types.size - 1] = object : Promise {
        override fun resolve(value: Any?) { result.complete(toJs(value)) }

        override fun reject(code: String, message: String?, cause: Throwable?) {
          result.completeExceptionally(PromiseRejection(code, message, cause))
        }
      }
    }
    try {
      val value = definition.body(values)
      if (!takesPromise) result.complete(toJs(value))
    } catch (error: Throwable) {
      result.completeExceptionally(error)
    }
    return result
  }

  fun addListener(module: String, listener: EventListener) {
    val moduleListeners = listeners.getValue(module)
    moduleListeners += listener
    if (moduleListeners.size == 1) definitions.getValue(module).onStartObserving?.invoke()
  }

  fun removeListener(module: String, listener: EventListener) {
    val moduleListeners = listeners.getValue(module)
    if (moduleListeners.remove(listener) && moduleListeners.isEmpty()) {
      definitions.getValue(module).onStopObserving?.invoke()
    }
  }

  fun destroy() {
    definitions.values.forEach { it.onDestroy?.invoke() }
  }

  // JavaScript numbers are doubles; a body that declares Int or Long gets one.
  private fun fromJs(value: Any?, type: Any?): Any? = when {
    value !is Number -> value
    type == Int::class -> value.toInt()
    type == Long::class -> value.toLong()
    type == Float::class -> value.toFloat()
    else -> value.toDouble()
  }

  // The runtime hands a Bundle to JavaScript as an object, and Unit as undefined.
  private fun toJs(value: Any?): Any? = when (value) {
    is Bundle -> value.keySet().associateWith { @Suppress("DEPRECATION") toJs(value.get(it)) }
    Unit -> null
    else -> value
  }
}
