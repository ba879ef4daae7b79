/*
 * Holds one strategy per brand, and resolve falls back to the GENERIC entry. A map passed to the
 * constructor is changed in place by register.
 */
package app.livephoto.strategy

import com.obdatix.biz.jsbridge.livephoto.MotionPhotoBrand
import com.obdatix.biz.jsbridge.livephoto.VivoMotionPhotoStrategy

/**
 * 策略注册表与工厂。
 *
 * 把“品牌 -> 策略实现”的映射关系收口到一处；未注册的品牌回退到 GENERIC 策略。
 */
class StrategyRegistry(
    private val strategies: MutableMap<MotionPhotoBrand, MotionPhotoStrategy> = mutableMapOf(),
) {
    fun register(strategy: MotionPhotoStrategy): StrategyRegistry {
        // Registering a second strategy for the same brand replaces the first one, and returning
        // this lets calls chain.
        strategies[strategy.brand] = strategy
        return this
    }

    fun resolve(brand: MotionPhotoBrand): MotionPhotoStrategy {
        // An unregistered brand gets the GENERIC strategy; if GENERIC is missing too, error throws
        // IllegalStateException.
        return strategies[brand] ?: strategies[MotionPhotoBrand.GENERIC] ?: error("No motion photo strategy registered for $brand")
    }

    companion object {
        /**
         * 默认内置策略集合。
         *
         * `GOOGLE` 与 GENERIC 复用同一实现。
         */
        fun createDefault(): StrategyRegistry {
            // For a repeated brand the later register call wins, so reordering these calls could
            // change what a brand resolves to.
            return StrategyRegistry()
                .register(GenericMotionPhotoStrategy())
                .register(OppoMotionPhotoStrategy())
                .register(XiaomiMotionPhotoStrategy())
                .register(VivoMotionPhotoStrategy())
                .register(HuaweiMotionPhotoStrategy(MotionPhotoBrand.HUAWEI))
                .register(GenericMotionPhotoStrategy(MotionPhotoBrand.GOOGLE))
        }
    }
}
