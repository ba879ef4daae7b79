/*
 * Keeps one process-wide manager, created by the enum constant, whose flag records whether the
 * Mercury SDK has been initialized.
 */
package com.solraren.sdk.cus;

/**
 *  自定义管理器；
 */
public class MercuryCusManager {
    /**
     * Set to true by TBMercuryInit after MercuryAD.initSDK, so later initializations skip the SDK
     * call.
     */
    public boolean sdkInitialized = false ;

    /**
     * Every call returns the same instance held by the single enum constant.
     */
    public static MercuryCusManager getInstance(){
        return MeyEnumSingleton.singletonFactory.getInstanceManger();
    }

    public MercuryCusManager(){}

    /**
     * 枚举的写法天然就是单例，
     */
    public enum MeyEnumSingleton {
        //定义一个枚举的元素，它代表了Singleton的一个实例。
        singletonFactory;

        public final MercuryCusManager cusManager;

        //枚举的构造函数默认是private的
        MeyEnumSingleton(){
            this.cusManager = new MercuryCusManager();
        }

        public MercuryCusManager getInstanceManger(){
            return cusManager;
        }
    }

}
