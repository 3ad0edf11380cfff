/*
 * Receives a clicked AssetsSerialNo with its position and integer mode.
 */
package app.listeners;

import com.belnono.app.models.AssetsSerialNo;

public interface SerialListener {
    void onSerialClicked(AssetsSerialNo serial, int position, int mode);
}
