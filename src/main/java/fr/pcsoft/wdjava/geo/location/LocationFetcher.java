/*
 * Runs a one-shot location request as an asynchronous operation. start creates a fresh update
 * listener and registers it with both the service's listener collection and the Android
 * LocationManager. finish unregisters the listener from both, then reports the outcome to the
 * callback, if one is set. The callback receives a position instance and a status integer: 0 on
 * success, 3 when the failure is a CodedException with code 100000, and 2 for any other failure.
 */
package fr.pcsoft.wdjava.geo.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.CodedException;
import fr.pcsoft.wdjava.core.poo.WDErrorInstance;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

class LocationFetcher extends AsyncOperation<Location> {
    final LocationService service;
    final LocationManager manager;
    private LocationListener listener;
    {
        this.listener = null;
    }

    @Override
    protected void finish() {
        // The base finish runs before the listener is removed and the callback fires.
        super.finish();
        // The listener is null when start never ran, so there is nothing to unregister.
        if(this.listener != null) {
            this.manager.removeUpdates(this.listener);
            this.service.listeners.remove(this.listener);
        }

        WDCallback callback;
        if(this.hasCallback()) {
            callback = this.getCallback();
        } else {
            callback = null;
        }

        if(callback != null) {
            WDInstance wdinstance;
            int i;
            // On failure, an error instance wraps an empty position together with the exception,
            // so the callback still gets an object in its first slot.
            if(!this.hasException()) {
                wdinstance = new WDInstance(new WDGeoPosition(this.getResult()));
                i = 0;
            } else {
                Exception localException = this.getException();
                if(localException instanceof CodedException && ((CodedException)localException).getCode() == 100000) {
                    i = 3;
                } else {
                    i = 2;
                }

                wdinstance = new WDErrorInstance(new WDGeoPosition(), this.getException());
            }

            callback.execute(new WDObjet[]{wdinstance, new WDEntier4(i)});
        }
    }

    LocationFetcher(LocationService locationServices, LocationManager locationManager) {
        super();
        this.service = locationServices;
        this.manager = locationManager;
    }

    @Override
    protected void start() {
        this.listener = new LocationUpdateListener(this);
        this.service.listeners.add(this.listener);
        // Zero minimum time and zero distance mean every update from the service's chosen provider
        // reaches the listener, with no throttling.
        this.manager.requestLocationUpdates(this.service.getProvider(), 0L, 0.0F, this.listener);
    }
}
