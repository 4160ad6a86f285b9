package com.velvara.onnxmodelruntime

import kotlin.text.Charsets

/**
 * Leading bytes of every valid `.bvm` file.
 */
internal val BVM_MAGIC: ByteArray = "BVM1".toByteArray(Charsets.US_ASCII)

/**
 * Total header length in bytes.
 */
private const val BVM_HEADER_LENGTH = 20

/**
 * Chunk size for streaming decryption (4 MB).
 */
private const val DECRYPT_CHUNK_BYTES = 4_194_304
