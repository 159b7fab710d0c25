/*
 * Holds caller-supplied lambdas that describe how keyed values are mapped and merged into another
 * key/value space; the sealed class itself performs no aggregation. Each of the three variants
 * keeps its strategies in mutable fields that its with* methods overwrite, so the last assignment
 * wins. The companion factories build a variant and return it typed as the sealed base, so callers
 * must branch on the concrete variant to reach its lambdas.
 */
package com.bytedance.jedi.model.aggregate

/**
 * Aggregator配置类 - 定义数据转换和合并策略
 */
sealed class Aggregator<K, V, K1, V1> {
    /**
     * 键值聚合器 - 按键选择并合并数据
     */
    class KeyedAggregator<K, V, K1, V1>(
        var keySelector: (key: K, value: V?) -> K1 = { key, _ -> key as? K1 ?: throw RuntimeException() },
        var mergeFunction: (key: K, value: V?, existing: V1?) -> V1? = { key, value, _ -> value as V1? }
    ) : Aggregator<K, V, K1, V1>() {
        // Because a generic cast is unchecked, the default selector throws only when the incoming
        // key is null; any non-null key passes the cast as-is.
        fun withKey(block: (key: K, value: V?) -> K1) {
            keySelector = block
        }

        // The default merge ignores the existing value and returns the new one cast to V1?, so a
        // null value yields null.
        fun withMerge(block: (key: K, value: V?, existing: V1?) -> V1?) {
            mergeFunction = block
        }
    }

    /**
     * 过滤聚合器 - 支持条件过滤和合并
     */
    class FilteredAggregator<K, V, K1, V1>(
        var predicate: ((data: V, existing: V1) -> Boolean) = { _, _ -> true },
        var merge: ((data: V, existing: V1) -> V1) = { _, existing -> existing }
    ) : Aggregator<K, V, K1, V1>() {
        // The default predicate accepts every pair.
        fun withPredicate(block: (data: V, existing: V1) -> Boolean) {
            predicate = block
        }

        // The default merge returns the existing value unchanged, so the incoming data is dropped.
        fun withMerge(block: (data: V, existing: V1) -> V1) {
            merge = block
        }
    }

    /**
     * 批处理聚合器 - 用于批量数据处理
     */
    class BatchAggregator<K, V, K1, V1>(
        var batch: ((data: V) -> List<Pair<K1, V1>>) = { listOf() },
        var merge: ((existing: V1, new: V1?) -> V1) = { existing, _ -> existing }
    ) : Aggregator<K, V, K1, V1>() {
        // The default batch yields an empty list, which is why createBatched gives its batch
        // parameter no default.
        fun withBatch(block: (data: V) -> List<Pair<K1, V1>>) {
            batch = block
        }

        fun withMerge(block: (existing: V1, new: V1?) -> V1) {
            merge = block
        }
    }

    /**
     * Aggregator工厂 - 用于创建各类Aggregator
     */
    companion object {
        /**
         * 创建过滤聚合器
         *
         * @param predicate 过滤条件
         * @param merge 合并函数，将新数据与现有数据合并
         * @return FilteredAggregator实例
         */
        fun <K, V, K1, V1> createFiltered(
            predicate: (data: V, existing: V1) -> Boolean = { _, _ -> true },
            merge: (data: V, existing: V1) -> V1 = { _, existing -> existing }
        ): Aggregator<K, V, K1, V1> {
            return FilteredAggregator<K, V, K1, V1>(predicate, merge)
        }

        /**
         * 创建键值聚合器
         *
         * @param key 键选择函数，从输入数据中提取键
         * @param merge 合并函数
         * @return KeyedAggregator实例
         */
        fun <K, V, K1, V1> createKeyed(
            key: (key: K, value: V?) -> K1 = { k, _ -> k as? K1 ?: throw RuntimeException() },
            merge: (key: K, value: V?, existing: V1?) -> V1? = { _, value, _ -> value as V1? }
        ): Aggregator<K, V, K1, V1> {
            return KeyedAggregator(key, merge)
        }

        /**
         * 创建批处理聚合器
         *
         * @param merge 合并函数，合并新旧数据
         * @param batch 批处理函数，将数据拆分为多个键值对
         * @return BatchAggregator实例
         */
        fun <K, V, K1, V1> createBatched(
            merge: (existing: V1, new: V1?) -> V1 = { existing, _ -> existing },
            batch: (data: V) -> List<Pair<K1, V1>>
        ): Aggregator<K, V, K1, V1> {
            // The factory takes merge first while the constructor takes batch first, so the
            // arguments are passed in swapped order.
            return BatchAggregator(batch, merge)
        }

    }

}
