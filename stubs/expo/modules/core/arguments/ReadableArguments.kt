// Stand-in for expo-modules-core's ReadableArguments, the read-only view of a JavaScript options
// object that StreamingUploadManager reads, and MapArguments, the runtime's view over a Map.
package expo.modules.core.arguments

interface ReadableArguments {
  fun containsKey(key: String): Boolean

  fun getString(key: String): String?

  fun getDouble(key: String): Double

  fun getMap(key: String): Map<String, Any?>?
}

@Suppress("UNCHECKED_CAST")
class MapArguments(private val map: Map<String, Any?>) : ReadableArguments {
  override fun containsKey(key: String) = map.containsKey(key)

  override fun getString(key: String) = map[key] as? String

  // A missing or non-numeric value reads as 0, so StreamingUploadManager's rate check rejects it.
  override fun getDouble(key: String) = (map[key] as? Number)?.toDouble() ?: 0.0

  override fun getMap(key: String) = map[key] as? Map<String, Any?>
}
