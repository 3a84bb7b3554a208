/*
 * Serializable record of one message as plain fields: two ids, title, describe text, a creation
 * date kept as an unparsed String, a read flag and type, item type and item id codes. Setters
 * store values unchanged and getters hand them back, with no validation or conversion.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class MessageInfo implements Serializable {

    /**
     * id and msgId are separate values; nothing here ties one to the other or checks that either
     * is set.
     */
    private int id;
    private int msgId;
    private String title;
    private String describe;
    private String createDate;
    /**
     * isRead is an int, not a boolean, so any value the setter receives is kept, not only 0 and 1.
     */
    private int isRead;
    private int type;
    private int itemType;
    private int itemId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
