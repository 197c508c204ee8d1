/*
 * Carries a Bluetooth failure message and an optional integer error code; only the (int, String)
 * constructor sets the code, so the other two constructors leave it at 0.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

public class BluetoothException extends WDCoreException
   {
   private int errorCode = 0;

   public BluetoothException(int code,String message)
      {
      super(message);
      this.errorCode = code;
      }

   public BluetoothException(String message)
      {
      super(message);
      }

   public BluetoothException(String exception,String message)
      {
      super(exception,message);
      }

   /**
    * 返回构造时给定的错误代码，未给定时为 0。
    */
   @Override
   public final int getErrorCode()
      {
      return this.errorCode;
      }
   }
