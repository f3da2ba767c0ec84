package fendebex.framework.listener;

/**
 * 退出游戏结束回调接口. The user plugin only stores and hands it out (setExitGameCallBack /
 * getExitGameCallBack); no caller invokes it yet.
 */
public interface ExitGameCallBack
{
}
