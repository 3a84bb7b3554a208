/*
 * Serializable holder that pairs a text value with an integer id.
 */
package aldafen.com.cangshu.model;

import java.io.Serializable;

public class FenleiModel implements Serializable{

   public String value;
    public int id;
}
