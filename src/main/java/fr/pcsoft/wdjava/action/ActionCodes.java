/*
 * Integer action codes exposed as interface constants so they can be used unqualified; each
 * constant holds the number in its name, and the values leave gaps.
 */
package fr.pcsoft.wdjava.action;

public interface ActionCodes
{
	int ACTION_CODE_0 = 0;
	int ACTION_CODE_1 = 1;
	int ACTION_CODE_2 = 2;
	int ACTION_CODE_3 = 3;
	int ACTION_CODE_6 = 6;
	int ACTION_CODE_7 = 7;
	int ACTION_CODE_8 = 8;
	int ACTION_CODE_9 = 9;
	int ACTION_CODE_10 = 10;
	int ACTION_CODE_11 = 11;
	int ACTION_CODE_15 = 15;
	int ACTION_CODE_16 = 16;
	int ACTION_CODE_17 = 17;
	int ACTION_CODE_18 = 18;
	int ACTION_CODE_19 = 19;
	int ACTION_CODE_20 = 20;
	int ACTION_CODE_21 = 21;
	int ACTION_CODE_27 = 27;
	int ACTION_CODE_28 = 28;
	int ACTION_CODE_29 = 29;
	int ACTION_CODE_31 = 31;
	int ACTION_CODE_33 = 33;
	int ACTION_CODE_34 = 34;
	int ACTION_CODE_35 = 35;
	int ACTION_CODE_36 = 36;
	/**
	 * The codes jump from 36 to 1000, so code that checks for a known code cannot rely on a dense
	 * range.
	 */
	int ACTION_CODE_1000 = 1000;
	int ACTION_CODE_1001 = 1001;
}
