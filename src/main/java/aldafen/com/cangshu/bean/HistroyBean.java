/*
 * Serializable holder of one keyword string, null until set.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class HistroyBean implements Serializable {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
