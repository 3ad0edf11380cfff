/*
 * Receives a clicked object's label, confidence, measures text, measures and type.
 */
package app.listeners;

import com.belnono.app.models.ObjectMeasures;

public interface ObjectClickListener {
    void onObjectClick(String label, String confidence, String measuresText, ObjectMeasures measures, int type);
}
