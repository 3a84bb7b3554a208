/*
 * Serializable entry with a title, image url, a price kept as a String, a quesTempId, an isGood
 * flag and a nested OrderBean carrying an order status and reportId.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class StudentYX implements Serializable {

    private String title;
    private String imgUrl;
    /**
     * price is a String, unlike the int money fields in the other beans, so it is kept as given
     * and never summed or compared as a number here.
     */
    private String price;
    private int quesTempId;
    private int isGood;
    /**
     * Null until setOrder runs, so readers must check it before calling getStatus or getReportId.
     */
    private OrderBean order;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getQuesTempId() {
        return quesTempId;
    }

    public void setQuesTempId(int quesTempId) {
        this.quesTempId = quesTempId;
    }

    public int getIsGood() {
        return isGood;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Static and Serializable, so it is written inside StudentYX without holding an outer
     * reference.
     */
    public static class OrderBean implements Serializable {

        private int status;
        private int reportId;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getReportId() {
            return reportId;
        }

        public void setReportId(int reportId) {
            this.reportId = reportId;
        }
    }
}
