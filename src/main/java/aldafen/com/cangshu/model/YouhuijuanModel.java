/*
 * Serializable holder with a single title field, which its comment calls the coupon name.
 */
package aldafen.com.cangshu.model;

import java.io.Serializable;

public class YouhuijuanModel implements Serializable{
  public  String title;//优惠券名称
}
