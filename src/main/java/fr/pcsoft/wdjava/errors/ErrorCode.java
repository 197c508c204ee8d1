/*
 * Exception that carries an integer error code alongside its message and reports it through the
 * overridden getCode.
 */
package fr.pcsoft.wdjava.errors;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

public class ErrorCode extends WDCoreException {
   private int code = 0;

   public ErrorCode(String message, int code) {
      super(message);
      this.code = code;
   }

   /**
    * Sets no code, so getCode returns zero for exceptions built this way.
    */
   public ErrorCode(String message, String details) {
      super(message, details);
   }

   @Override
   public int getCode() {
      return this.code;
   }
}
