/*
 * Checks that IntTypeProvider yields the KType of non-nullable Int.
 */
package expo.modules.av

import kotlin.reflect.typeOf
import org.junit.Assert.assertEquals
import org.junit.Test

class IntTypeProviderTest {
  @Test
  fun `yields the type of a non-null Int`() {
    assertEquals(typeOf<Int>(), IntTypeProvider())
  }
}
