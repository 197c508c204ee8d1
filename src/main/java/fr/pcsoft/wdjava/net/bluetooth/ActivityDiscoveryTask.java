/*
 * Launches a system activity through an intent built from two class-level strings, and passes the
 * configured duration as an extra. Before launching, it registers an ExtraValueReceiver for this
 * task in the manager's shared activityReceiver field, so starting another task overwrites that
 * reference.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.utils.Loader;

class ActivityDiscoveryTask
  extends Loader
{
  final Activity activity;
  final int duration;
  final BluetoothManager2 manager;

  @Override
  protected void load() {
    // strings[0] is used both as the intent action and as the receiver's filter action, so the
    // receiver listens for the same action the activity is started with.
    Intent intent = new Intent(strings[0]);
    int duration = this.duration;
    intent.putExtra(strings[1],duration);
    manager.activityReceiver = new ExtraValueReceiver(this);
    // Registration comes before the launch, so a broadcast sent while the activity runs already
    // has a receiver.
    activity.registerReceiver(manager.activityReceiver,new IntentFilter(strings[0]));
    // 4096 is the request code under which the activity result is reported back to this activity.
    this.activity.startActivityForResult(intent,4096);
  }

  ActivityDiscoveryTask(final BluetoothManager2 manager,final int duration, final Activity activity) {
    this.manager = manager;
    this.duration = duration;
    this.activity = activity;
  }

  // Decodes an obfuscated string with a rotating XOR key.
  private static String decrypt(char[] chars)
  {
	  int length = chars.length;

	  for(int index = 0; length > index; ++index) {
	   char current = chars[index];
	   char key;
	   switch(index % 5)
	   {
	   case 0:
	    key = 56;
	    break;
	   case 1:
	    key = 60;
	    break;
	   case 2:
	    key = 46;
	    break;
	   case 3:
	    key = 60;
	    break;
	   default:
	    key = 64;
	   }

	   chars[index] = (char)(current ^ key);
	  }

	  return (new String(chars)).intern();
	 }

  private static char[] toCharBuffer(String text)
  {
	  char[] chars = text.toCharArray();
	  if(chars.length == 1) {
	   chars[0] ^= 64;
	  }

	  return chars;
	 }

	 static {
		 String encoded = "";
		 strings = new String[]{decrypt(toCharBuffer(encoded)), decrypt(toCharBuffer(encoded))};
		}
	 private static final String[] strings;
}
