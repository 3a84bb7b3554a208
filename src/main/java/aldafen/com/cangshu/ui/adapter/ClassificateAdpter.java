/*
 * ListView adapter for level labels. Each row shows one Classificateinfo's label in the single
 * TextView of item_select_level, cached in a view holder. highlightIndex is fixed in the
 * constructor, so the highlight changes only when a new adapter is built.
 */
package aldafen.com.cangshu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.Classificateinfo;

import java.util.List;

/**
 * Simple level list in which the row at index highlightIndex is highlighted. Pass an index
 * outside the list to highlight none.
 */
public class ClassificateAdpter extends BaseAdapter {

    List<Classificateinfo> ls_classificate;
    Context context;
    LayoutInflater minflater;
    /**
     * Compared with each row position in getView; nothing writes it after construction.
     */
    int highlightIndex;

    public ClassificateAdpter(Context context, int highlightIndex, List<Classificateinfo> ls_classificate) {
        this.highlightIndex=highlightIndex;
        this.ls_classificate = ls_classificate;
        this.context = context;
        minflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return ls_classificate.size();
    }

    @Override
    public Object getItem(int position) {
        return ls_classificate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold viewHold;
        // A new row is inflated only when no recycled view is offered; otherwise the holder kept
        // in the view's tag is reused.
        if(convertView==null){
            viewHold=new ViewHold();
            convertView=minflater.inflate(R.layout.item_select_level,null);
            viewHold.tv_classification= convertView.findViewById(R.id.tv_item_classificate);
            convertView.setTag(viewHold);
        }else{
            viewHold= (ViewHold) convertView.getTag();
        }
        String classification=ls_classificate.get(position).getLabel();
        // With highlightIndex 2, row 2 gets the highlight colour and every other row gets the
        // default colour. Both branches set a colour, so a recycled row drops any highlight left
        // from its earlier use.
        if(position==highlightIndex){
            viewHold.tv_classification.setText(classification);
            viewHold.tv_classification.setTextColor(Color.parseColor("#ff895b"));
        }else{
            viewHold.tv_classification.setText(classification);
            viewHold.tv_classification.setTextColor(Color.parseColor("#222222"));
        }


        return convertView;
    }

    class ViewHold{
        TextView tv_classification;
    }
}
