/*
 * ListView adapter over a fastjson JSONArray of level records. Each row shows the "title",
 * "passNum" and "starNum" values as text, and a view holder caches the three text views. setData
 * only swaps the array, so notifyDataSetChanged must follow it.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aldafen.com.cangshu.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CgAdapter extends BaseAdapter {
    private JSONArray mArray;
    Context context;
    public CgAdapter(Context context,JSONArray array){
        this.context = context;
        this.mArray = array;
    }
    @Override
    public int getCount() {
        return mArray.size();
    }

    @Override
    public Object getItem(int position) {
        // If reading the element throws, an empty JSONObject is returned instead of the exception
        // reaching the caller.
        JSONObject item = new JSONObject();
        try {
            item = mArray.getJSONObject(position);
        }catch (Exception e){
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three text views are looked up only when no recycled view
        // is offered. Otherwise the holder stored in the view's tag is reused.
        if(convertView == null) {
            // Inflated with a null parent, so the parent does not apply the root's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_through_level, null);
            holder = new ViewHolder();
            holder.tv_level_book_name = convertView.findViewById(R.id.tv_level_book_name);
            holder.tv_through_level_statue = convertView.findViewById(R.id.tv_through_level_statue);
            holder.tv_get_level_num = convertView.findViewById(R.id.tv_get_level_num);
            convertView.setTag(holder);

        }else{
            holder= (ViewHolder)convertView.getTag();
        }
        // Each field is read by key and set as text. An exception is only printed, so a row that
        // fails keeps the text from its previous use.
        try {
            holder.tv_level_book_name.setText(mArray.getJSONObject(position).getString("title"));
            holder.tv_through_level_statue.setText(mArray.getJSONObject(position).getString("passNum"));
            holder.tv_get_level_num.setText(mArray.getJSONObject(position).getString("starNum"));
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }
    static class ViewHolder{
    TextView tv_level_book_name;
        TextView tv_through_level_statue;
        TextView tv_get_level_num;
    }
    /**
     * Only replaces the array reference; the list shows the new data after notifyDataSetChanged.
     */
    public void setData(JSONArray array) {
        mArray = array;
    }
}
