/*
 * Serves the sticky-header RecyclerView two kinds of holder from one list. Rows show the name and
 * the code prefixed with "+"; headers show the first letter of the short name. Rows share a header
 * when getHeaderId returns the same id, so each letter forms a single block only if the list is
 * ordered by short name. A tapped row returns its model to the calling activity and closes it, so
 * the adapter belongs in an activity started for a result.
 */
package com.xxx.leopardvideo.widget.phoneareacode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.xxx.leopardvideo.R;

import java.util.LinkedList;
import java.util.List;

/**
 * The area-code rows under sticky letter headers. A tapped row ends the picker with result code
 * 10111 and the row's AreaCodeModel as the extra "AreaCodeModel".
 */
public class PhoneAreaCodeAdapter extends RecyclerView.Adapter<PhoneAreaCodeAdapter.Holder>
        implements StickyRecyclerHeadersAdapter<PhoneAreaCodeAdapter.Holder> {
    /**
     * Set as the picker activity's result code, in place of RESULT_OK, together with the chosen
     * model.
     */
    public static final int RESULT_AREA_CODE = 10111;
    private List<AreaCodeModel> dataList = new LinkedList<>();
    /**
     * Parsed by Color.parseColor at each header bind, so setStickHeaderColor takes a string such
     * as "#RRGGBB". An unparseable value throws at bind time, not when it is set.
     */
    private String stickHeaderColor = "#41B1FD";

    public void setStickHeaderColor(String color) {
        stickHeaderColor = color;
    }

    public void setDataList(LinkedList<AreaCodeModel> list) {
        // The given list is kept as it is, not copied. notifyDataSetChanged redraws every row.
        dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_code, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AreaCodeModel model = dataList.get(position);
        holder.name.setText(model.getName());
        holder.tel.setText("+" + model.getTel());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's context must be the hosting Activity for this cast to work.
                Activity activity = (Activity) v.getContext();
                // AreaCodeModel is Serializable, which lets it travel as an Intent extra.
                activity.setResult(RESULT_AREA_CODE, new Intent().putExtra("AreaCodeModel", model));
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Example: short name "CN" gives header id 'C', which is 67, and every row whose short
        // name starts with C shares that header.
        return dataList.get(position).getShortName().charAt(0);
    }

    @Override
    public Holder onCreateHeaderViewHolder(ViewGroup parent) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_code_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(Holder holder, int position) {
        holder.name.setText(dataList.get(position).getShortName().substring(0, 1));
        holder.itemView.setBackgroundColor(Color.parseColor(stickHeaderColor));
    }

    /**
     * One holder type serves both rows and headers; header binding uses only name.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView tel;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.area_name_tv);
            tel = view.findViewById(R.id.area_tel_tv);
        }
    }
}
