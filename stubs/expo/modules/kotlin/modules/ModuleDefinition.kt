// Stand-in for expo-modules-core's module definition DSL: records a module's name, events,
// lifecycle hooks and functions for ModuleHost. Parameter types are kept so that the host can turn
// JavaScript's numbers into the Int or Double a body declares.
package expo.modules.kotlin.modules

import kotlin.reflect.KType
import kotlin.reflect.typeOf

class FunctionDefinition(
  val async: Boolean,
  val parameterTypes: List<KType>,
  val body: (Array<Any?>) -> Any?,
)

class ModuleDefinitionData(
  val name: String,
  val events: List<String>,
  val functions: Map<String, FunctionDefinition>,
  val onCreate: (() -> Unit)?,
  val onDestroy: (() -> Unit)?,
  val onStartObserving: (() -> Unit)?,
  val onStopObserving: (() -> Unit)?,
)

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).build()

@Suppress("FunctionName", "UNCHECKED_CAST")
class ModuleDefinitionBuilder {
  private var name = ""
  private val events = mutableListOf<String>()
  private val functions = mutableMapOf<String, FunctionDefinition>()
  private var onCreate: (() -> Unit)? = null
  private var onDestroy: (() -> Unit)? = null
  private var onStartObserving: (() -> Unit)? = null
  private var onStopObserving: (() -> Unit)? = null

  fun Name(name: String) { this.name = name }

  fun Events(vararg names: String) { events += names }

  fun OnCreate(body: () -> Unit) { onCreate = body }

  fun OnDestroy(body: () -> Unit) { onDestroy = body }

  fun OnStartObserving(body: () -> Unit) { onStartObserving = body }

  fun OnStopObserving(body: () -> Unit) { onStopObserving = body }

  @PublishedApi internal fun add(name: String, async: Boolean, types: List<KType>, body: (Array<Any?>) -> Any?) {
    functions[name] = FunctionDefinition(async, types, body)
  }

  /**
   * Function here takes only zero, one, two or four parameters, and AsyncFunction only zero, one,
   * two, three or six; expo-modules-core's DSL has overloads for each count from zero up to eight.
   */
  fun Function(name: String, body: () -> Any?) = add(name, false, emptyList()) { body() }

  inline fun <reified P0> Function(name: String, noinline body: (P0) -> Any?) =
    add(name, false, listOf(typeOf<P0>())) { body(it[0] as P0) }

  inline fun <reified P0, reified P1> Function(name: String, noinline body: (P0, P1) -> Any?) =
    add(name, false, listOf(typeOf<P0>(), typeOf<P1>())) { body(it[0] as P0, it[1] as P1) }

  inline fun <reified P0, reified P1, reified P2, reified P3> Function(name: String, noinline body: (P0, P1, P2, P3) -> Any?) =
    add(name, false, listOf(typeOf<P0>(), typeOf<P1>(), typeOf<P2>(), typeOf<P3>())) {
      body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3)
    }

  fun AsyncFunction(name: String, body: () -> Any?) = add(name, true, emptyList()) { body() }

  inline fun <reified P0> AsyncFunction(name: String, noinline body: (P0) -> Any?) =
    add(name, true, listOf(typeOf<P0>())) { body(it[0] as P0) }

  inline fun <reified P0, reified P1> AsyncFunction(name: String, noinline body: (P0, P1) -> Any?) =
    add(name, true, listOf(typeOf<P0>(), typeOf<P1>())) { body(it[0] as P0, it[1] as P1) }

  inline fun <reified P0, reified P1, reified P2> AsyncFunction(name: String, noinline body: (P0, P1, P2) -> Any?) =
    add(name, true, listOf(typeOf<P0>(), typeOf<P1>(), typeOf<P2>())) { body(it[0] as P0, it[1] as P1, it[2] as P2) }

  inline fun <reified P0, reified P1, reified P2, reified P3, reified P4, reified P5> AsyncFunction(
    name: String,
    noinline body: (P0, P1, P2, P3, P4, P5) -> Any?,
  ) = add(name, true, listOf(typeOf<P0>(), typeOf<P1>(), typeOf<P2>(), typeOf<P3>(), typeOf<P4>(), typeOf<P5>())) {
    body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3, it[4] as P4, it[5] as P5)
  }

  fun build() = ModuleDefinitionData(name, events, functions, onCreate, onDestroy, onStartObserving, onStopObserving)
}
