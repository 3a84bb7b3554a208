/*
 * Serializable type with no fields; it carries no data of its own.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class RecommendRead implements Serializable {

}
