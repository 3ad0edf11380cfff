/*
 * Receives an AssetsSerialNo, its position and its new checked state.
 */
package app.listeners;

import com.belnono.app.models.AssetsSerialNo;

public interface SerialSelectListener {
    void onSerialSelected(AssetsSerialNo serial, int position, boolean checked);
}
