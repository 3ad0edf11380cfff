/*
 * Shows a list of SearchPlace results with each place's name and address, and passes a tapped
 * place to an optional OnPlaceSelectedListener. Each holder registers itself as the click handler
 * for its whole row. The listener is read at click time, so it can be set or replaced at any point
 * after construction.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.SearchPlace;

import java.util.List;

public class SearchPlaceAdapter extends  RecyclerView.Adapter<SearchPlaceAdapter.PlaceViewHolder>{

    private List<SearchPlace> places;
    private OnPlaceSelectedListener listener;

    public SearchPlaceAdapter(List<SearchPlace> places){
        this.places = places;
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int i) {

        SearchPlace place = places.get(i);
        holder.nameText.setText(place.getName());
        holder.addressText.setText(place.getAddress());
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.places_item_layout, viewGroup, false);
        return new PlaceViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    /**
     * Passing null stops click reporting, since onClick checks the listener before calling it.
     */
    public void setOnPlaceSelectedListener(OnPlaceSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnPlaceSelectedListener{
        void onPlaceSelected(SearchPlace place);
    }


    public class PlaceViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener{

        TextView nameText, addressText;

        PlaceViewHolder(View view){
            super(view);

            nameText = view.findViewById(R.id.place_name);
            addressText = view.findViewById(R.id.txt_place_description);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // getAdapterPosition returns NO_POSITION while a row is being removed or the adapter
            // is waiting for a layout pass, so such clicks are dropped. Otherwise the place is
            // read from the current list at that position.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION){
                listener.onPlaceSelected(places.get(position));
            }

        }
    }
}
