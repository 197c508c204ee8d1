/*
 * Maps each ErrorField constant to a fixed number from 1 to 25, indexed by the constant's ordinal,
 * in the form a switch over the enum can look up. The table is filled once in the static
 * initializer. A constant listed here that no longer exists raises NoSuchFieldError, which is
 * caught so the remaining ones are still recorded and that slot stays 0. Constants present in
 * ErrorField but not listed here also keep 0.
 */
package fr.pcsoft.wdjava.core.erreur.report;

class ErrorFieldSwitchMap {
	/**
	 * Sized by the current count of ErrorField constants, so every ordinal is a valid index; the
	 * default 0 means no case number was assigned.
	 */
	final static int[]	errorFieldOrdinals	= new int[ ErrorField.values()
																	.length ];
	static {
		// Each assignment sits in its own try block, so one missing constant does not skip the
		// assignments after it.
		try {
			errorFieldOrdinals[ ErrorField.APP_NAME.ordinal()] = 1;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.APP_VERSION.ordinal()] = 2;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.APP_PACKAGE_NAME.ordinal()] = 3;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.APP_START_DATETIME.ordinal()] = 4;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.APP_FRAMEWORK_VERSION.ordinal()] = 5;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.DEVICE_MODEL.ordinal()] = 6;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.DEVICE_MANUFACTURER.ordinal()] = 7;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.DEVICE_BRAND.ordinal()] = 8;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.ANDROID_VERSION_NUM.ordinal()] = 9;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.ANDROID_API_LEVEL.ordinal()] = 10;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.TOTAL_MEMORY_SIZE.ordinal()] = 11;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.AVAILABLE_MEM_SIZE.ordinal()] = 12;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.DISPLAY_DENSITY.ordinal()] = 13;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.DISPLAY_RESOLUTION.ordinal()] = 14;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.ERROR_DATETIME.ordinal()] = 15;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.ERROR_MESSAGE.ordinal()] = 16;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.ERROR_SYSTEM_MESSAGE.ordinal()] = 17;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.ERROR_DEBUG_MESSAGE.ordinal()] = 18;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.ERROR_CODE.ordinal()] = 19;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.ERROR_THREAD.ordinal()] = 20;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.ERROR_STACK_TRACE.ordinal()] = 21;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.ERROR_WL_STACK_TRACE.ordinal()] = 22;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.ERROR_WL_FUNCTION.ordinal()] = 23;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			errorFieldOrdinals[ ErrorField.ERROR_WL_PROCESS.ordinal()] = 24;
		}
		catch( NoSuchFieldError ignore ) {}
		try {
			// SCREENSHOT_PATH receives the highest number, 25, matching the count of listed
			// constants.
			errorFieldOrdinals[ ErrorField.SCREENSHOT_PATH.ordinal()] = 25;
		}
		catch( NoSuchFieldError ignore ) {}
	}
}
