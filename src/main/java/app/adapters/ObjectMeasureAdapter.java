/*
 * Lists detected objects, each row showing its first label, its confidence and a size in
 * centimetres taken from the first result's bounding box. Width and height come from the box, in
 * pixels. When the object has a length string, that is parsed and converted too. Binding builds
 * two texts: one with line breaks for the row, and a single-line one that goes to the listener on
 * a tap. An ObjectMeasures holding the same numbers goes with it, along with the code 1.
 */
package app.adapters;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.MLObject;
import com.belnono.app.models.ObjectMeasures;

import java.util.List;

import app.listeners.ObjectClickListener;
import app.utils.AppUtils;

public class ObjectMeasureAdapter extends RecyclerView.Adapter<ObjectMeasureAdapter.ObjectViewHolder> {

    private List<MLObject> objects;
    private final ObjectClickListener listener;
    private Typeface regularFont, mediumFont, boldFont;;
    private Company company;
    public ObjectMeasureAdapter(List<MLObject> items, ObjectClickListener listener, Company company) {
        this.objects = items;
        this.listener = listener;
        this.company = company;
    }
    /**
     * The company's button background colour is used as the text colour, and only when it is
     * non-empty.
     */
    private void applyButtonTextColour(TextView text){
        if(company != null){
            if(company.getButtonsBackgroundColour().length() > 0){
                text.setTextColor(Color.parseColor(company.getButtonsBackgroundColour()));
            }
        }
    }
    @Override
    public void onBindViewHolder(final ObjectViewHolder holder, final int position) {
        // Each item needs at least one label and one result, or get(0) throws
        // IndexOutOfBoundsException.
        MLObject item = objects.get(position);
        holder.nameText.setText(item.getObject_labels().get(0).getText());
        holder.confidenceText.setText( "Conf Lvl: " + AppUtils.formatDecimal(item.getObject_labels().get(0).getConfidence()));
        Rect box = item.getResults().get(0).getBoundingBox();
        String str_measures = "";
        ObjectMeasures measures = new ObjectMeasures();
        // 0.0264583333 converts pixels to centimetres
        if (item.getStr_length() == null) {
            // For example, a box 378 pixels wide gives 378 × 0.0264583333 ≈ 10.0 cm before
            // AppUtils.formatMeasure formats it. The line-broken text goes on the row, and then
            // str_measures is rebuilt as a single line with " : " for the click.
            str_measures = "Wd x Ht (in cm)\n" + AppUtils.formatMeasure(Double.valueOf(box.width()*0.0264583333)) + " cm | " + AppUtils.formatMeasure(Double.valueOf(box.height()*0.0264583333))
                    + " cm ";
            holder.measuresText.setText(str_measures);
            str_measures = "Wd x Ht (in cm)" + " : " + AppUtils.formatMeasure(box.width()*0.0264583333) + " cm | " + AppUtils.formatMeasure(box.height()*0.0264583333)
                    + " cm ";
            measures.setDb_width(box.width() * 0.0264583333);
            measures.setDb_height(box.height() * 0.0264583333);
        } else {
            str_measures = "Wd x Ht x Ln (in cm)\n" + AppUtils.formatMeasure(Double.valueOf(box.width()*0.0264583333)) + " cm | " + AppUtils.formatMeasure(Double.valueOf(box.height()*0.0264583333))
                    + " cm | "+ AppUtils.formatMeasure(Double.valueOf(Double.parseDouble(item.getStr_length())*0.0264583333)) + " cm ";
            holder.measuresText.setText(str_measures);
            str_measures = "Wd x Ht x Ln (in cm)" + " : " + AppUtils.formatMeasure(box.width()*0.0264583333) + " cm | " + AppUtils.formatMeasure(box.height()*0.0264583333)
                    + " cm | "+ AppUtils.formatMeasure(Double.parseDouble(item.getStr_length())*0.0264583333) + " cm ";
            measures.setDb_width(box.width() * 0.0264583333);
            measures.setDb_height(box.height() * 0.0264583333);
            // Only this branch sets a length on the measures, so objects without a length string
            // pass a measures with no length set.
            measures.setDb_length(Double.parseDouble(item.getStr_length())*0.0264583333);

        }
        // The anonymous listener needs an effectively final copy of the click text.
        String finalStr_measures = str_measures;
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label and confidence are read again through the bind-time position. The measure
                // text and the measures object were captured when the row was bound.
                if (listener != null && objects.size() > 0) {
                    listener.onObjectClick(objects.get(position).getObject_labels().get(0).getText(), "" + objects.get(position).getObject_labels().get(0).getConfidence(), finalStr_measures, measures, 1
                    );
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public ObjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The three fonts are loaded from assets again each time a holder is created.
        regularFont = Typeface.createFromAsset(parent.getContext().getResources().getAssets(), "Poppins-Regular.ttf");
        mediumFont = Typeface.createFromAsset(parent.getContext().getResources().getAssets(), "Poppins-Medium.ttf");
        boldFont = Typeface.createFromAsset(parent.getContext().getResources().getAssets(), "Poppins-Bold.ttf");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.object_item_layout, parent, false);
        return new ObjectViewHolder(view);
    }

    class ObjectViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText, confidenceText, measuresText;
        public CardView cardView;
        public ObjectViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
            confidenceText = itemView.findViewById(R.id.txt_confidence_level);
            measuresText = itemView.findViewById(R.id.txt_measures);
            cardView = itemView.findViewById(R.id.cvMain);
            applyButtonTextColour(nameText);
            applyButtonTextColour(confidenceText);
            applyButtonTextColour(measuresText);
        }
    }
}
