package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.protocol;

import java.io.DataOutput;
import java.io.IOException;

/**
 * IRM de 80 bytes para la rutina de usuario HWSSMPL1: el prefijo fijo de
 * {@link UserDefinedIRM} seguido de la parte de usuario (flags F1-F4 y
 * nombres de 8 caracteres).
 */
public class AdaptedHWSSMPL1IRM extends UserDefinedIRM {
	
	/**
	 * 80 = 28 prefijo + 4 flags + 6 nombres de 8 caracteres.
	 */
	private static final short	IRM_LENGTH				= 80;
	
	protected byte f1;
	protected byte f2;
	protected byte f3;
	protected byte f4;
	protected String transactionName;
	protected String datastoreName;
	protected String logicalTerminal;
	protected String racfGroup;
	protected String racfUser;
	protected String racfPassword;
	
	public void setF1 ( byte f1 ) {
		this.f1 = f1;
	}
	
	public void setF2 ( byte f2 ) {
		this.f2 = f2;
	}
	
	public void setF3 ( byte f3 ) {
		this.f3 = f3;
	}
	
	public void setF4 ( byte f4 ) {
		this.f4 = f4;
	}
	
	public void setTransactionName ( String transactionName ) {
		this.transactionName = transactionName;
	}
	
	public void setDatastoreName ( String datastoreName ) {
		this.datastoreName = datastoreName;
	}
	
	public void setLogicalTerminal ( String logicalTerminal ) {
		this.logicalTerminal = logicalTerminal;
	}
	
	public void setRacfGroup ( String racfGroup ) {
		this.racfGroup = racfGroup;
	}
	
	public void setRacfUser ( String racfUser ) {
		this.racfUser = racfUser;
	}
	
	public void setRacfPassword ( String racfPassword ) {
		this.racfPassword = racfPassword;
	}
	
	@Override
	protected short getIRMLength () {
		return IRM_LENGTH;
	}
	
	/**
	 * Los nombres siguen la misma regla de 8 bytes que los ids del prefijo: null son espacios,
	 * los cortos se rellenan y los largos no se recortan.
	 */
	@Override
	public void writeTo ( DataOutput dataOutput ) throws IOException {
		super.writeTo ( dataOutput );
		dataOutput.writeByte ( f1 );
		dataOutput.writeByte ( f2 );
		dataOutput.writeByte ( f3 );
		dataOutput.writeByte ( f4 );
		dataOutput.writeBytes ( toField ( transactionName ) );
		dataOutput.writeBytes ( toField ( datastoreName ) );
		dataOutput.writeBytes ( toField ( logicalTerminal ) );
		dataOutput.writeBytes ( toField ( racfGroup ) );
		dataOutput.writeBytes ( toField ( racfUser ) );
		dataOutput.writeBytes ( toField ( racfPassword ) );
	}
	
	private static String toField ( String value ) {
		return value == null ? "        " : String.format ( "%1$-8s", value );
	}
}
