package aldafen.com.cangshu.model;

import java.io.Serializable;

public class ShouyeHuodongModel implements Serializable{
    public String title;//标题
    /**
     * Only 0 and 1 carry a meaning here.
     */
    public int type;//标识  0：活动   1：公告
}
