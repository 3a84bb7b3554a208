/*
 * Holds a shared static array of eight mipmap resource ids, ordered fjl_1 through fjl_8.
 */
package aldafen.com.cangshu.model;

import aldafen.com.cangshu.R;

public class DemoData  {
	public static int[] covers =
		   {
		           R.mipmap.fjl_1,
		           R.mipmap.fjl_2,
		           R.mipmap.fjl_3,
		           R.mipmap.fjl_4,
		           R.mipmap.fjl_5,
		           R.mipmap.fjl_6,
		           R.mipmap.fjl_7,
		           R.mipmap.fjl_8
		   };
}
