package com.ixdenor.libvideoedit.cache

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import java.io.File
import java.security.MessageDigest

/**
 * 磁盘缓存，使用Glide的LRU缓存
 */
object DiskCache {

    /**
     * Created once, on first use of this object. Size limit is 500 MiB (524,288,000 bytes); least
     * recently used entries are evicted beyond it.
     */
    private val cache = DiskLruCacheWrapper.create(File("/sdcard/disk_cache/") , 500L * 1024 * 1024)

    /**
     * The cache file name comes from a digest of the key's bytes, so equal strings always reach
     * the same entry.
     */
    private class CacheKey(private val key : String) : Key {
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(key.toByteArray(Key.CHARSET))
        }

        override fun equals(other: Any?): Boolean {
            return other is CacheKey && key == other.key
        }

        override fun hashCode(): Int {
            return key.hashCode()
        }

    }

    /**
     * 获取缓存，若无缓存则返回null
     * @param key 缓存对应的key
     * @return 缓存对应的文件
     */
    operator fun get(key: String) : File? {
        return cache.get(CacheKey(key))
    }

    /**
     * 将文件写入到缓存
     * @param key 文件对应的key
     * @param file 【待写入】的文件
     */
    fun putFile(key: String, file: File) {
        // Does nothing if an entry for this key already exists; call delete first to replace it.
        cache.put(CacheKey(key), FileSourceWriter(file))
    }

    /**
     * 将内存缓存写入到磁盘缓存
     * @param key 文件对应的key
     * @param data 【待写入】的内存缓存
     */
    fun put(key: String, data: ByteArray) {
        cache.put(CacheKey(key), ByteArrayWriter(data))
    }

    /**
     * 写入缓存
     * @param key 文件对应的key
     * @param writer 【写入】文件的接口
     */
    fun put(key: String, writer: FileWriter) {
        cache.put(CacheKey(key), WriterAdapter(writer))
    }

    /**
     * 删除缓存
     * @param key 文件对应的key
     */
    fun delete(key: String) {
        cache.delete(CacheKey(key))
    }
}
