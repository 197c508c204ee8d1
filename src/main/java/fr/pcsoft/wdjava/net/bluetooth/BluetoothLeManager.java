/*
 * Manages Bluetooth Low Energy for the application through one lazily created instance. It runs
 * timed LE scans that pass found devices to a script callback, opens GATT connections, and reads,
 * writes and subscribes to characteristics and descriptors. Each GATT operation is wrapped in a
 * DeviceGattTask kept in the shared requests list, and a new operation is refused while the same
 * device has an unfinished task there. Open connections live in the gatts map keyed by device, and
 * script callbacks are kept in maps keyed by device or by address plus characteristic UUID.
 * onFinish fails every queued task and closes every GATT.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.NamedException;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.location.manager.LocationHelper;
import fr.pcsoft.wdjava.thread.UiThread;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothLeManager extends BluetoothStateController implements BluetoothAdapter.LeScanCallback {
    /**
     * Minimum scan length in seconds; startScan raises any shorter request, e.g. 0 or -5, to this
     * value.
     */
    private static final int	SCAN_DEFAULT_SECONDS	= 1;

    /**
     * Text of the descriptor UUID that setNotification looks up and writes to enable
     * notifications; it goes through UUID.fromString, so it must form a valid UUID.
     */
    public static final String		CLIENT_CONFIG_UUID;

    /**
     * Value connect hands to each ConnectTask through setExpectedState.
     */
    private static final int		EVENT_CONNECTED	= 2;
	
	/**
	 * Texts used by position: error messages, the feature name, the system service name and the
	 * permission name; all are built once when the class loads.
	 */
	private static final String[]	messages;
	static {
		String[] sm=new String[24];
		// Each entry passes through toMaskedChars and then unmask, which restores the text
		// character by character.
		CLIENT_CONFIG_UUID = unmask(toMaskedChars(""));
		sm[0] = unmask(toMaskedChars(""));
		sm[1] = unmask(toMaskedChars(""));
		sm[2] = unmask(toMaskedChars(""));
		sm[3] = unmask(toMaskedChars(""));
		sm[4] = unmask(toMaskedChars(""));
		sm[5] = unmask(toMaskedChars(""));
		sm[6] = unmask(toMaskedChars(""));
		sm[7] = unmask(toMaskedChars(""));
		sm[8] = unmask(toMaskedChars(""));
		sm[9] = unmask(toMaskedChars(""));
		sm[10] = unmask(toMaskedChars(""));
		sm[11] = unmask(toMaskedChars(""));
		sm[12] = unmask(toMaskedChars(""));
		sm[13] = unmask(toMaskedChars(""));
		sm[14] = unmask(toMaskedChars(""));
		sm[15] = unmask(toMaskedChars(""));
		sm[16] = unmask(toMaskedChars(""));
		sm[17] = unmask(toMaskedChars(""));
		sm[18] = unmask(toMaskedChars(""));
		sm[19] = unmask(toMaskedChars(""));
		sm[20] = unmask(toMaskedChars(""));
		sm[21] = unmask(toMaskedChars(""));
		sm[22] = unmask(toMaskedChars(""));
		sm[23] = unmask(toMaskedChars(""));
		// The final field receives the array only after all 24 slots are filled.
		messages=sm;
	}

	/**
	 * Single shared manager, created on the first call to getInstance.
	 */
	private static BluetoothLeManager instance = null;

    /**
     * True from a started LE scan until stopScan; both scan methods are synchronized on this
     * instance and use it to decide whether a scan must be stopped.
     */
    private boolean scanning  = false;
    /**
     * Receives each found device; released and replaced by startScan and released by stopScan.
     */
    private WDCallback scanCallback = null;
    /**
     * Callback for adapter state changes; setStateCallback releases the previous one before
     * storing a new one.
     */
    WDCallback stateCallback = null;
    /**
     * Delayed job on the main handler that ends the scan; kept so stopScan can cancel it when the
     * scan ends early.
     */
    private Runnable scanStopTask = null;
  
    /**
     * Cached by getAdapter after the first successful fetch.
     */
    private BluetoothAdapter adapter;
    /**
     * GATT tasks for all devices; also the lock for every walk over the list here, so it must
     * exist from construction on.
     */
    List<DeviceGattTask>  requests;
    GattCallbackHandler   gattCallback = null;
    /**
     * Open GATT per device; an entry is what isConnected, checkDeviceBusy and setNotification
     * treat as a live connection.
     */
    Map<BluetoothDevice, BluetoothGatt> gatts;
    /**
     * Notification callbacks keyed by the device address followed by the characteristic UUID in
     * one string; created on first activation.
     */
    Map<String,WDCallback> characteristicCallbacks;
    /**
     * connectToDevice callbacks per device, created on first use and written under a lock on the
     * map itself.
     */
    Map<BluetoothDevice, WDCallback> connectCallbacks;


    /**
     * Sends the adapter state from getMappedState to the callback as an integer; when that call
     * throws, the callback receives -1 instead of an error.
     */
    public final void notifyDeviceCount(Callbackable pCallback) {
    	int cpt = -1;
    	try {
    		cpt = getMappedState();
		} catch (BluetoothException _bte) {
		}
		WDCallback.executeCallback(pCallback,1,2,new WDObjet[]{(WDObjet) (new WDEntier4(cpt))});
    }

	/**
	 * Replaces the state callback, releasing the old one first so it is not left held.
	 */
	public final void setStateCallback(Callbackable pCallback) {
		if (this.stateCallback != null) {
			this.stateCallback.release();
		}
		this.stateCallback = WDCallback.getCallback(pCallback,-1);
	}

    
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    	onDeviceFound(device,rssi);
    }
	
	/**
	 * Creates the manager on first use and returns the same instance afterwards.
	 */
	public static final BluetoothLeManager getInstance() {
		if (instance==null) {
			instance = new BluetoothLeManager();
		}
		return instance;
	}

	/**
	 * Only requests, the GATT handler and gatts are built here; the two callback maps start null
	 * and are created on first use.
	 */
	private BluetoothLeManager() {
		requests = new LinkedList<DeviceGattTask>();
		gattCallback = new GattCallbackHandler(this);
		gatts = new HashMap<BluetoothDevice, BluetoothGatt>();
	}
	
    @Override
    protected BluetoothAdapter getAdapter() throws BluetoothException {
    	if (adapter==null) {
    		adapter = super.getAdapter();
    		if (adapter!=null && !ApplicationManager.getInstance().getPackageManager().hasSystemFeature(messages[7])) {
    			throw new BluetoothException(MessageFormatter.format(messages[6],new String[]{}));
    		}
    	}
		return adapter;
    }

	/**
	 * Wraps the device and its signal strength for the scan callback; a result that is present,
	 * not void and false stops the scan, while no result or void keeps it running.
	 */
	private void onDeviceFound(BluetoothDevice device, int rssi) {
		if (scanCallback!=null) {
			WDObjet ret = scanCallback.execute(2,new WDObjet[]{new WDBTLEPeripherique(device),new WDEntier4(rssi)});
			if (ret != null && !ret.isVoid() && !ret.getBoolean()) {
				// Si le callback renvoie faux, on arrete le scan
				stopScan();
			} 
		}	
	}
	
	/**
	 * Starts a GATT connection to a device given either as a peripheral object or as an address
	 * string, and stores the script callback under that device in connectCallbacks, replacing any
	 * earlier entry for it.
	 */
	public final void connectToDevice(WDObjet photoDevice,Callbackable pCallback) throws BluetoothException {
		BluetoothDevice  device = null; 
		WDBTLEPeripherique device2 = photoDevice.checkType(WDBTLEPeripherique.class);
		if (device2 != null) {
			device = device2.getDevice();
		}
		else {
			String macAddress = photoDevice.getString();
			// An address that fails the platform format check signals an error before the adapter
			// is asked for the device.
			if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
				WDErreurManager.signalError(MessageFormatter.format(messages[18],new String[]{}));
			}
			
			device = requireAdapter(false).getRemoteDevice(macAddress);
		}
		
		if (device == null) {
			WDErreurManager.signalError(MessageFormatter.format(messages[5],new String[]{}));
		}
		
		WDCallback newCallback = WDCallback.getCallback(pCallback,-1);
		if (connectCallbacks == null) {    // Lazy instanciation
			connectCallbacks = new HashMap<BluetoothDevice, WDCallback>();
		}

		synchronized(connectCallbacks) {
			connectCallbacks.put(device,newCallback);
		}
		
		// autoConnect is true, so the platform keeps trying until the device is available instead
		// of failing at once; events go to the shared gattCallback.
		device.connectGatt(ApplicationManager.getInstance().getContext(), true, gattCallback);
	}
    
    /**
     * On Marshmallow and later, requests the permission named by messages[22], turning a refusal
     * into error 690010, and for apps targeting API 23 or above also requires location to be on. A
     * running scan is stopped first, then the new callback is taken, the adapter scan starts and a
     * stop job is posted.
     */
    public final synchronized void startScan(int durationSeconds,Callbackable pCallback) throws BluetoothException {
    	if (DeviceUtils.isSdkAtLeast(AndroidVersion.MARSHMALLOW)) {
    		try {
    			ApplicationManager.getInstance().requestPermissions(new String[]{messages[22]});
	    	} catch (NamedException _ne) {
	    		throw new BluetoothException(690010,_ne.getMessage());
			}
    		
    		if (ApplicationManager.getInstance().getApplicationInfo2(false).targetSdkVersion>=23 && !LocationHelper.getInstance().isLocationEnabled()) {
    			throw new BluetoothException(MessageFormatter.format(messages[23],new String[]{}));
    		}
		}
		
		// Durations below the minimum become one second, so the stop job always has a positive
		// delay.
		if (durationSeconds<SCAN_DEFAULT_SECONDS) {
			durationSeconds = SCAN_DEFAULT_SECONDS;
		}
		
		if (scanning) {
			stopScan();
		}
		// When a scan was running, stopScan already released and cleared this callback; this
		// branch covers a callback held without an active scan.
		if (scanCallback!=null) {
			scanCallback.release();
		}
		scanCallback = WDCallback.getCallback(pCallback,-1);
		
		BluetoothAdapter ba = requireAdapter(true);
		ba.startLeScan(this);
		scanning = true;
		// The job the main handler runs when the duration expires; it receives this manager.
		scanStopTask = new DelegateRunnable(this);
		 
		// Seconds become milliseconds, e.g. 5 seconds posts the stop job 5000 ms later.
		UiThread.getMainHandler().postDelayed(scanStopTask,durationSeconds * 1000);		        	
    }    
    
    /**
     * Cancels the pending stop job so it cannot fire later against a newer scan, stops the adapter
     * scan and releases the callback. Does nothing when no scan runs, so a second call has no
     * effect.
     */
    public final synchronized void stopScan() {
    	if (scanning) {
    		if (scanStopTask != null) {
    			UiThread.getMainHandler().removeCallbacks(scanStopTask);
    			scanStopTask = null;
    		}
    		DebugChecks.assertNull(adapter, messages[1]);
    		if (adapter!=null) {
    			adapter.stopLeScan(this);
    		}
    		scanning = false;
    		if (scanCallback!=null) {
				scanCallback.release();
				scanCallback = null;
			}
    	}    	
    }

    /**
     * A device counts as connected only when gatts holds a GATT for it; the platform connection
     * state is not consulted, unlike getConnectionState.
     */
    public final boolean isConnected(BluetoothDevice pDevice) {
    	return gatts != null && gatts.get(pDevice)!=null;
    }
    
    // 1 : connecte, 2 : non connecte
    public final int getConnectionState(WDBTLEPeripherique pDevice) {    	
    	// Stays 2 for a peripheral without a device, a missing system service, or any platform
    	// state other than connected.
    	int iRet = 2;
		BluetoothDevice device = pDevice.getDevice();
		if (device!=null) {
			BluetoothManager manager = (BluetoothManager)ApplicationManager.getInstance().getSystemService(messages[8]);
			if (manager!=null && manager.getConnectionState(device,BluetoothProfile.GATT)==BluetoothProfile.STATE_CONNECTED) {
				iRet = 1;
			}
		}
    	
    	return iRet;
    }

    /**
     * Does nothing when gatts already holds the device. Otherwise it refuses to start while an
     * unfinished ConnectTask for the same device is queued, then runs a new task with the given
     * timeout. Errors that are not BluetoothException are rewrapped with messages[2], then
     * messages[4], then the original message.
     */
    public final void connect(WDBTLEPeripherique pDevice,int timeout) throws BluetoothException {
    	BluetoothDevice device = pDevice.getDevice();
    	if (device==null) {
    		WDErreurManager.signalError(MessageFormatter.format(messages[5],new String[]{}));
    	}
    	
    	if (!isConnected(device)) {
			// On verifie qu'on a pas deja une requete de connexion en cours pour ce devices ...
			synchronized (requests) {
				if (requests != null && !requests.isEmpty()) {
					for (DeviceGattTask test : requests) {
						if (test instanceof ConnectTask) {
							if (!test.isFinished()) {
								if (test.getDevice().equals(device)) {
									throw new BluetoothException(MessageFormatter.format(messages[3],new String[]{}));
								}
							}
						}
					}	
				}
			}
			
			// On cree une tache de connexion
			ConnectTask task = new ConnectTask(this,device);
			try {
				task.setExpectedState(BluetoothLeManager.EVENT_CONNECTED);
				task.setTimeout(timeout);
		        task.execute();
			}
			catch (Exception t) {
				if (t instanceof BluetoothException) {
					throw (BluetoothException) t;
				}
				throw new BluetoothException(MessageFormatter.format(messages[2],new String[]{})+messages[4]+ t.getMessage());
			}
    	}
    }
   
    /**
     * Acts only on a device present in gatts: fails its unfinished ConnectTask, removes and
     * releases any pending connectToDevice callback, then removes the GATT from gatts before
     * disconnecting it, so isConnected turns false at once.
     */
    public final void disconnect(WDBTLEPeripherique pDevice) {
    	BluetoothDevice device = pDevice.getDevice();
    	if (device!=null && isConnected(device)) {
			// On verifie qu'on a pas une requete de connexion en cours pour ce devices ...
			synchronized (requests) {
				if (requests != null && !requests.isEmpty()) {
					for (DeviceGattTask test : requests) {
						if (test instanceof ConnectTask) {
							if (!test.isFinished() && test.getDevice().equals(device)) {
								test.fail(new BluetoothException(MessageFormatter.format(messages[0],new String[]{})));
							}
						}
					}	
				}
			}
			
			// On verifie qu'il n'y a pas de connectToDevice en cours ...
			if (connectCallbacks!=null) {
				synchronized(connectCallbacks) {
					WDCallback cb = connectCallbacks.remove(device);
					if (cb!=null) {
						cb.release();
					}
				}
			}
			
			// On deconnecte le GATT de ce peripherique s'il existe
			BluetoothGatt gatt  = getGatt(device);
			if(gatt !=null) {
				gatts.remove(device);
		    	gatt.disconnect();
			}
    	}    	
    }
    
     /**
      * After checkDeviceBusy confirms an open GATT with no unfinished task, runs a
      * CharacteristicTask with 1, as readDescriptor does while the writes pass 2, and returns its
      * result bytes; other exceptions are rewrapped with their message.
      */
     public final synchronized byte[] readCharacteristic(WDBTLECaracteristique pCharacteristic) throws BluetoothException {
    	BluetoothDevice device = pCharacteristic.getDevice();
        checkDeviceBusy(device);
        BluetoothGattCharacteristic characteristic = pCharacteristic.getCharacteristic();
	    	
	    CharacteristicTask task = new CharacteristicTask(this,device,characteristic,1);
	    try {
		    task.execute();
		    return task.getResult();
		}
    	catch (Exception t) {
    		if (t instanceof BluetoothException) {
    			throw (BluetoothException) t;
    		}
    		throw new BluetoothException(t.getMessage());
    	}	    	    	
    }

    /**
     * Same flow as readCharacteristic, using a DescriptorTask.
     */
    public final synchronized byte[] readDescriptor(WDBTLEDescripteur pDescriptor) throws BluetoothException {
    	BluetoothDevice device = pDescriptor.getDevice();
	    checkDeviceBusy(device);
	    BluetoothGattDescriptor descriptor = pDescriptor.getDescriptor();
	    	
	    DescriptorTask task = new DescriptorTask(this,device,descriptor,1);
	    try {
		    task.execute();
    	return task.getResult();
		}
    	catch (Exception t) {
    		if (t instanceof BluetoothException) {
    			throw (BluetoothException) t;
    		}
    		throw new BluetoothException(t.getMessage());
    	}
    }
    
    /**
     * The buffer is stored on the characteristic before the task runs with 2; returns whatever the
     * task gives as its result.
     */
    public final synchronized byte[] writeCharacteristic(WDBTLECaracteristique pCharacteristic,byte[] buffer) throws BluetoothException {
    	BluetoothDevice device = pCharacteristic.getDevice();
    	checkDeviceBusy(device);
    	BluetoothGattCharacteristic  characteristic = pCharacteristic.getCharacteristic();
    	
    	characteristic.setValue(buffer);
    	CharacteristicTask task = new CharacteristicTask(this,device,characteristic,2);
    	try {
	        task.execute();
	    return task.getResult();
	    }
		catch (Exception t) {
			if (t instanceof BluetoothException) {
				throw (BluetoothException) t;
			}
			throw new BluetoothException(t.getMessage());
		}	    	    
    }
    
    /**
     * Same flow as writeCharacteristic but returns nothing; the buffer is stored on the descriptor
     * first.
     */
    public final synchronized void writeDescriptor(WDBTLEDescripteur pDescriptor,byte[] buffer) throws BluetoothException {
    	BluetoothDevice device = pDescriptor.getDevice();
    	checkDeviceBusy(device);
    	BluetoothGattDescriptor descriptor = pDescriptor.getDescriptor();
    	
    	descriptor.setValue(buffer);
    	DescriptorTask task = new DescriptorTask(this,device,descriptor,2);
    	try {
	        task.execute();
	    }
		catch (Exception t) {
			if (t instanceof BluetoothException) {
				throw (BluetoothException) t;
			}
			throw new BluetoothException(t.getMessage());
		}
    }
    
	/**
	 * Requires an open GATT for the device, otherwise throws. Turning on stores the callback under
	 * address plus UUID, replacing any earlier one, enables local notification and, when the
	 * characteristic has the client configuration descriptor, writes the enable value straight to
	 * the GATT without a task. Turning off releases the stored callback and disables local
	 * notification without writing the descriptor.
	 */
	public final void setNotification(WDBTLECaracteristique pCharacteristic,boolean activation,Callbackable pCallback) throws BluetoothException {
    	BluetoothGattCharacteristic  characteristic = pCharacteristic.getCharacteristic();

    	BluetoothDevice device = pCharacteristic.getDevice();
    	if (device==null) {
    		WDErreurManager.signalError(MessageFormatter.format(messages[19],new String[]{}));
    	}
    	
    	BluetoothGatt gatt = gatts.get(device);
    	if (gatt!=null) {
    		String keyCallback = device.getAddress()+characteristic.getUuid();
    		if (activation) {
    			WDCallback newCallback = WDCallback.getCallback(pCallback,-1);
    			
    			if (characteristicCallbacks == null) {    // Lazy instanciation
    				characteristicCallbacks = new HashMap<String,WDCallback>();
    			}

   				characteristicCallbacks.put(keyCallback,newCallback);
    			
    			gatt.setCharacteristicNotification(characteristic, true);
    	    	// On ecrit le descripteur de configuration pour activer les notifications
    	    	BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(CLIENT_CONFIG_UUID));
    	    	if (descriptor != null) {
    	    		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    	    		gatt.writeDescriptor(descriptor);
    	    	}
    		}
    		else {
    			if (characteristicCallbacks!=null) {
		    		WDCallback cb = characteristicCallbacks.remove(keyCallback);
	    			if (cb!=null) {
	    				cb.release();
	    			}
    			}
    			gatt.setCharacteristicNotification(characteristic, false);
    		}
    	}
    	else {
    		throw new BluetoothException(MessageFormatter.format(messages[20],new String[]{}));
    	}
    }
	
    /**
     * Common check before every read and write: the device must be present, have an open GATT in
     * gatts and have no unfinished task of any kind in requests; each failure reports its own
     * message.
     */
    private final void checkDeviceBusy(BluetoothDevice pDevice) throws BluetoothException {
    	if (pDevice==null) {
    		WDErreurManager.signalError(MessageFormatter.format(messages[19],new String[]{}));
    	}
    	
    	BluetoothGatt gatt = gatts.get(pDevice);
		if (gatt==null) {
			throw new BluetoothException(MessageFormatter.format(messages[20],new String[]{}));
		}

		// On verifie que le GATT ne soit pas deja utilise ...
		synchronized (requests) {
			if (requests!=null && !requests.isEmpty()) {
				for (DeviceGattTask test : requests) {
					if (!test.isFinished()) {
						if (test.getDevice().equals(pDevice)) {
							throw new BluetoothException(MessageFormatter.format(messages[21],new String[]{}));
						}
					}
				}
			}
		}
    }  
    
	/**
	 * Returns null when the device has no open GATT.
	 */
	final BluetoothGatt getGatt(BluetoothDevice pDevice) {
		return gatts!=null?gatts.get(pDevice):null;
	}

	/**
	 * Parent cleanup runs first; then every queued task, finished or not, is failed with
	 * messages[0], and every open GATT is closed while the gatts entries remain.
	 */
	@Override
	public void onFinish() {
		// Finalisation spécifique 
		super.onFinish();
		
		// 1/ On arrete les operations en cours
		synchronized(requests) {
			for(DeviceGattTask task : requests) {
				task.fail(new BluetoothException(MessageFormatter.format(messages[0],new String[]{})));
			}
		}
		
		// On ferme toutes les connexions
		if (gatts != null && !gatts.isEmpty()) {
			for (BluetoothGatt gatt : gatts.values()) {
				gatt.close();
			}
		}
		
	}

    /**
     * Maps a GATT status code to its message; success and any code not listed return an empty
     * string.
     */
    final String getErrorMessage(int status) {
    	String errorMessage = "";
    	switch (status) {    	
		case BluetoothGatt.GATT_SUCCESS:
			break;
		case BluetoothGatt.GATT_READ_NOT_PERMITTED:
			errorMessage = messages[11];
			break;
		case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
			errorMessage = messages[17];
			break;
		case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
			errorMessage = messages[16];
			break;
		case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
			errorMessage = messages[14];
			break;
		case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
			errorMessage = messages[15];
			break;
		case BluetoothGatt.GATT_INVALID_OFFSET:
			errorMessage = messages[9];
			break;
		case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
			errorMessage = messages[12];
			break;
		case BluetoothGatt.GATT_CONNECTION_CONGESTED:
			errorMessage = messages[13];
			break;
		case BluetoothGatt.GATT_FAILURE:
			errorMessage = messages[10];
			break;
    	}
    	return errorMessage;
    }
    
	// Dechiffrement des chaines de la classe
	private static String unmask(char[] s1) {
		// Each character is XORed with one of five keys chosen by its index modulo 5, so indexes 0
		// and 5 share a key; the array is changed in place and the result is interned, so equal
		// texts share one String.
		int k=0;
		int l=s1.length;
		while(l>k) {
			char s=s1[k];
			switch(k%5) {
				case 0:
 					s=(char)(s^0x6C);
					break;
				case 1:
 					s=(char)(s^0x43);
					break;
				case 2:
					s=(char)(s^0x2B);
					break;
				case 3:
 					s=(char)(s^0x17);
					break;
				case 4:
 					s=(char)(s^0x48);
					break;
			}
		  s1[k]=s;
		  k=k+1;
		}
	  return new String(s1).intern();
	}
	
	/**
	 * Converts the text to a char array; a one-character text has that character XORed with 0x48,
	 * and other lengths pass through unchanged.
	 */
	private static char[] toMaskedChars(String s) {
		char[] s1 = s.toCharArray();
		if (s1.length == 1) {
			s1[0]=(char)(s1[0]^0x48);
		}
	  return s1;
	}

	/**
	 * L'adaptateur allumé, pour un scan fait hors de ce gestionnaire (les beacons).
	 */
	public final BluetoothAdapter getLeAdapter() throws BluetoothException {
		// Same adapter request as startScan, with the flag set to true.
		return requireAdapter(true);
	}
}
