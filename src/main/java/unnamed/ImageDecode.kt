package unnamed

import android.graphics.ImageDecoder
import java.io.File
import java.io.InputStream
import java.nio.ByteBuffer

// The image source types TaggedCallable's decode case (kind 6) uses.

/** Bytes read ahead from a stream and not yet taken; [size] is how many. */
class SourceBuffer {
    private var bytes = ByteArray(0)
    private var start = 0
    @JvmField var size = 0L

    fun exhausted() = size == 0L

    operator fun get(index: Long) = bytes[start + index.toInt()]

    /** Adds [count] bytes of [chunk]; the array grows by doubling, so a whole stream is copied only a few times. */
    fun append(chunk: ByteArray, count: Int) {
        if (start + size + count > bytes.size) {
            val grown = ByteArray(maxOf(bytes.size * 2, (size + count).toInt()))
            System.arraycopy(bytes, start, grown, 0, size.toInt())
            bytes = grown
            start = 0
        }
        System.arraycopy(chunk, 0, bytes, start + size.toInt(), count)
        size += count
    }

    /** Moves as many bytes as fit into [target]; gives how many moved. */
    fun read(target: ByteBuffer): Int {
        val count = minOf(size, target.remaining().toLong()).toInt()
        target.put(bytes, start, count)
        start += count
        size -= count
        return count
    }
}

/** A stream read through a buffer, so its first bytes can be looked at before they are taken. */
open class BufferedSource(private val input: InputStream) : AutoCloseable {
    private val buffer = SourceBuffer()

    fun buffer() = buffer

    /** Reads until [count] bytes are buffered; false when the stream ends first. */
    fun request(count: Long): Boolean {
        val chunk = ByteArray(8192)
        while (buffer.size < count) {
            val read = input.read(chunk)
            if (read < 0) return false
            buffer.append(chunk, read)
        }
        return true
    }

    fun rangeEquals(offset: Long, expected: ByteArray) =
        request(offset + expected.size) && expected.indices.all { buffer[offset + it] == expected[it] }

    override fun close() = input.close()
}

/** A stream that takes its bytes from [source]. */
class ForwardingSource(private val source: BufferedSource) : InputStream() {
    override fun read(): Int {
        val one = ByteArray(1)
        return if (read(one, 0, 1) < 0) -1 else one[0].toInt() and 0xff
    }

    override fun read(target: ByteArray, offset: Int, length: Int): Int =
        if (length > 0 && !source.request(1)) -1 else source.buffer().read(ByteBuffer.wrap(target, offset, length))

    override fun close() = source.close()
}

class ForwardingBuffer(source: ForwardingSource) : BufferedSource(source)

/** An image's bytes, and the file they are in when there is one ([file]). */
class ImageSource(private val buffer: BufferedSource, private val file: Any?, metadata: Any?) : AutoCloseable {
    fun openBuffer() = buffer
    fun file() = file
    override fun close() = buffer.close()
}

/** An image to decode from [source]; [isFile] when it may be an animated file. */
class ImageDecodeTask(@JvmField val source: ImageSource, @JvmField val isFile: Boolean, @JvmField val options: Any?)

/** The size an image is wanted at; 0 keeps the image's own. */
class ImageRequest(@JvmField val width: Int, @JvmField val height: Int)

class DecodeListener(task: ImageDecodeTask, private val request: ImageRequest, kind: Byte) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        if (request.width > 0 && request.height > 0) decoder.setTargetSize(request.width, request.height)
    }
}

object ImageSources {
    /** A decoder source over the image's file, or null when it has none. */
    @JvmStatic
    fun decode(source: ImageSource, options: Any?): ImageDecoder.Source? = (source.file() as? File)?.let(ImageDecoder::createSource)
}

/** The two GIF headers. */
object ByteStrings {
    @JvmField val GIF87A = "GIF87a".toByteArray()
    @JvmField val GIF89A = "GIF89a".toByteArray()
}

object Closeables {
    /** Closes [closeable]; a failure while closing is added to [cause] when there is one. */
    @JvmStatic
    fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) return closeable.close()
        try {
            closeable.close()
        } catch (e: Throwable) {
            cause.addSuppressed(e)
        }
    }
}
