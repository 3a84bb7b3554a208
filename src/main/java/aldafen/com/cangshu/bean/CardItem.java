/*
 * Pair of two int values, title and text, set only in the constructor and read through getters.
 */
package aldafen.com.cangshu.bean;

public class CardItem {

    private int mTitleResource;
    private int mTextResource;

    public CardItem(int title, int text) {
        mTitleResource = title;
        mTextResource = text;
    }

    public int getText() {
        return mTextResource;
    }


    public int getTitle() {
        return mTitleResource;
    }


}
