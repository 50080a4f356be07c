package com.gardevo.eventbus;

/**
 * No fields; receivers act on the type itself.
 */
public class EventResume {
    /**
     * 此类用于重新从SigningService中拉取群组信息
     *
     * 场景：  如：当我们从包含SigningService的容器A中打开群组的B页面，修改了群名或成员，
     *        再次返回A时，群信息没有更新（因为A、B均没重新调用OnResume，不会拉取群信息）
     *
     * 使用方式：在B中发送这个类即可，记得要B这个类改成：implements EventBusClass
     */

}
