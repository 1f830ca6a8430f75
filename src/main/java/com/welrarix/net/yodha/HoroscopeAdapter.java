/*
 * Binds horoscope entries to RecyclerView rows and pairs each entry's name and detail text with a
 * sign drawable chosen by its position. Tapping a row's detail text opens a dialog. The dialog
 * repeats the name, detail and drawable at the row's current adapter position, and on Lollipop and
 * later the image is tinted in the primary color. The activity supplies the dialog's context and
 * the color lookup.
 */
package com.welrarix.net.yodha;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrarix.net.yodha.ViewModel.horoscopes.DataItem;

import java.util.List;

public class HoroscopeAdapter extends RecyclerView.Adapter {
    private final HoroscopesActivity activity;
    private final List<DataItem> data;
    /**
     * Sign drawables run in zodiac order from Aries to Pisces, and the adapter indexes them by row
     * position. The data list must therefore hold at most twelve items in this same order, because
     * position 12 or beyond throws ArrayIndexOutOfBoundsException.
     */
    private int[] imageId = {
            R.drawable.aries,
            R.drawable.taurus,
            R.drawable.gemini,
            R.drawable.cancer,
            R.drawable.leo,
            R.drawable.virgo,
            R.drawable.libra,
            R.drawable.scorpio,
            R.drawable.sagittarius,
            R.drawable.capricorn,
            R.drawable.aquarius,
            R.drawable.pisces
    };

    public HoroscopeAdapter(HoroscopesActivity horoscopesActivity, List<DataItem> receivedHoroscopesData) {
        this.activity = horoscopesActivity;
        this.data = receivedHoroscopesData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_horoscope_item, parent, false);
        return new HoroscopeHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataItem dataItem = data.get(position);
        HoroscopeHolder row = (HoroscopeHolder) holder;
        row.name.setText(dataItem.getName());
        row.details.setText(dataItem.getDetail());
        // For example, the row at position 4 shows the leo drawable, whatever the entry's name
        // says.
        row.imgHoroscope.setImageResource(imageId[position]);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only recycled for the position it
        // first showed.
        return position;
    }

    private class HoroscopeHolder extends RecyclerView.ViewHolder {
        private ImageView imgHoroscope;
        private TextView name, details;

        public HoroscopeHolder(View itemView) {
            super(itemView);
            imgHoroscope = itemView.findViewById(R.id.imgHoroscope);
            name = itemView.findViewById(R.id.name);
            details = itemView.findViewById(R.id.details);
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.layout_horoscope_dialog);
                    TextView title = dialog.findViewById(R.id.title);
                    TextView desc = dialog.findViewById(R.id.desc);
                    ImageView imgItem = dialog.findViewById(R.id.imgItem);
                    // getAdapterPosition is read at tap time, so the dialog shows the entry the
                    // row holds now rather than the one it was created for.
                    imgItem.setImageResource(imageId[getAdapterPosition()]);
                    //Set the tint ColorState List if the container is more than equal to lollipop
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imgItem.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.colorPrimary)));
                    }
                    title.setText(data.get(getAdapterPosition()).getName());
                    desc.setText(data.get(getAdapterPosition()).getDetail());
                    dialog.show();
                }
            });
        }
    }
}
