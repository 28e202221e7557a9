package app.emoji.model

class EmojiBottomBean(
    // res：资源标识
    @JvmField var res: Int,
    // isSelect：标记当前项是否被选中
    @JvmField var isSelect: Boolean
){
    /**
     * isSelect is part of equality and hashing, so changing the selection changes both; don't
     * mutate an instance held in a hash-based collection.
     */
    override fun equals(other: Any?): Boolean {
        // 对比传入的对象是否就是当前对象本身，是的话直接返回true，表示相等，这是一种自反性的体现
        if (this === other) return true
        // 检查传入的对象是否是 EmojiBottomBean 类型，若不是则直接返回false，因为类型不同肯定不相等
        if (other !is EmojiBottomBean) return false
        // 先比较 res 属性是否相等，再比较 isSelect 属性是否相等，只有当这两个属性都相等的时候，才认为两个对象相等
        return res == other.res && isSelect == other.isSelect
    }

    /**
     * For res 5 and selected: 31 * 5 + 1 = 156.
     */
    override fun hashCode(): Int {
        // 以 res 的整数值为基数，乘以31后再与 isSelect 转换后的数字相加
        var result = res
        // 将 isSelect 的布尔值转换为数字（true转换为1，false转换为0），累加到之前的哈希码结果中
        result = 31 * result + (if (isSelect) 1 else 0)
        // 返回最终计算得到的哈希码，作为对象的哈希码表示
        return result
    }

    override fun toString(): String {
        // 通过字符串模板把对象的属性值嵌入到字符串中，展示对象关键属性的值
        return "EmojiBottomBean(res=$res, isSelect=$isSelect)"
    }
}
