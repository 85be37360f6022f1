/*
 * Backs a numeric keypad in a RecyclerView. Each position maps through a fixed key table to a
 * digit or a blank cell, and a tap on a digit passes that digit to the listener. Blank cells are
 * hidden and ignore taps.
 */
package com.xxx.leopardvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xxx.leopardvideo.R;

/** Keypad for a 3-column grid: 1-9, a blank cell, 0, a blank cell. */
public class PinLockAdapter extends RecyclerView.Adapter<PinLockAdapter.KeyViewHolder> {

    /**
     * Marker for a blank cell; -1 cannot clash with any digit 0-9.
     */
    private static final int EMPTY = -1;
    /**
     * Position to key: positions 0-8 give 1-9, 9 and 11 are blank, and 10 gives 0; the item count
     * is this table's length, 12.
     */
    private static final int[] KEYS = {1, 2, 3, 4, 5, 6, 7, 8, 9, EMPTY, 0, EMPTY};

    private final LayoutInflater inflater;
    private OnNumberClickListener onNumberClickListener;

    public PinLockAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnNumberClickListener listener) {
        onNumberClickListener = listener;
    }

    @Override
    public KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeyViewHolder(inflater.inflate(R.layout.item_pin_key, parent, false));
    }

    @Override
    public void onBindViewHolder(KeyViewHolder holder, int position) {
        int key = KEYS[position];
        boolean empty = key == EMPTY;
        holder.key.setText(empty ? "" : String.valueOf(key));
        // INVISIBLE rather than GONE keeps the blank cell's space, so the cells after it stay in
        // place.
        holder.key.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        holder.key.setClickable(!empty);
    }

    @Override
    public int getItemCount() {
        return KEYS.length;
    }

    class KeyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView key;

        KeyViewHolder(View itemView) {
            super(itemView);
            key = (TextView) itemView.findViewById(R.id.pin_key);
            key.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Blank cells are checked again because every key view gets this listener; NO_POSITION
            // occurs when the holder is no longer bound to an adapter position.
            if (position == RecyclerView.NO_POSITION || KEYS[position] == EMPTY) {
                return;
            }
            if (onNumberClickListener != null) {
                onNumberClickListener.onNumberClicked(KEYS[position]);
            }
        }
    }

    public interface OnNumberClickListener {
        void onNumberClicked(int keyValue);
    }
}
