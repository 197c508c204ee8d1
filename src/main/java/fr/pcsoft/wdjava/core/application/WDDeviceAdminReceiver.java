package fr.pcsoft.wdjava.core.application;

import android.app.admin.DeviceAdminReceiver;

/**
 * Administrateur de l'appareil déclaré par l'application (mode kiosque).
 */
public class WDDeviceAdminReceiver extends DeviceAdminReceiver
{
}
