package app.adapters;

import android.content.Context;

import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.VehicleType;

import java.util.ArrayList;
import java.util.List;

import app.utils.AppUtils;

/**
 * Vehicle cards for the checkout's vehicle cover flow, names translated with the labels. A
 * vehicle shows the first of its images.
 */
public class VehicleCoverAdapter extends CoverAdapter<VehicleType> {

    private final ArrayList<LanguageLabels> labels;

    public VehicleCoverAdapter(Context context, List<VehicleType> vehicleTypes, Company company, ArrayList<LanguageLabels> labels) {
        super(context, vehicleTypes);
        this.labels = labels;
    }

    @Override
    protected String getName(VehicleType vehicle) {
        return AppUtils.translate(vehicle.getName(), labels);
    }

    @Override
    protected String getImageUrl(VehicleType vehicle) {
        return vehicle.getImage() != null && vehicle.getImage().length > 0 ? vehicle.getImage()[0] : null;
    }
}
