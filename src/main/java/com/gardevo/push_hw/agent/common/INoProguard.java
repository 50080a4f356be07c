package com.gardevo.push_hw.agent.common;

/**
 * 接口实现类不混淆
 */
 public interface INoProguard
{

}
