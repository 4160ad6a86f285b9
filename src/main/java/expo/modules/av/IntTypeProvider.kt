/*
 * Supplies Int's reflected Kotlin type through a singleton object that is callable as a function.
 */
package expo.modules.av

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object IntTypeProvider : () -> KType {
  override fun invoke(): KType {
    return typeOf<Int>()
  }
}
