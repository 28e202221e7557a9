package app.config

import java.util.Random

object RandomUtil {
    val random = Random()
    /**
     * 几率判断
     * @param possibility 几率发生的次数
     * @param denominator 总共可能次数, 须大于0
     * @return true 如果根据几率能够执行一次几率目标任务, false 如果根据几率不能执行一次几率目标任务
     */
    @JvmStatic fun chance(possibility: Int, denominator: Int): Boolean {
        var ret = false
        // Zero or negative inputs always give false.
        if(denominator > 0 && possibility > 0){
            ret = if(possibility >= denominator){
                true
            } else {
                // nextInt gives 0 to denominator-1; with 3 of 10, values 0-2 pass, so 30%.
                random.nextInt(denominator) < possibility
            }
        }
        return ret
    }
}
