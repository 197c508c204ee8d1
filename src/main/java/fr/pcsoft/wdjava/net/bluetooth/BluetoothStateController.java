/*
 * Gets the device Bluetooth adapter, reports its state as small integers, switches its power and
 * forwards state broadcasts to one stored callback. startListening registers a
 * StateChangeReceiver, which reads the shared callback field and calls mapState on each broadcast.
 * stopListening, which onFinish also runs, unregisters that receiver and clears the callback.
 * Every public method obtains the adapter through requireAdapter and getAdapter, so a missing
 * adapter surfaces as a BluetoothException.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.LauncherCallbacks;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

abstract class BluetoothStateController extends LauncherCallbacks
   {
   private final static String[] decodedStrings;
   /**
    * Built once at class load. Index 0 tags the log entry in onFinish, 1 names the system service,
    * 2 and 4 are message templates for a missing and a disabled adapter, and 3 is the broadcast
    * action listened for.
    */
   static
      {
      decodedStrings=new String[5];
      decodedStrings[0]= decodeString(stringToChars(""));
      decodedStrings[1]= decodeString(stringToChars(""));
      decodedStrings[2]= decodeString(stringToChars(""));
      decodedStrings[3]= decodeString(stringToChars(""));
      decodedStrings[4]= decodeString(stringToChars(""));
      }
   /**
    * Non-null only while registered; startListening uses it to avoid registering twice, and
    * stopListening uses it to know what to unregister.
    */
   private BroadcastReceiver stateReceiver = null;
   /**
    * Package-private so StateChangeReceiver can read it on each broadcast; while it is null,
    * broadcasts are ignored.
    */
   WDCallback callback = null;

   protected BluetoothStateController()
      {
      ApplicationManager.getInstance().ajouterListener(this);
      }

   /**
    * <p>
    * 回调名为空字符串时停止监听，否则注册适配器状态变化的回调。返回调用时的适配器状态。
    */
   public final int startListening(Callbackable callback) throws BluetoothException
      {
      // The state is read before the callback changes and is returned as the raw adapter constant,
      // not as the mapState value.
      BluetoothAdapter adapter=requireAdapter(false);
      int state =adapter.getState();
      if(callback.toString().equals("")==true)
         {
         this.stopListening();
         }
      else
         {
         // A repeat call replaces the callback but keeps the existing receiver, which picks up the
         // new callback from this field at the next broadcast.
         this.callback=WDCallback.getCallback(callback,-1);
         if(this.stateReceiver==null)
            {
            IntentFilter filter=new IntentFilter();
            filter.addAction(decodedStrings[3]);
            this.stateReceiver=new StateChangeReceiver(this);
            ApplicationManager.getInstance().registerReceiver(stateReceiver,filter,false);
            }
         }
      return state;
      }

   protected final BluetoothAdapter requireAdapter(boolean enabled) throws BluetoothException
      {
      BluetoothAdapter adapter=this.getAdapter();
      // Each caller in this class passes false, so for them only a missing adapter fails here.
      if(enabled==true && adapter.isEnabled()==false)
         {
         throw new BluetoothException(MessageFormatter.format(decodedStrings[4],new String[0]));
         }
      return adapter;
      }

   public final int getMappedState() throws BluetoothException
      {
      return this.mapState(requireAdapter(false).getState());
      }

   public final int setPowerState(boolean enable) throws BluetoothException
      {
      BluetoothAdapter adapter=this.requireAdapter(false);
      int state =adapter.getState();
      // A request is skipped when the adapter is already at or moving toward the wanted state; for
      // example, enable while TURNING_ON does nothing.
      if((enable==true) && (state!=BluetoothAdapter.STATE_ON) && (state!=BluetoothAdapter.STATE_TURNING_ON))
         {
         adapter.enable();
         }
      else
         if((enable==false) && (state!=BluetoothAdapter.STATE_OFF) && (state!=BluetoothAdapter.STATE_TURNING_OFF))
            {
            adapter.disable();
            }
      // The state is read again after the request, so it can still show a transition, such as 2
      // for turning on rather than 1.
      return mapState(adapter.getState());
      }

   protected BluetoothAdapter getAdapter() throws BluetoothException
      {
      BluetoothManager manager;
      BluetoothAdapter adapter=null;
      // From JELLY_BEAN_MR2 on, the adapter comes from the system service; earlier versions use
      // the default adapter. A null manager and a null adapter both end in the exception below.
      if(DeviceUtils.isSdkAtLeast(AndroidVersion.JELLY_BEAN_MR2)==true)
         {
         manager=(BluetoothManager)ApplicationManager.getInstance().getSystemService(decodedStrings[1]);
         if(manager!=null)
            {
            adapter=manager.getAdapter();
            }
         }
      else
         {
         adapter=BluetoothAdapter.getDefaultAdapter();
         }
      if(adapter==null)
         {
         throw new BluetoothException(MessageFormatter.format(decodedStrings[2],new String[0]));
         }
      return adapter;
      }

   private final void stopListening()
      {
      if(stateReceiver!=null)
         {
         ApplicationManager.getInstance().unregisterReceiver(this.stateReceiver);
         // Clearing the field lets a later startListening register a new receiver.
         this.stateReceiver=null;
         }
      this.callback=null;
      }

   @Override
   public void onFinish()
      {
      try
         {
         // An error while unregistering is logged rather than thrown, so finishing carries on.
         this.stopListening();
         }
      catch(Exception e)
         {
         DebugChecks.logError(decodedStrings[0],e);
         }
      }

   /**
    * 将适配器状态转换为回调使用的状态值，未知状态返回 -1。
    */
   int mapState(int state)
      {
      // Example: STATE_TURNING_OFF gives 3, while the -1 default that StateChangeReceiver reads
      // for a missing extra also comes back as -1.
      int i=-1;
      switch(state)
         {
         case BluetoothAdapter.STATE_ON:
            i=1;
            break;
         case BluetoothAdapter.STATE_OFF:
            i=4;
            break;
         case BluetoothAdapter.STATE_TURNING_ON:
            i=2;
            break;
         case BluetoothAdapter.STATE_TURNING_OFF:
            i=3;
            break;
         default:
            break;
         }
      return i;
      }
    /**
     * Each char is XORed in place with a mask picked by its index modulo 5, and the resulting
     * string is interned.
     */
    private static String decodeString(char[] chars) {		int length = chars.length;		for (int i = 0; length > i; i++) {			char c = chars[i];			int xorMask = 0;			switch (i % 5) {		
	case 0:
	xorMask = 16;
				break;			case 1:
	xorMask = 110;
				break;			case 2:
	xorMask = 82;
				break;			case 3:
	xorMask = 3;
				break;			default:
	xorMask = 42;
				break;			}
		chars[i] = (char) (c ^ xorMask);		}
		return new String(chars).intern();	}
    
    /**
     * A one-char input gets an extra XOR with 0x2a before decodeString runs; inputs of any other
     * length pass through unchanged.
     */
    private static char[] stringToChars(String s) {		char[] charArray =  s.toCharArray();		if (charArray.length == 1) {			charArray[0] ^= 0x2a;		}		return charArray;	}
   }
