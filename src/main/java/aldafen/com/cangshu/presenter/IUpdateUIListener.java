package aldafen.com.cangshu.presenter;

/**
 * 一些监听回调接口，比如Presenter和子类之间的联系
 */
public interface IUpdateUIListener {
    /**
     * presenter调用子类的此方法更新UI
     * @param data 数据
     */
    void updateUI(Object data, Enum d);

    /**
     * presenter获取子类的值
     * @param d 值的索引
     * @return 值
     */
    Object getValue(Enum d);
}
