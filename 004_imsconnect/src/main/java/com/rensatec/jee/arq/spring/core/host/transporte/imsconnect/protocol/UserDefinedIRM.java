/*
 * Builds and serializes a fixed 28-byte message prefix. Callers fill the header fields through the
 * setters, then writeTo emits them in a fixed order after a length that each subclass supplies
 * through getIRMLength. The byte constants are the allowed values for those fields, and most of
 * them are one-byte wait-time codes. toTimerValue turns a period in milliseconds into one of those
 * codes by keeping only its largest nonzero unit, and fromTimerValue maps a code back to
 * milliseconds, returning -1 for codes it does not list. The two static conversions never touch
 * the timer field, so a caller converts first and passes the result to setTimer.
 */
package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.protocol;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public abstract class UserDefinedIRM {
	
	/**
	 * Number of bytes writeTo emits: 2 length + 1 level + 1 f0 + 8 exit ID + 2 NAK code + 2
	 * reserved + 4 single bytes (f5, timer, socket type, encoding) + 8 client ID = 28. Keep this
	 * in step with writeTo if a field is added or removed there.
	 */
	protected static final int IRM_PREFIX_FIXED_PORTION_LENGTH	= 28;

	/**
	 * Values for the architectural-level byte, which is written right after the two length bytes;
	 * 0 is the default held in architecturalLevel.
	 */
	public static final byte	IRM_ARCH0						= 0;
	public static final byte	IRM_ARCH1						= 1;
	public static final byte	IRM_ARCH2						= 2;
	public static final byte	IRM_ARCH3						= 3;
	
	/**
	 * Single-bit flags for the f0 byte, so several can be OR-ed into one value for setF0. Values
	 * of 0x80 and above need the (byte) cast because Java bytes are signed: 0x80 is stored as -128
	 * but is still written as the single byte 0x80.
	 */
	public static final byte	IRM_F0_SYNONLY					= ( byte ) 0x80;
	public static final byte	IRM_F0_SYNASYN					= ( byte ) 0x40;
	public static final byte	IRM_F0_SYNCNAK					= ( byte ) 0x20;
	public static final byte	IRM_F0_NAKRSN					= ( byte ) 0x10;
	/**
	 * These two low bits sit apart from the high-bit flags above, so they can be combined with
	 * them.
	 */
	public static final byte	IRM_F0_XMLTD					= 0x01;
	public static final byte	IRM_F0_XML_D					= 0x02;
	public static final byte	IRM_F0_UNSET					= 0x00;
	
	/**
	 * Default for nakReasonCode; the byte widens to the short 0, which is written as two zero
	 * bytes.
	 */
	public static final byte	IRM_NAK_RSNCDE_UNSET			= 0x00;
	
	/**
	 * Bit values for the f5 byte. Each one is a distinct single bit (0x80, 0x40, 0x10, 0x08, 0x04,
	 * 0x02, 0x01), so they can be combined with OR; IRM_F5_DEFAULT (0) sets none of them.
	 */
	public static final byte	IRM_F5_OTMA_HEADERS_BUILT_BY_CLIENT	= ( byte ) 0x80;	// OTMA headers are built by the client
	public static final byte	IRM_F5_TRANSLATION_DONE_BY_CLIENT = 0x40;
	public static final byte	IRM_F5_SINGLE_MESSAGE_WAIT_OPTION = 0x10;
	public static final byte	IRM_F5_NO_AUTOFLOW				= 0x04;			// Disable OTMA auto-flow
	public static final byte	IRM_F5_AUTOFLOW					= 0x02;			// Enable OTMA auto-flow
	public static final byte	IRM_F5_SINGLE_MESSAGE			= 0x01;
	public static final byte	IRM_F5_XID						= 0x08;
	public static final byte	IRM_F5_DEFAULT					= 0x00;
	
	/**
	 * Wait-time codes for the timer byte, laid out in five consecutive runs: 0x01-0x18 step 10 ms
	 * from 10 to 240 ms, 0x19-0x27 step 50 ms from 250 to 950 ms, 0x28-0x62 one second each from 1
	 * to 59 s, 0x63-0x9D one minute each from 1 to 59 min, and 0x9E for one hour. The cases in
	 * toTimerValue and fromTimerValue follow this layout.
	 */
	public static final byte	IRM_TIMER_0_01_SECONDS			= 0x01;			// Timer in one-hundredth-second units
	public static final byte	IRM_TIMER_0_02_SECONDS			= 0x02;
	public static final byte	IRM_TIMER_0_03_SECONDS			= 0x03;
	public static final byte	IRM_TIMER_0_04_SECONDS			= 0x04;
	public static final byte	IRM_TIMER_0_05_SECONDS			= 0x05;
	public static final byte	IRM_TIMER_0_06_SECONDS			= 0x06;
	public static final byte	IRM_TIMER_0_07_SECONDS			= 0x07;
	public static final byte	IRM_TIMER_0_08_SECONDS			= 0x08;
	public static final byte	IRM_TIMER_0_09_SECONDS			= 0x09;
	public static final byte	IRM_TIMER_0_10_SECONDS			= 0x0A;
	public static final byte	IRM_TIMER_0_11_SECONDS			= 0x0B;
	public static final byte	IRM_TIMER_0_12_SECONDS			= 0x0C;
	public static final byte	IRM_TIMER_0_13_SECONDS			= 0x0D;
	public static final byte	IRM_TIMER_0_14_SECONDS			= 0x0E;
	public static final byte	IRM_TIMER_0_15_SECONDS			= 0x0F;
	public static final byte	IRM_TIMER_0_16_SECONDS			= 0x10;
	public static final byte	IRM_TIMER_0_17_SECONDS			= 0x11;
	public static final byte	IRM_TIMER_0_18_SECONDS			= 0x12;
	public static final byte	IRM_TIMER_0_19_SECONDS			= 0x13;
	public static final byte	IRM_TIMER_0_20_SECONDS			= 0x14;
	public static final byte	IRM_TIMER_0_21_SECONDS			= 0x15;
	public static final byte	IRM_TIMER_0_22_SECONDS			= 0x16;
	public static final byte	IRM_TIMER_0_23_SECONDS			= 0x17;
	public static final byte	IRM_TIMER_0_24_SECONDS			= 0x18;
	/**
	 * From here the step widens from 10 ms to 50 ms: 0x19 is 250 ms, and each following code adds
	 * 50 ms, up to 0x27 for 950 ms.
	 */
	public static final byte	IRM_TIMER_0_25_SECONDS			= 0x19;			// Timer in 25-100ths-second units
	public static final byte	IRM_TIMER_0_30_SECONDS			= 0x1A;			// Timer in 30-100ths-second units
	public static final byte	IRM_TIMER_0_35_SECONDS			= 0x1B;			// Timer in 35-100ths-second units
	public static final byte	IRM_TIMER_0_40_SECONDS			= 0x1C;			// Timer in 40-100ths-second units
	public static final byte	IRM_TIMER_0_45_SECONDS			= 0x1D;			// Timer in 45-100ths-second units
	public static final byte	IRM_TIMER_0_50_SECONDS			= 0x1E;			// Timer in 50-100ths-second units
	public static final byte	IRM_TIMER_0_55_SECONDS			= 0x1F;			// Timer in 55-100ths-second units
	public static final byte	IRM_TIMER_0_60_SECONDS			= 0x20;			// Timer in 60-100ths-second units
	public static final byte	IRM_TIMER_0_65_SECONDS			= 0x21;			// Timer in 65-100ths-second units
	public static final byte	IRM_TIMER_0_70_SECONDS			= 0x22;			// Timer in 70-100ths-second units
	public static final byte	IRM_TIMER_0_75_SECONDS			= 0x23;			// Timer in 75-100ths-second units
	public static final byte	IRM_TIMER_0_80_SECONDS			= 0x24;			// Timer in 80-100ths-second units
	public static final byte	IRM_TIMER_0_85_SECONDS			= 0x25;			// Timer in 85-100ths-second units
	public static final byte	IRM_TIMER_0_90_SECONDS			= 0x26;			// Timer in 90-100ths-second units
	public static final byte	IRM_TIMER_0_95_SECONDS			= 0x27;			// Timer in 95-100ths-second units
	/**
	 * Second codes start at 0x28 = 40, and the code for n seconds is 0x27 + n; for example, 30 s
	 * is 39 + 30 = 69 = 0x45.
	 */
	public static final byte	IRM_TIMER_1_SECOND				= 0x28;			// Timer in seconds
	public static final byte	IRM_TIMER_2_SECONDS				= 0x29;
	public static final byte	IRM_TIMER_3_SECONDS				= 0x2A;
	public static final byte	IRM_TIMER_4_SECONDS				= 0x2B;
	public static final byte	IRM_TIMER_5_SECONDS				= 0x2C;
	public static final byte	IRM_TIMER_6_SECONDS				= 0x2D;
	public static final byte	IRM_TIMER_7_SECONDS				= 0x2E;
	public static final byte	IRM_TIMER_8_SECONDS				= 0x2F;
	public static final byte	IRM_TIMER_9_SECONDS				= 0x30;
	public static final byte	IRM_TIMER_10_SECONDS			= 0x31;
	public static final byte	IRM_TIMER_11_SECONDS			= 0x32;
	public static final byte	IRM_TIMER_12_SECONDS			= 0x33;
	public static final byte	IRM_TIMER_13_SECONDS			= 0x34;
	public static final byte	IRM_TIMER_14_SECONDS			= 0x35;
	public static final byte	IRM_TIMER_15_SECONDS			= 0x36;
	public static final byte	IRM_TIMER_16_SECONDS			= 0x37;
	public static final byte	IRM_TIMER_17_SECONDS			= 0x38;
	public static final byte	IRM_TIMER_18_SECONDS			= 0x39;
	public static final byte	IRM_TIMER_19_SECONDS			= 0x3A;
	public static final byte	IRM_TIMER_20_SECONDS			= 0x3B;
	public static final byte	IRM_TIMER_21_SECONDS			= 0x3C;
	public static final byte	IRM_TIMER_22_SECONDS			= 0x3D;
	public static final byte	IRM_TIMER_23_SECONDS			= 0x3E;
	public static final byte	IRM_TIMER_24_SECONDS			= 0x3F;
	public static final byte	IRM_TIMER_25_SECONDS			= 0x40;
	public static final byte	IRM_TIMER_26_SECONDS			= 0x41;
	public static final byte	IRM_TIMER_27_SECONDS			= 0x42;
	public static final byte	IRM_TIMER_28_SECONDS			= 0x43;
	public static final byte	IRM_TIMER_29_SECONDS			= 0x44;
	public static final byte	IRM_TIMER_30_SECONDS			= 0x45;
	public static final byte	IRM_TIMER_31_SECONDS			= 0x46;
	public static final byte	IRM_TIMER_32_SECONDS			= 0x47;
	public static final byte	IRM_TIMER_33_SECONDS			= 0x48;
	public static final byte	IRM_TIMER_34_SECONDS			= 0x49;
	public static final byte	IRM_TIMER_35_SECONDS			= 0x4A;
	public static final byte	IRM_TIMER_36_SECONDS			= 0x4B;
	public static final byte	IRM_TIMER_37_SECONDS			= 0x4C;
	public static final byte	IRM_TIMER_38_SECONDS			= 0x4D;
	public static final byte	IRM_TIMER_39_SECONDS			= 0x4E;
	public static final byte	IRM_TIMER_40_SECONDS			= 0x4F;
	public static final byte	IRM_TIMER_41_SECONDS			= 0x50;
	public static final byte	IRM_TIMER_42_SECONDS			= 0x51;
	public static final byte	IRM_TIMER_43_SECONDS			= 0x52;
	public static final byte	IRM_TIMER_44_SECONDS			= 0x53;
	public static final byte	IRM_TIMER_45_SECONDS			= 0x54;
	public static final byte	IRM_TIMER_46_SECONDS			= 0x55;
	public static final byte	IRM_TIMER_47_SECONDS			= 0x56;
	public static final byte	IRM_TIMER_48_SECONDS			= 0x57;
	public static final byte	IRM_TIMER_49_SECONDS			= 0x58;
	public static final byte	IRM_TIMER_50_SECONDS			= 0x59;
	public static final byte	IRM_TIMER_51_SECONDS			= 0x5A;
	public static final byte	IRM_TIMER_52_SECONDS			= 0x5B;
	public static final byte	IRM_TIMER_53_SECONDS			= 0x5C;
	public static final byte	IRM_TIMER_54_SECONDS			= 0x5D;
	public static final byte	IRM_TIMER_55_SECONDS			= 0x5E;
	public static final byte	IRM_TIMER_56_SECONDS			= 0x5F;
	public static final byte	IRM_TIMER_57_SECONDS			= 0x60;
	public static final byte	IRM_TIMER_58_SECONDS			= 0x61;
	public static final byte	IRM_TIMER_59_SECONDS			= 0x62;
	/**
	 * Minute codes work the same way: n minutes is 0x62 + n, so 30 minutes is 98 + 30 = 128 =
	 * 0x80.
	 */
	public static final byte	IRM_TIMER_1_MINUTE				= 0x63;			// Timer in minutes
	public static final byte	IRM_TIMER_2_MINUTES				= 0x64;
	public static final byte	IRM_TIMER_3_MINUTES				= 0x65;
	public static final byte	IRM_TIMER_4_MINUTES				= 0x66;
	public static final byte	IRM_TIMER_5_MINUTES				= 0x67;
	public static final byte	IRM_TIMER_6_MINUTES				= 0x68;
	public static final byte	IRM_TIMER_7_MINUTES				= 0x69;
	public static final byte	IRM_TIMER_8_MINUTES				= 0x6A;
	public static final byte	IRM_TIMER_9_MINUTES				= 0x6B;
	public static final byte	IRM_TIMER_10_MINUTES			= 0x6C;
	public static final byte	IRM_TIMER_11_MINUTES			= 0x6D;
	public static final byte	IRM_TIMER_12_MINUTES			= 0x6E;
	public static final byte	IRM_TIMER_13_MINUTES			= 0x6F;
	public static final byte	IRM_TIMER_14_MINUTES			= 0x70;
	public static final byte	IRM_TIMER_15_MINUTES			= 0x71;
	public static final byte	IRM_TIMER_16_MINUTES			= 0x72;
	public static final byte	IRM_TIMER_17_MINUTES			= 0x73;
	public static final byte	IRM_TIMER_18_MINUTES			= 0x74;
	public static final byte	IRM_TIMER_19_MINUTES			= 0x75;
	public static final byte	IRM_TIMER_20_MINUTES			= 0x76;
	public static final byte	IRM_TIMER_21_MINUTES			= 0x77;
	public static final byte	IRM_TIMER_22_MINUTES			= 0x78;
	public static final byte	IRM_TIMER_23_MINUTES			= 0x79;
	public static final byte	IRM_TIMER_24_MINUTES			= 0x7A;
	public static final byte	IRM_TIMER_25_MINUTES			= 0x7B;
	public static final byte	IRM_TIMER_26_MINUTES			= 0x7C;
	public static final byte	IRM_TIMER_27_MINUTES			= 0x7D;
	public static final byte	IRM_TIMER_28_MINUTES			= 0x7E;
	public static final byte	IRM_TIMER_29_MINUTES			= 0x7F;
	/**
	 * From 30 minutes on the codes exceed 127 and need the (byte) cast. As signed Java bytes they
	 * are negative (0x80 is -128, 0x9D is -99), which matters when they are printed or compared as
	 * ints.
	 */
	public static final byte	IRM_TIMER_30_MINUTES			= ( byte ) 0x80;
	public static final byte	IRM_TIMER_31_MINUTES			= ( byte ) 0x81;
	public static final byte	IRM_TIMER_32_MINUTES			= ( byte ) 0x82;
	public static final byte	IRM_TIMER_33_MINUTES			= ( byte ) 0x83;
	public static final byte	IRM_TIMER_34_MINUTES			= ( byte ) 0x84;
	public static final byte	IRM_TIMER_35_MINUTES			= ( byte ) 0x85;
	public static final byte	IRM_TIMER_36_MINUTES			= ( byte ) 0x86;
	public static final byte	IRM_TIMER_37_MINUTES			= ( byte ) 0x87;
	public static final byte	IRM_TIMER_38_MINUTES			= ( byte ) 0x88;
	public static final byte	IRM_TIMER_39_MINUTES			= ( byte ) 0x89;
	public static final byte	IRM_TIMER_40_MINUTES			= ( byte ) 0x8A;
	public static final byte	IRM_TIMER_41_MINUTES			= ( byte ) 0x8B;
	public static final byte	IRM_TIMER_42_MINUTES			= ( byte ) 0x8C;
	public static final byte	IRM_TIMER_43_MINUTES			= ( byte ) 0x8D;
	public static final byte	IRM_TIMER_44_MINUTES			= ( byte ) 0x8E;
	public static final byte	IRM_TIMER_45_MINUTES			= ( byte ) 0x8F;
	public static final byte	IRM_TIMER_46_MINUTES			= ( byte ) 0x90;
	public static final byte	IRM_TIMER_47_MINUTES			= ( byte ) 0x91;
	public static final byte	IRM_TIMER_48_MINUTES			= ( byte ) 0x92;
	public static final byte	IRM_TIMER_49_MINUTES			= ( byte ) 0x93;
	public static final byte	IRM_TIMER_50_MINUTES			= ( byte ) 0x94;
	public static final byte	IRM_TIMER_51_MINUTES			= ( byte ) 0x95;
	public static final byte	IRM_TIMER_52_MINUTES			= ( byte ) 0x96;
	public static final byte	IRM_TIMER_53_MINUTES			= ( byte ) 0x97;
	public static final byte	IRM_TIMER_54_MINUTES			= ( byte ) 0x98;
	public static final byte	IRM_TIMER_55_MINUTES			= ( byte ) 0x99;
	public static final byte	IRM_TIMER_56_MINUTES			= ( byte ) 0x9A;
	public static final byte	IRM_TIMER_57_MINUTES			= ( byte ) 0x9B;
	public static final byte	IRM_TIMER_58_MINUTES			= ( byte ) 0x9C;
	public static final byte	IRM_TIMER_59_MINUTES			= ( byte ) 0x9D;
	/**
	 * One hour (0x9E, -98 as a signed byte) is the longest wait toTimerValue produces; it is also
	 * the result for any period of 3,600,000 ms or more.
	 */
	public static final byte	IRM_TIMER_1_HOUR				= ( byte ) 0x9E;			// Timer in hours
	/**
	 * toTimerValue never returns this value, and fromTimerValue has no case for it, so decoding it
	 * gives -1.
	 */
	public static final byte	IRM_TIMER_NO_WAIT				= ( byte ) 0xE9;			// Don't wait.
	/**
	 * Zero is the default held in the timer field; fromTimerValue also returns -1 for it, since 0
	 * has no case there.
	 */
	public static final byte	IRM_TIMER_USE_DEFAULT			= 0x00;			// Use IMS Connect defined value
	
	/**
	 * Socket-type byte values; transaction (0) is the default held in socketType.
	 */
	public static final byte	IRM_SOCT_TRANSACTION			= 0x00;			// Transaction
	public static final byte	IRM_SOCT_PERSISTENT				= 0x10;			// Persistent
	public static final byte	IRM_SOCT_NON_PERSISTENT			= 0x40;			// Non-persistent
	
	/**
	 * Encoding-schema byte values. IRM_ES_UTF16 is the same byte as IRM_ES_UCS2 (0x02), so the two
	 * are identical once written, and unset (0) is the default.
	 */
	public static final byte	IRM_ES_UTF8						= 0x01;
	public static final byte	IRM_ES_UCS2						= 0x02;
	public static final byte	IRM_ES_UTF16					= IRM_ES_UCS2;
	public static final byte	IRM_ES_UNSET					= 0x00;
	
	/**
	 * Header field values, read only by writeTo and toString. Each one starts at its unset or
	 * default constant except the two IDs, which start null and are written as eight spaces until
	 * set.
	 */
	protected byte architecturalLevel	= IRM_ARCH0;
	protected byte f0					= IRM_F0_UNSET;
	/**
	 * Must be at most eight single-byte characters for the 28-byte layout to hold; see writeTo.
	 */
	protected String userExitId;
	/**
	 * Two bytes on the wire, unlike the one-byte flag fields around it.
	 */
	protected short nakReasonCode			= IRM_NAK_RSNCDE_UNSET;
	protected byte f5					= IRM_F5_DEFAULT;
	protected byte timer					= IRM_TIMER_USE_DEFAULT;
	protected byte socketType			= IRM_SOCT_TRANSACTION;
	protected byte encodingSchema		= IRM_ES_UNSET;
	protected String clientId;
	
	/**
	 * The setters store the value as given, with no range or flag check, and writeTo writes any
	 * byte, including values outside the constants above, unchanged.
	 */
	public void setArchitecturalLevel ( byte architecturalLevel ) {
		this.architecturalLevel = architecturalLevel;
	}
	
	public void setF0 ( byte f0 ) {
		this.f0 = f0;
	}
	
	/**
	 * A null value here is written as eight spaces, and a value longer than eight characters is
	 * not cut down.
	 */
	public void setUserExitId ( String userExitId ) {
		this.userExitId = userExitId;
	}
	
	/**
	 * Takes a full short even though the default constant is a byte; all 16 bits are written.
	 */
	public void setNAKReasonCode ( short nakReasonCode ) {
		this.nakReasonCode = nakReasonCode;
	}
	
	public void setF5 ( byte f5 ) {
		this.f5 = f5;
	}
	
	/**
	 * The parameter is a code, not a duration: pass toTimerValue(millis) rather than a millisecond
	 * count cast to byte.
	 */
	public void setTimer ( byte timer ) {
		this.timer = timer;
	}
	
	public void setSocketType ( byte socketType ) {
		this.socketType = socketType;
	}
	
	public void setEncodingSchema ( byte encodingSchema ) {
		this.encodingSchema = encodingSchema;
	}
	
	public void setClientId ( String clientId ) {
		this.clientId = clientId;
	}
	
	/**
	 * Supplies the value written as the first two bytes. The 28 bytes writeTo emits are available
	 * to subclasses as IRM_PREFIX_FIXED_PORTION_LENGTH, and only those 28 bytes are written here
	 * even when this reports more.
	 */
	protected abstract short getIRMLength ();
	
	/**
	 * Writes the header in a fixed field order, with multi-byte values big-endian as DataOutput
	 * defines. Fields are read at call time, so every setter must run before this. Byte offsets:
	 * 0-1 length, 2 level, 3 f0, 4-11 exit ID, 12-13 NAK code, 14-15 reserved, 16 f5, 17 timer, 18
	 * socket type, 19 encoding, 20-27 client ID.
	 */
	public void writeTo ( DataOutput dataOutput ) throws IOException {
		dataOutput.writeShort ( getIRMLength () );
		dataOutput.writeByte ( architecturalLevel );
		dataOutput.writeByte ( f0 );
		// writeBytes keeps only the low eight bits of each char, so IDs should use single-byte
		// characters. %1$-8s left-justifies and pads with spaces to eight, so "EXIT1" becomes
		// "EXIT1" plus three spaces. It never truncates, so a nine-character ID would push every
		// later field one byte along.
		dataOutput.writeBytes ( userExitId == null ? "        " : String.format ( "%1$-8s", userExitId ) );
		dataOutput.writeShort ( nakReasonCode );
		// The two zero bytes hold the place between the NAK code and f5; without them the last 12
		// bytes would shift.
		dataOutput.writeShort ( 0 ); // reserved
		// Four one-byte fields in a row; their order fixes offsets 16 to 19.
		dataOutput.writeByte ( f5 );
		dataOutput.writeByte ( timer );
		dataOutput.writeByte ( socketType );
		dataOutput.writeByte ( encodingSchema );
		// The client ID fills the last eight bytes, padded the same way as the exit ID.
		dataOutput.writeBytes ( clientId == null ? "        " : String.format ( "%1$-8s", clientId ) );
	}
	
	/**
	 * Maps a period in milliseconds to the code of its largest nonzero unit and drops everything
	 * finer. The decoded result never exceeds the input, except for inputs under 10 ms, which are
	 * raised to 10 ms. Worked examples: 90,000 ms is 1 min 30 s and gives IRM_TIMER_1_MINUTE;
	 * 45,500 ms gives IRM_TIMER_45_SECONDS; 275 ms gives IRM_TIMER_0_25_SECONDS.
	 */
	public static byte toTimerValue ( long timePeriod ) {
		// Convert the provided timer period to an acceptable timeout value for
		// the Open Transaction Manager; UTC keeps the period free of zone offsets
		Calendar calendar = new GregorianCalendar ( TimeZone.getTimeZone ( "UTC" ) );
		
		// Zero, negative periods and anything up to 10 ms all become the shortest code (10 ms), so
		// this method never returns USE_DEFAULT or NO_WAIT.
		if ( timePeriod <= 10 ) {
			return IRM_TIMER_0_01_SECONDS;
		} else if ( timePeriod >= 3600000 ) {
			return IRM_TIMER_1_HOUR;
		} else {
			// With the period under one hour, the UTC calendar fields split it exactly: MINUTE =
			// period / 60,000, SECOND = (period / 1,000) mod 60, MILLISECOND = period mod 1,000.
			// For 3,599,999 ms that is 59 min, 59 s, 999 ms.
			calendar.setTimeInMillis ( timePeriod );
			int minute = calendar.get ( Calendar.MINUTE );
			
			// A nonzero minute decides the result and the seconds and milliseconds are dropped, so
			// 119,999 ms (1 min 59.999 s) still gives IRM_TIMER_1_MINUTE.
			if ( minute >= 1 ) {
				switch ( minute ) {
					case 1:
						return IRM_TIMER_1_MINUTE;
					case 2:
						return IRM_TIMER_2_MINUTES;
					case 3:
						return IRM_TIMER_3_MINUTES;
					case 4:
						return IRM_TIMER_4_MINUTES;
					case 5:
						return IRM_TIMER_5_MINUTES;
					case 6:
						return IRM_TIMER_6_MINUTES;
					case 7:
						return IRM_TIMER_7_MINUTES;
					case 8:
						return IRM_TIMER_8_MINUTES;
					case 9:
						return IRM_TIMER_9_MINUTES;
					case 10:
						return IRM_TIMER_10_MINUTES;
					case 11:
						return IRM_TIMER_11_MINUTES;
					case 12:
						return IRM_TIMER_12_MINUTES;
					case 13:
						return IRM_TIMER_13_MINUTES;
					case 14:
						return IRM_TIMER_14_MINUTES;
					case 15:
						return IRM_TIMER_15_MINUTES;
					case 16:
						return IRM_TIMER_16_MINUTES;
					case 17:
						return IRM_TIMER_17_MINUTES;
					case 18:
						return IRM_TIMER_18_MINUTES;
					case 19:
						return IRM_TIMER_19_MINUTES;
					case 20:
						return IRM_TIMER_20_MINUTES;
					case 21:
						return IRM_TIMER_21_MINUTES;
					case 22:
						return IRM_TIMER_22_MINUTES;
					case 23:
						return IRM_TIMER_23_MINUTES;
					case 24:
						return IRM_TIMER_24_MINUTES;
					case 25:
						return IRM_TIMER_25_MINUTES;
					case 26:
						return IRM_TIMER_26_MINUTES;
					case 27:
						return IRM_TIMER_27_MINUTES;
					case 28:
						return IRM_TIMER_28_MINUTES;
					case 29:
						return IRM_TIMER_29_MINUTES;
					case 30:
						return IRM_TIMER_30_MINUTES;
					case 31:
						return IRM_TIMER_31_MINUTES;
					case 32:
						return IRM_TIMER_32_MINUTES;
					case 33:
						return IRM_TIMER_33_MINUTES;
					case 34:
						return IRM_TIMER_34_MINUTES;
					case 35:
						return IRM_TIMER_35_MINUTES;
					case 36:
						return IRM_TIMER_36_MINUTES;
					case 37:
						return IRM_TIMER_37_MINUTES;
					case 38:
						return IRM_TIMER_38_MINUTES;
					case 39:
						return IRM_TIMER_39_MINUTES;
					case 40:
						return IRM_TIMER_40_MINUTES;
					case 41:
						return IRM_TIMER_41_MINUTES;
					case 42:
						return IRM_TIMER_42_MINUTES;
					case 43:
						return IRM_TIMER_43_MINUTES;
					case 44:
						return IRM_TIMER_44_MINUTES;
					case 45:
						return IRM_TIMER_45_MINUTES;
					case 46:
						return IRM_TIMER_46_MINUTES;
					case 47:
						return IRM_TIMER_47_MINUTES;
					case 48:
						return IRM_TIMER_48_MINUTES;
					case 49:
						return IRM_TIMER_49_MINUTES;
					case 50:
						return IRM_TIMER_50_MINUTES;
					case 51:
						return IRM_TIMER_51_MINUTES;
					case 52:
						return IRM_TIMER_52_MINUTES;
					case 53:
						return IRM_TIMER_53_MINUTES;
					case 54:
						return IRM_TIMER_54_MINUTES;
					case 55:
						return IRM_TIMER_55_MINUTES;
					case 56:
						return IRM_TIMER_56_MINUTES;
					case 57:
						return IRM_TIMER_57_MINUTES;
					case 58:
						return IRM_TIMER_58_MINUTES;
					case 59:
						return IRM_TIMER_59_MINUTES;
				}
			} else {
				// Reached only for periods under 60,000 ms. The whole-second count is used and the
				// milliseconds are dropped, so 59,999 ms gives IRM_TIMER_59_SECONDS.
				int second = calendar.get ( Calendar.SECOND );
				
				if ( second >= 1 ) {
					switch ( second ) {
						case 1:
							return IRM_TIMER_1_SECOND;
						case 2:
							return IRM_TIMER_2_SECONDS;
						case 3:
							return IRM_TIMER_3_SECONDS;
						case 4:
							return IRM_TIMER_4_SECONDS;
						case 5:
							return IRM_TIMER_5_SECONDS;
						case 6:
							return IRM_TIMER_6_SECONDS;
						case 7:
							return IRM_TIMER_7_SECONDS;
						case 8:
							return IRM_TIMER_8_SECONDS;
						case 9:
							return IRM_TIMER_9_SECONDS;
						case 10:
							return IRM_TIMER_10_SECONDS;
						case 11:
							return IRM_TIMER_11_SECONDS;
						case 12:
							return IRM_TIMER_12_SECONDS;
						case 13:
							return IRM_TIMER_13_SECONDS;
						case 14:
							return IRM_TIMER_14_SECONDS;
						case 15:
							return IRM_TIMER_15_SECONDS;
						case 16:
							return IRM_TIMER_16_SECONDS;
						case 17:
							return IRM_TIMER_17_SECONDS;
						case 18:
							return IRM_TIMER_18_SECONDS;
						case 19:
							return IRM_TIMER_19_SECONDS;
						case 20:
							return IRM_TIMER_20_SECONDS;
						case 21:
							return IRM_TIMER_21_SECONDS;
						case 22:
							return IRM_TIMER_22_SECONDS;
						case 23:
							return IRM_TIMER_23_SECONDS;
						case 24:
							return IRM_TIMER_24_SECONDS;
						case 25:
							return IRM_TIMER_25_SECONDS;
						case 26:
							return IRM_TIMER_26_SECONDS;
						case 27:
							return IRM_TIMER_27_SECONDS;
						case 28:
							return IRM_TIMER_28_SECONDS;
						case 29:
							return IRM_TIMER_29_SECONDS;
						case 30:
							return IRM_TIMER_30_SECONDS;
						case 31:
							return IRM_TIMER_31_SECONDS;
						case 32:
							return IRM_TIMER_32_SECONDS;
						case 33:
							return IRM_TIMER_33_SECONDS;
						case 34:
							return IRM_TIMER_34_SECONDS;
						case 35:
							return IRM_TIMER_35_SECONDS;
						case 36:
							return IRM_TIMER_36_SECONDS;
						case 37:
							return IRM_TIMER_37_SECONDS;
						case 38:
							return IRM_TIMER_38_SECONDS;
						case 39:
							return IRM_TIMER_39_SECONDS;
						case 40:
							return IRM_TIMER_40_SECONDS;
						case 41:
							return IRM_TIMER_41_SECONDS;
						case 42:
							return IRM_TIMER_42_SECONDS;
						case 43:
							return IRM_TIMER_43_SECONDS;
						case 44:
							return IRM_TIMER_44_SECONDS;
						case 45:
							return IRM_TIMER_45_SECONDS;
						case 46:
							return IRM_TIMER_46_SECONDS;
						case 47:
							return IRM_TIMER_47_SECONDS;
						case 48:
							return IRM_TIMER_48_SECONDS;
						case 49:
							return IRM_TIMER_49_SECONDS;
						case 50:
							return IRM_TIMER_50_SECONDS;
						case 51:
							return IRM_TIMER_51_SECONDS;
						case 52:
							return IRM_TIMER_52_SECONDS;
						case 53:
							return IRM_TIMER_53_SECONDS;
						case 54:
							return IRM_TIMER_54_SECONDS;
						case 55:
							return IRM_TIMER_55_SECONDS;
						case 56:
							return IRM_TIMER_56_SECONDS;
						case 57:
							return IRM_TIMER_57_SECONDS;
						case 58:
							return IRM_TIMER_58_SECONDS;
						case 59:
							return IRM_TIMER_59_SECONDS;
					}
				} else {
					// Reached only for 11 to 999 ms. Up to 249 ms the codes step every 10 ms and
					// round down, so 137 ms gives 0_13 and anything under 20 ms gives the 10 ms
					// code. From 250 ms they step every 50 ms, so 499 ms gives 0_45.
					int millisecond = calendar.get ( Calendar.MILLISECOND );
					
					if ( millisecond < 20 ) {
						return IRM_TIMER_0_01_SECONDS;
					} else if ( millisecond < 30 ) {
						return IRM_TIMER_0_02_SECONDS;
					} else if ( millisecond < 40 ) {
						return IRM_TIMER_0_03_SECONDS;
					} else if ( millisecond < 50 ) {
						return IRM_TIMER_0_04_SECONDS;
					} else if ( millisecond < 60 ) {
						return IRM_TIMER_0_05_SECONDS;
					} else if ( millisecond < 70 ) {
						return IRM_TIMER_0_06_SECONDS;
					} else if ( millisecond < 80 ) {
						return IRM_TIMER_0_07_SECONDS;
					} else if ( millisecond < 90 ) {
						return IRM_TIMER_0_08_SECONDS;
					} else if ( millisecond < 100 ) {
						return IRM_TIMER_0_09_SECONDS;
					} else if ( millisecond < 110 ) {
						return IRM_TIMER_0_10_SECONDS;
					} else if ( millisecond < 120 ) {
						return IRM_TIMER_0_11_SECONDS;
					} else if ( millisecond < 130 ) {
						return IRM_TIMER_0_12_SECONDS;
					} else if ( millisecond < 140 ) {
						return IRM_TIMER_0_13_SECONDS;
					} else if ( millisecond < 150 ) {
						return IRM_TIMER_0_14_SECONDS;
					} else if ( millisecond < 160 ) {
						return IRM_TIMER_0_15_SECONDS;
					} else if ( millisecond < 170 ) {
						return IRM_TIMER_0_16_SECONDS;
					} else if ( millisecond < 180 ) {
						return IRM_TIMER_0_17_SECONDS;
					} else if ( millisecond < 190 ) {
						return IRM_TIMER_0_18_SECONDS;
					} else if ( millisecond < 200 ) {
						return IRM_TIMER_0_19_SECONDS;
					} else if ( millisecond < 210 ) {
						return IRM_TIMER_0_20_SECONDS;
					} else if ( millisecond < 220 ) {
						return IRM_TIMER_0_21_SECONDS;
					} else if ( millisecond < 230 ) {
						return IRM_TIMER_0_22_SECONDS;
					} else if ( millisecond < 240 ) {
						return IRM_TIMER_0_23_SECONDS;
					} else if ( millisecond < 250 ) {
						return IRM_TIMER_0_24_SECONDS;
					} else if ( millisecond < 300 ) {
						return IRM_TIMER_0_25_SECONDS;
					} else if ( millisecond < 350 ) {
						return IRM_TIMER_0_30_SECONDS;
					} else if ( millisecond < 400 ) {
						return IRM_TIMER_0_35_SECONDS;
					} else if ( millisecond < 450 ) {
						return IRM_TIMER_0_40_SECONDS;
					} else if ( millisecond < 500 ) {
						return IRM_TIMER_0_45_SECONDS;
					} else if ( millisecond < 550 ) {
						return IRM_TIMER_0_50_SECONDS;
					} else if ( millisecond < 600 ) {
						return IRM_TIMER_0_55_SECONDS;
					} else if ( millisecond < 650 ) {
						return IRM_TIMER_0_60_SECONDS;
					} else if ( millisecond < 700 ) {
						return IRM_TIMER_0_65_SECONDS;
					} else if ( millisecond < 750 ) {
						return IRM_TIMER_0_70_SECONDS;
					} else if ( millisecond < 800 ) {
						return IRM_TIMER_0_75_SECONDS;
					} else if ( millisecond < 850 ) {
						return IRM_TIMER_0_80_SECONDS;
					} else if ( millisecond < 900 ) {
						return IRM_TIMER_0_85_SECONDS;
					} else if ( millisecond < 950 ) {
						return IRM_TIMER_0_90_SECONDS;
					} else if ( millisecond < 1000 ) {
						return IRM_TIMER_0_95_SECONDS;
					}
				}
			}
			
			return IRM_TIMER_1_HOUR;
		}
	}
	
	/**
	 * Inverse lookup over the codes listed above, returning milliseconds. Each case returns the
	 * lower edge of the range toTimerValue maps to that code, so fromTimerValue(toTimerValue(x))
	 * is at most x for any x of 10 ms or more. Case labels can use the constants because they are
	 * constant byte fields, and negative bytes such as IRM_TIMER_30_MINUTES (-128) match by their
	 * signed value.
	 */
	public static long fromTimerValue ( byte timerValue ) {
		// Convert the provided timer value to a period of time in milliseconds
		switch ( timerValue ) {
			case IRM_TIMER_0_01_SECONDS:
				return 10L;
			case IRM_TIMER_0_02_SECONDS:
				return 20L;
			case IRM_TIMER_0_03_SECONDS:
				return 30L;
			case IRM_TIMER_0_04_SECONDS:
				return 40L;
			case IRM_TIMER_0_05_SECONDS:
				return 50L;
			case IRM_TIMER_0_06_SECONDS:
				return 60L;
			case IRM_TIMER_0_07_SECONDS:
				return 70L;
			case IRM_TIMER_0_08_SECONDS:
				return 80L;
			case IRM_TIMER_0_09_SECONDS:
				return 90L;
			case IRM_TIMER_0_10_SECONDS:
				return 100L;
			case IRM_TIMER_0_11_SECONDS:
				return 110L;
			case IRM_TIMER_0_12_SECONDS:
				return 120L;
			case IRM_TIMER_0_13_SECONDS:
				return 130L;
			case IRM_TIMER_0_14_SECONDS:
				return 140L;
			case IRM_TIMER_0_15_SECONDS:
				return 150L;
			case IRM_TIMER_0_16_SECONDS:
				return 160L;
			case IRM_TIMER_0_17_SECONDS:
				return 170L;
			case IRM_TIMER_0_18_SECONDS:
				return 180L;
			case IRM_TIMER_0_19_SECONDS:
				return 190L;
			case IRM_TIMER_0_20_SECONDS:
				return 200L;
			case IRM_TIMER_0_21_SECONDS:
				return 210L;
			case IRM_TIMER_0_22_SECONDS:
				return 220L;
			case IRM_TIMER_0_23_SECONDS:
				return 230L;
			case IRM_TIMER_0_24_SECONDS:
				return 240L;
			case IRM_TIMER_0_25_SECONDS:
				return 250L;
			case IRM_TIMER_0_30_SECONDS:
				return 300L;
			case IRM_TIMER_0_35_SECONDS:
				return 350L;
			case IRM_TIMER_0_40_SECONDS:
				return 400L;
			case IRM_TIMER_0_45_SECONDS:
				return 450L;
			case IRM_TIMER_0_50_SECONDS:
				return 500L;
			case IRM_TIMER_0_55_SECONDS:
				return 550L;
			case IRM_TIMER_0_60_SECONDS:
				return 600L;
			case IRM_TIMER_0_65_SECONDS:
				return 650L;
			case IRM_TIMER_0_70_SECONDS:
				return 700L;
			case IRM_TIMER_0_75_SECONDS:
				return 750L;
			case IRM_TIMER_0_80_SECONDS:
				return 800L;
			case IRM_TIMER_0_85_SECONDS:
				return 850L;
			case IRM_TIMER_0_90_SECONDS:
				return 900L;
			case IRM_TIMER_0_95_SECONDS:
				return 950L;
			// Second codes decode to 1,000 ms times the count, so IRM_TIMER_45_SECONDS gives
			// 45,000.
			case IRM_TIMER_1_SECOND:
				return 1000L * 1;
			case IRM_TIMER_2_SECONDS:
				return 1000L * 2;
			case IRM_TIMER_3_SECONDS:
				return 1000L * 3;
			case IRM_TIMER_4_SECONDS:
				return 1000L * 4;
			case IRM_TIMER_5_SECONDS:
				return 1000L * 5;
			case IRM_TIMER_6_SECONDS:
				return 1000L * 6;
			case IRM_TIMER_7_SECONDS:
				return 1000L * 7;
			case IRM_TIMER_8_SECONDS:
				return 1000L * 8;
			case IRM_TIMER_9_SECONDS:
				return 1000L * 9;
			case IRM_TIMER_10_SECONDS:
				return 1000L * 10;
			case IRM_TIMER_11_SECONDS:
				return 1000L * 11;
			case IRM_TIMER_12_SECONDS:
				return 1000L * 12;
			case IRM_TIMER_13_SECONDS:
				return 1000L * 13;
			case IRM_TIMER_14_SECONDS:
				return 1000L * 14;
			case IRM_TIMER_15_SECONDS:
				return 1000L * 15;
			case IRM_TIMER_16_SECONDS:
				return 1000L * 16;
			case IRM_TIMER_17_SECONDS:
				return 1000L * 17;
			case IRM_TIMER_18_SECONDS:
				return 1000L * 18;
			case IRM_TIMER_19_SECONDS:
				return 1000L * 19;
			case IRM_TIMER_20_SECONDS:
				return 1000L * 20;
			case IRM_TIMER_21_SECONDS:
				return 1000L * 21;
			case IRM_TIMER_22_SECONDS:
				return 1000L * 22;
			case IRM_TIMER_23_SECONDS:
				return 1000L * 23;
			case IRM_TIMER_24_SECONDS:
				return 1000L * 24;
			case IRM_TIMER_25_SECONDS:
				return 1000L * 25;
			case IRM_TIMER_26_SECONDS:
				return 1000L * 26;
			case IRM_TIMER_27_SECONDS:
				return 1000L * 27;
			case IRM_TIMER_28_SECONDS:
				return 1000L * 28;
			case IRM_TIMER_29_SECONDS:
				return 1000L * 29;
			case IRM_TIMER_30_SECONDS:
				return 1000L * 30;
			case IRM_TIMER_31_SECONDS:
				return 1000L * 31;
			case IRM_TIMER_32_SECONDS:
				return 1000L * 32;
			case IRM_TIMER_33_SECONDS:
				return 1000L * 33;
			case IRM_TIMER_34_SECONDS:
				return 1000L * 34;
			case IRM_TIMER_35_SECONDS:
				return 1000L * 35;
			case IRM_TIMER_36_SECONDS:
				return 1000L * 36;
			case IRM_TIMER_37_SECONDS:
				return 1000L * 37;
			case IRM_TIMER_38_SECONDS:
				return 1000L * 38;
			case IRM_TIMER_39_SECONDS:
				return 1000L * 39;
			case IRM_TIMER_40_SECONDS:
				return 1000L * 40;
			case IRM_TIMER_41_SECONDS:
				return 1000L * 41;
			case IRM_TIMER_42_SECONDS:
				return 1000L * 42;
			case IRM_TIMER_43_SECONDS:
				return 1000L * 43;
			case IRM_TIMER_44_SECONDS:
				return 1000L * 44;
			case IRM_TIMER_45_SECONDS:
				return 1000L * 45;
			case IRM_TIMER_46_SECONDS:
				return 1000L * 46;
			case IRM_TIMER_47_SECONDS:
				return 1000L * 47;
			case IRM_TIMER_48_SECONDS:
				return 1000L * 48;
			case IRM_TIMER_49_SECONDS:
				return 1000L * 49;
			case IRM_TIMER_50_SECONDS:
				return 1000L * 50;
			case IRM_TIMER_51_SECONDS:
				return 1000L * 51;
			case IRM_TIMER_52_SECONDS:
				return 1000L * 52;
			case IRM_TIMER_53_SECONDS:
				return 1000L * 53;
			case IRM_TIMER_54_SECONDS:
				return 1000L * 54;
			case IRM_TIMER_55_SECONDS:
				return 1000L * 55;
			case IRM_TIMER_56_SECONDS:
				return 1000L * 56;
			case IRM_TIMER_57_SECONDS:
				return 1000L * 57;
			case IRM_TIMER_58_SECONDS:
				return 1000L * 58;
			case IRM_TIMER_59_SECONDS:
				return 1000L * 59;
			// Minute codes decode to 60,000 ms times the count, so IRM_TIMER_59_MINUTES gives
			// 3,540,000.
			case IRM_TIMER_1_MINUTE:
				return 60000L * 1;
			case IRM_TIMER_2_MINUTES:
				return 60000L * 2;
			case IRM_TIMER_3_MINUTES:
				return 60000L * 3;
			case IRM_TIMER_4_MINUTES:
				return 60000L * 4;
			case IRM_TIMER_5_MINUTES:
				return 60000L * 5;
			case IRM_TIMER_6_MINUTES:
				return 60000L * 6;
			case IRM_TIMER_7_MINUTES:
				return 60000L * 7;
			case IRM_TIMER_8_MINUTES:
				return 60000L * 8;
			case IRM_TIMER_9_MINUTES:
				return 60000L * 9;
			case IRM_TIMER_10_MINUTES:
				return 60000L * 10;
			case IRM_TIMER_11_MINUTES:
				return 60000L * 11;
			case IRM_TIMER_12_MINUTES:
				return 60000L * 12;
			case IRM_TIMER_13_MINUTES:
				return 60000L * 13;
			case IRM_TIMER_14_MINUTES:
				return 60000L * 14;
			case IRM_TIMER_15_MINUTES:
				return 60000L * 15;
			case IRM_TIMER_16_MINUTES:
				return 60000L * 16;
			case IRM_TIMER_17_MINUTES:
				return 60000L * 17;
			case IRM_TIMER_18_MINUTES:
				return 60000L * 18;
			case IRM_TIMER_19_MINUTES:
				return 60000L * 19;
			case IRM_TIMER_20_MINUTES:
				return 60000L * 20;
			case IRM_TIMER_21_MINUTES:
				return 60000L * 21;
			case IRM_TIMER_22_MINUTES:
				return 60000L * 22;
			case IRM_TIMER_23_MINUTES:
				return 60000L * 23;
			case IRM_TIMER_24_MINUTES:
				return 60000L * 24;
			case IRM_TIMER_25_MINUTES:
				return 60000L * 25;
			case IRM_TIMER_26_MINUTES:
				return 60000L * 26;
			case IRM_TIMER_27_MINUTES:
				return 60000L * 27;
			case IRM_TIMER_28_MINUTES:
				return 60000L * 28;
			case IRM_TIMER_29_MINUTES:
				return 60000L * 29;
			case IRM_TIMER_30_MINUTES:
				return 60000L * 30;
			case IRM_TIMER_31_MINUTES:
				return 60000L * 31;
			case IRM_TIMER_32_MINUTES:
				return 60000L * 32;
			case IRM_TIMER_33_MINUTES:
				return 60000L * 33;
			case IRM_TIMER_34_MINUTES:
				return 60000L * 34;
			case IRM_TIMER_35_MINUTES:
				return 60000L * 35;
			case IRM_TIMER_36_MINUTES:
				return 60000L * 36;
			case IRM_TIMER_37_MINUTES:
				return 60000L * 37;
			case IRM_TIMER_38_MINUTES:
				return 60000L * 38;
			case IRM_TIMER_39_MINUTES:
				return 60000L * 39;
			case IRM_TIMER_40_MINUTES:
				return 60000L * 40;
			case IRM_TIMER_41_MINUTES:
				return 60000L * 41;
			case IRM_TIMER_42_MINUTES:
				return 60000L * 42;
			case IRM_TIMER_43_MINUTES:
				return 60000L * 43;
			case IRM_TIMER_44_MINUTES:
				return 60000L * 44;
			case IRM_TIMER_45_MINUTES:
				return 60000L * 45;
			case IRM_TIMER_46_MINUTES:
				return 60000L * 46;
			case IRM_TIMER_47_MINUTES:
				return 60000L * 47;
			case IRM_TIMER_48_MINUTES:
				return 60000L * 48;
			case IRM_TIMER_49_MINUTES:
				return 60000L * 49;
			case IRM_TIMER_50_MINUTES:
				return 60000L * 50;
			case IRM_TIMER_51_MINUTES:
				return 60000L * 51;
			case IRM_TIMER_52_MINUTES:
				return 60000L * 52;
			case IRM_TIMER_53_MINUTES:
				return 60000L * 53;
			case IRM_TIMER_54_MINUTES:
				return 60000L * 54;
			case IRM_TIMER_55_MINUTES:
				return 60000L * 55;
			case IRM_TIMER_56_MINUTES:
				return 60000L * 56;
			case IRM_TIMER_57_MINUTES:
				return 60000L * 57;
			case IRM_TIMER_58_MINUTES:
				return 60000L * 58;
			case IRM_TIMER_59_MINUTES:
				return 60000L * 59;
			// 60,000 * 60 = 3,600,000 ms, the same threshold at which toTimerValue starts
			// clamping.
			case IRM_TIMER_1_HOUR:
				return 60000L * 60;
			// USE_DEFAULT (0) and every byte from 0x9F to 0xFF, NO_WAIT (0xE9) among them, have no
			// case and give -1. That is not a valid duration, so callers need to test for it
			// before using the result.
			default:
				return -1L;
		}
	}
	/**
	 * Prints the bytes as signed decimals, so an f5 of 0x80 shows as -128 and the one-hour timer
	 * as -98. The class name is literal text, so a subclass that does not override this prints the
	 * same name, and the length from getIRMLength is not included.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append( "UserDefinedIRM [architecturalLevel=" ).append( architecturalLevel ).append( ", f0=" ).append( f0 ).append( ", userExitId=" ).append( userExitId )
				.append( ", nakReasonCode=" ).append( nakReasonCode ).append( ", f5=" ).append( f5 ).append( ", timer=" ).append( timer ).append( ", socketType=" )
				.append( socketType ).append( ", encodingSchema=" ).append( encodingSchema ).append( ", clientId=" ).append( clientId ).append( "]" );
		return builder.toString();
	}
}
