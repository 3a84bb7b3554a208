/*
 * Serializable holder of one homeImg string, null until setHomeImg is called.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class HonourBean implements Serializable {

    private String homeImg;

    public String getHomeImg() {
        return homeImg;
    }

    public void setHomeImg(String homeImg) {
        this.homeImg = homeImg;
    }
}
