/*
 * Backs a plain ListView of classes (ClassInfo). getView inflates item_nianji on first use and
 * reuses recycled views afterwards, setting the title and the look from each item's isSelected
 * flag. Selection is read from the items on every getView, so a change shows only after a data-set
 * change notification, such as the one setNewData sends.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.ClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Class list for a plain ListView. A selected item gets the d3 background and white text, and the
 * others get d2 and grey text.
 */
public class StuClassAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return classList.size();
	}

	@Override
	public Object getItem(int position) {
		return classList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id does not follow its item across setNewData.
		return position;
	}

	/**
	 * The constructor replaces this list. getCount, getItem and getView all read whichever list is
	 * current, and a null list makes getCount throw NullPointerException.
	 */
	List<ClassInfo> classList = new ArrayList<ClassInfo>();
	ViewHolder viewHolder;
	private Context mContext;

	public StuClassAdapter(Context mContext, List<ClassInfo> classes) {
		this.classList = classes;
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 复用view
		viewHolder = new ViewHolder();
		// The holder is attached as the tag only when a view is first inflated. Recycled views
		// hand back that same holder, and its two views are looked up again below on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nianji, null);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name_tv = convertView.findViewById(R.id.name_tv);
		viewHolder.background_rl = convertView.findViewById(R.id.background_rl);
		viewHolder.name_tv.setText(classList.get(position).getTitle());
		// Both branches set the background and the text colour, so a recycled row never keeps the
		// previous item's selected look.
		if (classList.get(position).isSelected()) {
			viewHolder.background_rl.setBackgroundResource(R.drawable.d3);
			viewHolder.name_tv.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			viewHolder.background_rl.setBackgroundResource(R.drawable.d2);
			viewHolder.name_tv.setTextColor(mContext.getResources().getColor(R.color.text_grey_color));
		}
		return convertView;
	}

	/**
	 * Swaps in the given list reference rather than copying its items, then asks the ListView to
	 * redraw.
	 */
	public void setNewData(List<ClassInfo> data) {
		this.classList = data;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		private TextView name_tv;
		private RelativeLayout background_rl;
	}
}
